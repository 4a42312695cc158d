package com.valvodor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Provides utility-methods for Strings.
 */
public class StringUtils {

  /**
   * Decodes the percent-escapes of a URI (or a part of it, such as its path) as UTF-8 bytes. Unlike
   * form decoding, a '+' stays a '+'.
   *
   * @param s
   *        the encoded URI
   * @return
   *        the decoded URI
   */
  public static String decodeURI(final String s) throws UnsupportedEncodingException {
    // URLDecoder does form decoding and would turn '+' into a space. Escaping it as %2B first
    // makes it decode back to '+', so "a+b%20c" gives "a+b c".
    return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
  }

}
