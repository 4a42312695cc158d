/*
 * Checks StreamUtils reading a stream as text or as lines in a given charset, writing objects as
 * lines with a chosen separator, and copying bytes, either all of them or up to a limit.
 */
package com.valvodor.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class StreamUtilsTest {

  @Test
  public void readsAndWritesText() throws IOException {
    assertEquals("Grüße", StreamUtils.readAsString(new ByteArrayInputStream("Grüße".getBytes("ISO-8859-1")), "ISO-8859-1"));
    // Line terminators are dropped, and the final newline yields no empty last line.
    assertEquals(Arrays.asList("a", "b"), StreamUtils.readLines(new ByteArrayInputStream("a\nb\n".getBytes("UTF-8")), "UTF-8"));

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Each item is written by its toString, so the Integer 2 becomes "2", and the separator
    // follows the last line too.
    StreamUtils.writeLines(Arrays.asList("a", 2), "\r\n", out);
    assertEquals("a\r\n2\r\n", out.toString("UTF-8"));
  }

  @Test
  public void copiesBytes() throws IOException {
    byte[] data = new byte[10000];
    for (int i = 0; i < data.length; i++) {
      // Each byte holds its index mod 256, so a byte copied from the wrong offset would show up.
      data[i] = (byte) i;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The expected output shows that the third argument caps the copy at 5000 of the 10000 bytes.
    StreamUtils.copyInputStreamToOutputStream(new ByteArrayInputStream(data), out, 5000);
    assertArrayEquals(Arrays.copyOf(data, 5000), out.toByteArray());

    // Without a limit, all 10000 bytes come back.
    assertArrayEquals(data, StreamUtils.createByteArrayFromInputStream(new ByteArrayInputStream(data)));
  }
}
