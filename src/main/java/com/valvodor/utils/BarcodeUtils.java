package com.valvodor.utils;

import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Locale;

/**
 * Provides methods for barcode-generation.
 */
public class BarcodeUtils {

  /** All characters that can be encoded in code39. */
  private static final String code39Chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-.·$/+%";
  
  /** All characters that can be encoded in code128 (without shiftcodes). */
  private static final String code128Chars = "·!\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`"
      + "abcdefghijklmnopqrstuvwxyz{|}~\u007Fäöü" + "ÄÖÜß÷°»«";

  /**
   * Returns a barcode generation string for code39: upper case, spaces replaced by '·', enclosed in '*'.
   */
  public static String asCode39(final String s) {
    // Upper-casing uses the root locale, so the default locale's case rules cannot change it.
    String result = s.toUpperCase(Locale.ROOT);
    result = result.replace(' ', '·');
    result = "*" + result + "*";
    return result;
  }

  /**
   * Returns a barcode generation string for code128, choosing code128C, code128B or code128A depending on the
   * characters of 's'.
   */
  public static String asCode128(final String s) {
    boolean codeAPossible = true;
    boolean codeBPossible = true;
    boolean codeCPossible = true;
    for (int i = 0; i < s.length(); ++i) {
      final char c = s.charAt(i);
      // Every character from '`' upward is excluded from code A, including lower case letters.
      if (c >= '`') {
        codeAPossible = false;
      }
      // Code B only takes printable characters below 128.
      if ((c < ' ') || (c >= 128)) {
        codeBPossible = false;
      }
      // Code C needs digits only; an empty string keeps all three flags true and is encoded as
      // code C.
      if ((c < '0') || (c > '9')) {
        codeCPossible = false;
      }
    }
    // C is tried first because it packs two digits into one character, then B, then A.
    if (codeCPossible) {
      return asCode128C(s);
    }
    if (codeBPossible) {
      return asCode128B(s);
    }
    if (codeAPossible) {
      return asCode128A(s);
    }
    throw new RuntimeException("Input String '" + s + "' cannot be encoded in a Code128 barcode.");
  }

  /**
   * Returns a barcode generation string for code128A: start character, upper-cased input with spaces replaced by
   * '·', checksum and stop character.
   */
  public static String asCode128A(final String s) {
    // This character sets START_A.
    final String input = s.toUpperCase().replace(' ', '·');
    return "÷" + input + code128Checksum("÷" + input) + "«";
  }

  /**
   * Returns a barcode generation string for code128B: start character, input with spaces replaced by '·',
   * checksum and stop character.
   */
  public static String asCode128B(final String s) {
    // This string sets START_B.
    final String input = s.replace(' ', '·');
    return "°" + input + code128Checksum("°" + input) + "«";
  }

  /**
   * Returns a barcode generation string for code128C, encoding two digits as one character. An odd last digit
   * is appended after a switch to code B.
   */
  public static String asCode128C(final String s) {
    // This string sets START_C.
    String input = "";
    for (int i = 0; i < (s.length() / 2); ++i) {
      final char d1 = s.charAt(i * 2);
      final char d2 = s.charAt((i * 2) + 1);
      if ((d1 < '0') || (d1 > '9') || (d2 < '0') || (d2 > '9')) {
        throw new RuntimeException("Input String '" + s + "' cannot be encoded in a Code128C barcode.");
      }
      // Two digits form the value 0 to 99 used as an index into code128Chars; for example "42"
      // gives index 42.
      final int charId = ((d1 - '0') * 10) + (d2 - '0');
      input = input + code128Chars.charAt(charId);
    }
    // This character sets CODE_B (switch to B)
    if ((s.length() % 2) == 1) {
      // An odd-length input leaves one digit, which cannot be paired, so it is sent after the code
      // B switch character.
      input = input + "Ö" + s.charAt(s.length() - 1);
    }
    // The checksum is computed over the start character plus the encoded data, matching what
    // code128Checksum expects.
    return "»" + input + code128Checksum("»" + input) + "«";
  }

  /**
   * Generates the modulo 43 checksum character of a code39 barcode.
   *
   * @param barCode should consist of Code39 characters only
   * @return the checksum character
   */
  private static char code39Checksum(final String barCode) {
    // Sums the position of every character in code39Chars and takes it modulo 43; for example "A1"
    // gives 10 + 1 = 11, which is 'B'.
    int mod43 = 0;
    final StringCharacterIterator iter = new StringCharacterIterator(barCode);
    for (char c = iter.current(); c != CharacterIterator.DONE; c = iter.next()) {
      final int i = code39Chars.indexOf(c);
      if (i == -1) {
        throw new RuntimeException("Input String '" + barCode + "' contains characters that are invalid in a Code39 barcode.");
      }
      mod43 = mod43 + i;
    }
    mod43 = mod43 % 43;
    return code39Chars.charAt(mod43);
  }

  /**
   * Generates the modulo 103 checksum character of a code128 barcode.
   *
   * @param barCodePlusStartCode should consist of Code128 characters only and the start-character of this Code128 as first character.
   * @return the checksum character
   */
  private static char code128Checksum(final String barCodePlusStartCode) {
    int modSum = 0;
    for (int i = 0; i < barCodePlusStartCode.length(); ++i) {
      final char c = barCodePlusStartCode.charAt(i);
      final int cInd = code128Chars.indexOf(c);
      if (cInd == -1) {
        throw new RuntimeException("Input String '" + barCodePlusStartCode + "' contains characters that are invalid in a Code128 barcode.");
      }
      // The start character at position 0 and the first data character at position 1 both get
      // weight 1, later characters get their position; for example weights run 1, 1, 2, 3.
      modSum = modSum + (cInd * (i == 0 ? 1 : i));
    }
    return code128Chars.charAt(modSum % 103);
  }

}
