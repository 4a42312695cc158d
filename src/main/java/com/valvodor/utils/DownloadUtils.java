package com.valvodor.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides Utility-methods for downloads (wget-like and more).
 */
public class DownloadUtils {

  /**
   * Shared logger for this class.
   */
  final static Logger logger = LoggerFactory.getLogger(DownloadUtils.class);

  /**
   * Just wraps {@link #downloadToFile(String, String)}.
   */
  public static void wget(final String url, final String filename) throws IOException {
    downloadToFile(url, filename);
  }

  /**
   * Streams the resource at 'url' into 'filename', overwriting any existing file.
   */
  public static void downloadToFile(final String url, final String filename) throws IOException {
    final URL gotoUrl = new URL(url);
    try (final InputStream in = gotoUrl.openStream(); final OutputStream out = new FileOutputStream(filename)) {
      final byte[] buffer = new byte[4096];
      int length;
      // A read of 0 bytes also ends the loop, not only end of stream (-1).
      while ((length = in.read(buffer)) > 0) {
        out.write(buffer, 0, length);
      }
    }
  }

  /**
   * Downloads the resource at 'url' and decodes it with the charset named in its Content-Type, or
   * UTF-8 otherwise.
   */
  public static String downloadAsString(final String url) throws IOException {
    final URL gotoUrl = new URL(url);
    final URLConnection c = gotoUrl.openConnection();
    c.connect();
    final String contentType = c.getContentType();
    Charset cs = null;
    if (contentType != null && contentType.indexOf("charset=") != -1) {
      // Takes the value after "charset=" up to the next parameter, without quotes.
      final String charset = contentType.substring(contentType.indexOf("charset=") + 8).split(";")[0].replace("\"", "").trim();
      try {
        cs = Charset.forName(charset);
      } catch (final IllegalArgumentException e) {
        // An unknown or illegal charset is only logged, and decoding falls back to UTF-8.
        logger.warn("Charset '" + charset + "' is not supported while downloading from url '" + url + "'");
      }
    }

    // Reads the body from the same connection.
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (final InputStream in = c.getInputStream()) {
      final byte[] buffer = new byte[4096];
      int length;
      while ((length = in.read(buffer)) > 0) {
        out.write(buffer, 0, length);
      }
    }
    out.close();
    if (cs != null) {
      return new String(out.toByteArray(), cs.name());
    }
    return new String(out.toByteArray(), "UTF-8");
  }

}
