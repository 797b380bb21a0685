/*
 * Reports the start pattern length as that of the UPC/EAN guard.
 */
package barcode.upc;

import base.PatternSource;

public abstract class UpcEanBase extends PatternSource {
  @Override
  public final int getStartPatternLength() {
    return UPCEANReader.START_END_PATTERN.length;
  }

}
