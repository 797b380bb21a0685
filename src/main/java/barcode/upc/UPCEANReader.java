package barcode.upc;

import androidx.appcompat.widget.l;

import barcode.BarcodeFormat;
import barcode.ChecksumException;
import barcode.DecodeHintType;
import barcode.FormatException;
import barcode.NotFoundException;
import barcode.ReaderException;
import barcode.Result;
import barcode.ResultMetadataType;
import barcode.ResultPoint;
import barcode.ResultPointCallback;

import bits.BitRow;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

//  Encapsulates functionality and implementation that is common to UPC and EAN families 
// of barcodes. 
public abstract class UPCEANReader extends OneDimensionalReader {

  // These two values determine how permissive pattern matching is.
  private static final int MAX_AVG_VARIANCE = 122;
  /**
   * MAX_AVG_VARIANCE is also the starting threshold in decodeDigit, so a candidate must score
   * strictly below it. MAX_INDIVIDUAL_VARIANCE is the per-run limit passed to
   * patternMatchVariance.
   */
  private static final int MAX_INDIVIDUAL_VARIANCE = 179;

  /**
   * Start/end guard pattern. 
   */
  public static final int[] START_END_PATTERN = {1, 1, 1};

  /**
   * Pattern marking the middle of a UPC/EAN pattern, separating the two halves.
   */
  public static final int[] MIDDLE_PATTERN = {1, 1, 1, 1, 1};

  /**
   *"odd"/"0" patterns encoding digits in UPC/EAN. 
   */
  public static final int[][] L_PATTERNS = {
    {3, 2, 1, 1}, // 0
    {2, 2, 2, 1}, // 1
    {2, 1, 2, 2}, // 2
    {1, 4, 1, 1}, // 3
    {1, 1, 3, 2}, // 4
    {1, 2, 3, 1}, // 5
    {1, 1, 1, 4}, // 6
    {1, 3, 1, 2}, // 7
    {1, 2, 1, 3}, // 8
    {3, 1, 1, 2}  // 9
  };
  /**
   * The "odd" patterns followed by their reversed "even" counterparts.
   */
  public static final int[][] L_AND_G_PATTERNS;

  static {
    // Indices 0-9 hold the L widths and 10-19 hold the same widths reversed, so index % 10 is the
    // digit and an index of 10 or more marks G parity. Example: digit 3 is {1,4,1,1} at index 3
    // and {1,1,4,1} at index 13.
    L_AND_G_PATTERNS = new int[20][];
    System.arraycopy(L_PATTERNS, 0, L_AND_G_PATTERNS, 0, 10);
    for (int i = 10; i < 20; i++) {
      int[] widths = L_PATTERNS[i - 10];
      int[] reversedWidths = new int[widths.length];
      for (int j = 0; j < widths.length; j++) {
        reversedWidths[j] = widths[widths.length - j - 1];
      }
      L_AND_G_PATTERNS[i] = reversedWidths;
    }
  }

  /**
   * This buffer is reused by every decodeRow call and cleared at the start of each one, so one
   * instance must not decode two rows at once.
   */
  public final StringBuilder decodeRowStringBuffer;
  public final UPCEANExtensionSupport extensionReader;
  public final l eanManSupport;

  public UPCEANReader() {
    decodeRowStringBuffer = new StringBuilder(20);
    extensionReader = new UPCEANExtensionSupport();
    eanManSupport = new l(4);
  }

  /**
   * Returns {start, end} of the first start guard that has a white quiet zone before it as wide as
   * the guard. Each rejected candidate restarts the search at its own end, and the loop ends when
   * findGuardPattern throws at the end of the row.
   */
  public static int[] findStartGuardPattern(BitRow row) throws NotFoundException {
    boolean foundStart = false;
    int[] startRange = null;
    int nextStart = 0;
    int[] counters = new int[START_END_PATTERN.length];
    while (!foundStart) {
      // findGuardPattern only adds to counters, so counts left from the previous attempt must be
      // cleared.
      Arrays.fill(counters, 0, START_END_PATTERN.length, 0);
      startRange = findGuardPattern(row, nextStart, false, START_END_PATTERN, counters);
      int start = startRange[0];
      nextStart = startRange[1];
      // Make sure there is a quiet zone at least as big as the start pattern before the barcode.
      //  If this check would run off the left edge of the image, do not accept this barcode,
      // as it is very likely to be a false positive.
      int quietStart = start - (nextStart - start);
      // A negative quietStart leaves foundStart false, so the search moves on. Example: a guard at
      // 10..16 needs 4..10 unset.
      if (quietStart >= 0) {
        foundStart = row.isRangeUnset(quietStart, start);
      }
    }
    return startRange;
  }

  @Override
  public Result decodeRow(int rowNumber, BitRow row, Map<DecodeHintType,?> hints)
      throws ChecksumException, FormatException, NotFoundException {
    return decodeRow(rowNumber, row, findStartGuardPattern(row), hints);
  }

