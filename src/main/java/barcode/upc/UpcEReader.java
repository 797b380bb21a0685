/*
 * Decodes UPC-E symbols. decodeMiddle reads six digits after the start guard, matching each
 * against the L patterns and their reversed G forms, and builds a 6-bit mask of which digits were
 * G. determineNumSysAndCheckDigit turns that mask into a number-system digit, prepended, and a
 * check digit, appended, giving eight characters. decodeEnd searches for the six-run end guard.
 * checkChecksum expands the eight digits to twelve before applying the standard UPC/EAN checksum.
 */
package barcode.upc;

import barcode.BarcodeFormat;
import barcode.FormatException;
import barcode.NotFoundException;

import bits.BitRow;

/**
 * <p>
 * Implements decoding of the UPC-E format.</p>
 */
public final class UpcEReader extends UPCEANReader {
  
  /**
   * End guard pattern of a UPC-E symbol.
   */
  public static final int[] MIDDLE_END_PATTERN = {1, 1, 1, 1, 1, 1};
  
  /**
   * Parity patterns of the six digits, by number system (row) and check digit (column).
   */
  public static final int[][] NUMSYS_AND_CHECK_DIGIT_PATTERNS = {
      {0x38, 0x34, 0x32, 0x31, 0x2C, 0x26, 0x23, 0x2A, 0x29, 0x25}, // 0
      {0x07, 0x0B, 0x0D, 0x0E, 0x13, 0x19, 0x1C, 0x15, 0x16, 0x1A} // 1
  };

  public final int[] decodeMiddleCounters;

  public UpcEReader() {
    decodeMiddleCounters = new int[4];
  }

  @Override
  public final int decodeMiddle(BitRow row,
                                            int[] startRange,
                                            StringBuilder result) throws NotFoundException {
    // The counters array is shared by all calls on this instance and is zeroed before each decode.
    int[] counters = decodeMiddleCounters;
    counters[0] = 0;
    counters[1] = 0;
    counters[2] = 0;
    counters[3] = 0;
    int end = row.size;
    int rowOffset = startRange[1];

    int lgPatternFound = 0;

    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = decodeDigit(row, counters, rowOffset, L_AND_G_PATTERNS);
      // Indices 10 to 19 in L_AND_G_PATTERNS are the G forms of digits 0 to 9, so taking the index
      // modulo 10 gives the digit.
      result.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // The first digit sets the highest bit. For example, G digits only at positions 0, 1 and 2
        // give 0b111000 = 0x38, which matches number system 0 with check digit 0.
        lgPatternFound |= 1 << (5 - x);
      }
    }

    determineNumSysAndCheckDigit(result, lgPatternFound);

    return rowOffset;
  }

  @Override
  public final int[] decodeEnd(int rowOffset, BitRow row) throws NotFoundException {
    // Passing whiteFirst true starts the search at the next white module, so the six alternating
    // runs are counted beginning with white.
    return findGuardPattern(row, rowOffset, true, MIDDLE_END_PATTERN, new int[6]);
  }

  @Override
  public final boolean checkChecksum(String s) throws FormatException {
    char[] s6 = new char[6];
    // Copies the six data digits. decodeRow rejects strings shorter than 8 before checkChecksum
    // runs.
    s.getChars(1, 7, s6, 0);
    StringBuilder sb = new StringBuilder(12);
    sb.append(s.charAt(0));
    // The last data digit selects how zeros are inserted, always giving 11 digits before the check
    // digit. For example, s = "01234500" has data "123450", which takes case '0' and becomes "0" +
    // "12" + "0" + "0000" + "345" + "0".
    switch (s6[5]) {
      case '0':
      case '1':
      case '2':
        sb.append(s6, 0, 2);
        sb.append(s6[5]);
        sb.append("0000");
        sb.append(s6, 2, 3);
        break;
      case '3':
        sb.append(s6, 0, 3);
        sb.append("00000");
        sb.append(s6, 3, 2);
        break;
      case '4':
        sb.append(s6, 0, 4);
        sb.append("00000");
        sb.append(s6[4]);
        break;
      default:
        sb.append(s6, 0, 5);
        sb.append("0000");
        sb.append(s6[5]);
        break;
    }
    sb.append(s.charAt(7));
    return UPCEANReader.checkStandardUPCEANChecksum(sb);
  }

  @Override
  public final BarcodeFormat getBarcodeFormat() {
    return BarcodeFormat.UPC_E;
  }

  /**
   * Based on pattern of odd/even ("L and G") patterns used to encoded the explicitly-encoded
   * digits in a barcode, determines the implicitly encoded number system and check digit.
   */
  private static void determineNumSysAndCheckDigit(StringBuilder resultString, int lgPatternFound)
      throws NotFoundException {
    for (int numSys = 0; numSys <= 1; numSys++) {
      for (int d = 0; d < 10; d++) {
        // Number system 0 is tried before 1 and the first match wins. If no entry matches,
        // NotFoundException is thrown with the six digits already appended to resultString.
        if (lgPatternFound == NUMSYS_AND_CHECK_DIGIT_PATTERNS[numSys][d]) {
          resultString.insert(0, (char) ('0' + numSys));
          resultString.append((char) ('0' + d));
          return;
        }
      }
    }
    throw NotFoundException.INSTANCE;
  }

}
