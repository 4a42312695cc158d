/*
 * Checks DownloadUtils against a local JDK HttpServer. Text downloads are decoded with the charset
 * named in the Content-Type header, including a quoted charset followed by another parameter. A
 * binary download is saved to a file byte for byte, and a path the server does not serve makes the
 * download fail.
 */
package com.valvodor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloadUtilsTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private HttpServer server;
  private String base;
  /**
   * The bytes 0, 0xfe, 0xff, LF and CR would be altered by any text decoding or line-ending
   * conversion, so an exact match proves a raw copy.
   */
  private final byte[] bytes = { 0, 1, (byte) 0xfe, (byte) 0xff, 10, 13 };

  private void serve(String path, String contentType, byte[] body) {
    // Each context answers every request with status 200, the given Content-Type and a
    // Content-Length equal to the body size.
    server.createContext(path, exchange -> {
      exchange.getResponseHeaders().set("Content-Type", contentType);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
  }

  @Before
  public void start() throws IOException {
    // Port 0 picks a free port on loopback; the actual port is read back into base after start.
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // In ISO-8859-1, the ü and ß of "Grüße" are single bytes that are not valid UTF-8, so the
    // result matches only if the declared charset is used.
    serve("/text", "text/plain; charset=ISO-8859-1", "Grüße".getBytes("ISO-8859-1"));
    serve("/quoted", "text/plain; charset=\"ISO-8859-1\"; format=flowed", "Grüße".getBytes("ISO-8859-1"));
    serve("/bytes", "application/octet-stream", bytes);
    server.start();
    base = "http://localhost:" + server.getAddress().getPort();
  }

  @After
  public void stop() {
    // A delay of 0 stops the server at once, which frees the port between tests.
    server.stop(0);
  }

  @Test
  public void downloads() throws IOException {
    assertEquals("Grüße", DownloadUtils.downloadAsString(base + "/text"));
    assertEquals("Grüße", DownloadUtils.downloadAsString(base + "/quoted"));

    File file = new File(tmp.getRoot(), "bytes.bin");
    DownloadUtils.wget(base + "/bytes", file.getPath());
    assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));

    // No context matches /missing, so the server answers 404, and wget is expected to throw an
    // IOException.
    assertThrows(IOException.class, () -> DownloadUtils.wget(base + "/missing", file.getPath()));
  }
}