  /**
   * Like {@link #decodeRow(int, BitRow, Map)}, but
   * allows caller to inform method about where the UPC/EAN start pattern is
   * found.
   */
  public Result decodeRow(int rowNumber,
                                  BitRow row,
                                  int[] startGuardRange,
                                  Map<DecodeHintType,?> hints)
      throws ChecksumException, FormatException, NotFoundException {

    ResultPointCallback resultPointCallback = 
    		hints == null ? null : (ResultPointCallback) hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);

    if (resultPointCallback != null) {
      resultPointCallback.foundPossibleResultPoint(new ResultPoint((startGuardRange[0] + startGuardRange[1]) / 2.0f, rowNumber));
    }

    StringBuilder result = decodeRowStringBuffer;
    result.setLength(0);
    int endStart = decodeMiddle(row, startGuardRange, result);

    if (resultPointCallback != null) {
      resultPointCallback.foundPossibleResultPoint(new ResultPoint(endStart, rowNumber));
    }

    int[] endRange = decodeEnd(endStart, row);

    if (resultPointCallback != null) {
      resultPointCallback.foundPossibleResultPoint(new ResultPoint((endRange[0] + endRange[1]) / 2.0f, rowNumber));
    }

    // Make sure there is a quiet zone at least as big as the start pattern after the barcode;
    // otherwise, this is very likely to be a false positive and we continue;
    int end = endRange[1];
    // This mirrors the start check. An end guard at 90..96 needs 96..102 unset, and 102 must be
    // below row.size.
    int quietEnd = end + (end - endRange[0]);
    if (quietEnd >= row.size || !row.isRangeUnset(end, quietEnd)) {
      throw NotFoundException.INSTANCE;
    }

    String resultString = result.toString();
    // Eight digits is the shortest accepted result. UPC-E reaches it once its number system and
    // check digit are added.
    if (resultString.length() < 8) {
      throw FormatException.INSTANCE;
    }
    if (!checkChecksum(resultString)) {
      throw ChecksumException.INSTANCE;
    }

    float left = (startGuardRange[1] + startGuardRange[0]) / 2.0f;
    float right = (endRange[1] + endRange[0]) / 2.0f;

    BarcodeFormat format = getBarcodeFormat();
    Result decodeResult =
        new Result(resultString,
                      null, // no natural byte encoding for these barcodes
                      new ResultPoint[]{
                          new ResultPoint(left, rowNumber),
                          new ResultPoint(right, rowNumber),
                      },
                      format);

    // The extension is optional, and any ReaderException keeps the main result unchanged. Its
    // points are appended after the two guard points.
    try {
      Result extensionResult = extensionReader.decodeRow(rowNumber, end, row);
      decodeResult.putMetadata(ResultMetadataType.UPC_EAN_EXTENSION, extensionResult.text);
      decodeResult.putAllMetadata(extensionResult.resultMetadata);
      ResultPoint[] extensionPoints = extensionResult.resultPoints;
      ResultPoint[] existingPoints = decodeResult.resultPoints;
      if (existingPoints == null) {
        decodeResult.resultPoints = extensionPoints;
      } else if (extensionPoints != null && extensionPoints.length > 0) {
        ResultPoint[] combinedPoints = new ResultPoint[existingPoints.length + extensionPoints.length];
        System.arraycopy(existingPoints, 0, combinedPoints, 0, existingPoints.length);
        System.arraycopy(extensionPoints, 0, combinedPoints, existingPoints.length, extensionPoints.length);
        decodeResult.resultPoints = combinedPoints;
      }
    } catch (ReaderException re) {
      // continue
    }
    if (format == BarcodeFormat.EAN_13 || format == BarcodeFormat.UPC_A) {
      // Look up the country of origin from the first three digits
      l manSupport = eanManSupport;
      manSupport.d();
      int productCode = Integer.parseInt(resultString.substring(0, 3));
      // Entries are read as ascending one- or two-element int ranges, with the matching label at
      // the same index in b. The scan stops at the first range that starts above productCode.
      List ranges = (List) manSupport.a;
      int size = ranges.size();
      String countryIdentifier = null;
      for (int i = 0; i < size; i++) {
        int[] range = (int[]) ranges.get(i);
        int rangeStart = range[0];
        if (productCode < rangeStart) {
          break;
        }
        int rangeEnd = range.length == 1 ? rangeStart : range[1];
        if (productCode <= rangeEnd) {
          countryIdentifier = (String) ((List) manSupport.b).get(i);
          break;
        }
      }
      if (countryIdentifier != null) {
        decodeResult.putMetadata(ResultMetadataType.POSSIBLE_COUNTRY, countryIdentifier);
      }
    }

