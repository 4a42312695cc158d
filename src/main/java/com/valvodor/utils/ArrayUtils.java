package com.valvodor.utils;

import java.nio.ByteBuffer;

/**
 * Provides utility-methods for Arrays.
 */
public class ArrayUtils {

  /**
   * Joins the elements of an array into one String, using StringBuilder.append(Object) for every element.
   * 
   * @param array
   *          the array of objects to be translated to characters and separated by 'separator'
   * @param separator
   *          the separator placed between two elements
   * @return
   *          the elements of the array as one String
   */
  public static String asSeparatedString(Object[] array, String separator) {
    // Returns an empty string for an empty array; a null element is appended as "null".
    StringBuilder b = new StringBuilder();
    boolean first = true;
    for (Object element : array) {
      // The separator goes before every element but the first, so there is none at either end.
      if (first) first = false; else b.append(separator);
      b.append(element);
    }
    return b.toString();
  }

  public static byte[] asByteArray(long l) {
    // Writes at index 0 in the buffer's default big-endian order, so the most significant byte
    // comes first.
    return ByteBuffer.allocate(8).putLong(0, l).array();
  }

  public static byte[] asByteArray(int i) {
    return ByteBuffer.allocate(4).putInt(0, i).array();
  }

  public static byte[] asByteArray(short s) {
    return ByteBuffer.allocate(2).putShort(0, s).array();
  }

  public static long asLong(byte[] b) {
    // Reads the first 8 bytes big-endian; extra bytes are ignored and fewer than 8 throw an
    // IndexOutOfBoundsException.
    return ByteBuffer.wrap(b).getLong(0);
  }

  public static int asInt(byte[] b) {
    // Reads the first 4 bytes big-endian; fewer than 4 throw.
    return ByteBuffer.wrap(b).getInt(0);
  }

  public static short asShort(byte[] b) {
    // Reads the first 2 bytes big-endian; fewer than 2 throw.
    return ByteBuffer.wrap(b).getShort(0);
  }

}
