package com.valvodor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class BarcodeUtilsTest {

  @Test
  public void encodesCode39() {
    // Letters are upper-cased, a space shows as '·', and the text is framed by '*'.
    assertEquals("*AB·C*", BarcodeUtils.asCode39("ab c"));
  }

  /**
   * Checksums by hand, each character's value times its weight (start 1, then 1, 2, 3, ...) modulo 103:
   * "123456": start C 105 + 12*1 + 34*2 + 56*3 = 353, 353 % 103 = 44 = 'L'.
   * "12345": 105 + 12*1 + 34*2 + code B 100*3 + '5' 21*4 = 569, 569 % 103 = 54 = 'V'.
   * "Hello": start B 104 + 40*1 + 69*2 + 76*3 + 76*4 + 79*5 = 1209, 1209 % 103 = 76 = 'l'.
   */
  @Test
  public void choosesCode128Set() {
    assertEquals("»,BXL«", BarcodeUtils.asCode128("123456"));
    // With an odd count of digits, the pairs use set C and the last digit switches to set B.
    assertEquals("»,BÖ5V«", BarcodeUtils.asCode128("12345"));
    assertEquals("°Hellol«", BarcodeUtils.asCode128("Hello"));
    // A tab fits no code set this encoder uses, so encoding throws.
    assertThrows(RuntimeException.class, () -> BarcodeUtils.asCode128("a\tb"));
  }
}