    return decodeResult;
  }

  /**
   * @param s12 barcode String
   * @return true iff the string passes the checksum
   */
  public boolean checkChecksum(String s12) throws FormatException {
    return checkStandardUPCEANChecksum(s12);
  }

  /**
   * Computes the UPC/EAN checksum on a string of digits, and reports
   * whether the checksum is correct or not.
   *
   * @param s string of digits to check
   * @return true iff string of digits passes the UPC/EAN checksum algorithm
   */
  public static boolean checkStandardUPCEANChecksum(CharSequence s) throws FormatException {
    int length = s.length();
    if (length == 0) {
      return false;
    }

    // Weights run from the right: the last digit counts once, the one before it three times, and
    // so on alternately. Example: "036000291452" gives 3*14 + 18 = 60, which is divisible by 10,
    // so it passes. Empty input returns false, and any non-digit throws FormatException.
    int sum = 0;
    for (int i = length - 2; i >= 0; i -= 2) {
      int digit = (int) s.charAt(i) - (int) '0';
      if (digit < 0 || digit > 9) {
        throw FormatException.INSTANCE;
      }
      sum += digit;
    }
    sum *= 3;
    for (int i = length - 1; i >= 0; i -= 2) {
      int digit = (int) s.charAt(i) - (int) '0';
      if (digit < 0 || digit > 9) {
        throw FormatException.INSTANCE;
      }
      sum += digit;
    }
    return sum % 10 == 0;
  }

  /**
   * 
   * @param row row of black/white values to search
   * @param rowOffset position to start search
   * @return see {@link #findGuardPattern(BitRow, int, boolean, int[], int[])}
   */
  public int[] decodeEnd(int rowOffset, BitRow row) throws NotFoundException {
    return findGuardPattern(row, rowOffset, false, START_END_PATTERN, new int[START_END_PATTERN.length]);
  }

  /**
   * Returns {start, end} of the first run sequence matching pattern, where end is the first pixel
   * after it. counters must have pattern.length entries and be zero on entry; whiteFirst sets the
   * colour of the first run.
   */
  public static int[] findGuardPattern(BitRow row,
                                        int rowOffset,
                                        boolean whiteFirst,
                                        int[] pattern,
                                        int[] counters) throws NotFoundException {
    int patternLength = pattern.length;
    int width = row.size;
    boolean isWhite = whiteFirst;
    rowOffset = whiteFirst ? row.getNextUnset(rowOffset) : row.getNextSet(rowOffset);
    int counterPosition = 0;
    int patternStart = rowOffset;
    for (int x = rowOffset; x < width; x++) {
      boolean pixel = row.get(x);
      if (pixel ^ isWhite) {
        counters[counterPosition]++;
      } else {
        if (counterPosition == patternLength - 1) {
          if (OneDimensionalReader.patternMatchVariance(MAX_INDIVIDUAL_VARIANCE, counters, pattern) < MAX_AVG_VARIANCE) {
            return new int[]{patternStart, x};
          }
          // On a miss, slide by one bar and one space so that counters[0] keeps the colour of the
          // first run.
          patternStart += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, patternLength - 2);
          counters[patternLength - 2] = 0;
          counters[patternLength - 1] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }
    throw NotFoundException.INSTANCE;
  }

  /**
   * Attempts to decode a single UPC/EAN-encoded digit.
   *
   * @param row row of black/white values to decode
   * @param counters the counts of runs of observed black/white/black/... values
   * @param rowOffset horizontal offset to start decoding from
   * @param patterns set of the patterns to test against
   * @return index of the best matching pattern
   * @throws NotFoundException if digit cannot be decoded
   */
  public static int decodeDigit(BitRow row,
                                        int[] counters,
                                        int rowOffset,
                                        int[][] patterns) throws NotFoundException {
    // recordPattern overwrites counters with the run widths at rowOffset. The lowest variance
    // wins, and ties keep the lower index; with L_AND_G_PATTERNS the result may be 10-19.
    recordPattern(rowOffset, row, counters);
    int bestVariance = MAX_AVG_VARIANCE; // worst variance we'll accept
    int bestMatch = -1;
    int max = patterns.length;
    for (int i = 0; i < max; i++) {
      int[] pattern = patterns[i];
      int variance = patternMatchVariance(MAX_INDIVIDUAL_VARIANCE, counters, pattern);
      if (variance < bestVariance) {
        bestVariance = variance;
        bestMatch = i;
      }
    }
    if (bestMatch >= 0) {
      return bestMatch;
    } else {
      throw NotFoundException.INSTANCE;
    }
  }

  /**
   * Appends the digits to resultString and returns the offset just after the last digit, where
   * decodeEnd starts searching.
   */
  public abstract int decodeMiddle(BitRow row, int[] startRange, StringBuilder resultString)
      throws NotFoundException;

  public abstract BarcodeFormat getBarcodeFormat();

}
