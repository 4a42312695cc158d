/*
 * Checks the array helpers: joining elements with a separator, and converting long, int and short
 * values to and from big-endian byte arrays.
 */
package com.valvodor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ArrayUtilsTest {

  @Test
  public void joinsWithSeparator() {
    // A null element is written as "null", and the number 3 by its toString.
    assertEquals("a, null, 3", ArrayUtils.asSeparatedString(new Object[] { "a", null, 3 }, ", "));
  }

  @Test
  public void convertsNumbersBigEndian() {
    // The last byte, 0x88, is negative as a Java byte, so the round trip also checks that it is
    // not sign-extended into the higher bytes of the long.
    byte[] longBytes = { 1, 2, 3, 4, 5, 6, 7, (byte) 0x88 };
    assertArrayEquals(longBytes, ArrayUtils.asByteArray(0x0102030405060788L));
    assertEquals(0x0102030405060788L, ArrayUtils.asLong(longBytes));
    assertArrayEquals(new byte[] { 1, 2, 3, 4 }, ArrayUtils.asByteArray(0x01020304));
    assertEquals(0x01020304, ArrayUtils.asInt(new byte[] { 1, 2, 3, 4 }));
    // (short) 0xff02 is negative (-254); its high byte, 0xff, comes first.
    assertArrayEquals(new byte[] { (byte) 0xff, 2 }, ArrayUtils.asByteArray((short) 0xff02));
    assertEquals((short) 0xff02, ArrayUtils.asShort(new byte[] { (byte) 0xff, 2 }));
  }
}
