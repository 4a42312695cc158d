package com.valvodor.utils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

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
    final InputStream in = gotoUrl.openStream();
    final OutputStream out = new FileOutputStream(filename);
    final byte[] buffer = new byte[4096];
    int length;
    // A read of 0 bytes also ends the loop, not only end of stream (-1).
    while ((length = in.read(buffer)) > 0) {
      out.write(buffer, 0, length);
    }
    // The streams are not closed if reading or writing throws.
    in.close();
    out.close();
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
      // Takes everything after "charset=", so any parameter that follows it becomes part of the
      // charset name.
      final String charset = contentType.substring(contentType.indexOf("charset=") + 8);
      try {
        cs = Charset.forName(charset);
      } catch (final UnsupportedCharsetException e) {
        // An unknown charset is only logged, and decoding falls back to UTF-8.
        logger.warn("Charset '" + e.getCharsetName() + "' is not supported while downloading from url '" + url + "'");
      }
    }

    // Opens a second connection to read the body; the one opened above was only used for the
    // header.
    final InputStream in = gotoUrl.openStream();
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    final byte[] buffer = new byte[4096];
    int length;
    while ((length = in.read(buffer)) > 0) {
      out.write(buffer, 0, length);
    }
    in.close();
    out.close();
    if (cs != null) {
      return new String(out.toByteArray(), cs.name());
    }
    return new String(out.toByteArray(), "UTF-8");
  }

}
