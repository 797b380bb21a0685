/*
 * Final subclass of AdConfigBase that declares nothing beyond what it inherits.
 */
package adinit;

import adconfig.AdConfigBase;

public final class TtAdBaseHolder extends AdConfigBase {
}
