/*
 * Final subclass of AdSdkConfig that declares nothing beyond what it inherits.
 */
package adinit;

import adsdk.AdSdkConfig;

public final class TtAdLoaderHolder extends AdSdkConfig {
}
