/*
 * Picks one OAID provider for the running device by testing DeviceFeatures conditions in a fixed
 * order and returning the first match. Earlier tests take priority, so reordering them changes
 * which provider a device gets.
 */
package com.lorradex.oaid;

import android.content.Context;
import android.os.Build;

import com.lorradex.annotations.Metadata;
import com.lorradex.device.DeviceFeatures;

@Metadata(version = {0,1,18,280})
public final class ProviderFactory {

    public static OaidProvider createProvider(Context context) {
        if (DeviceFeatures.isCustomRom()) {
            return new DelegatingProvider(new SystemPropertyProvider());
        }

        // A legacy OS is not enough on its own: SystemPropertyProvider must also report itself
        // available, or the later checks run.
        if (DeviceFeatures.isLegacyOs() && SystemPropertyProvider.isAvailable()) {
            return new SystemPropertyProvider();
        }

        if (ContextIdProvider.isAvailable()) {
            return new ContextIdProvider(context);
        }

        if (DeviceFeatures.isTablet() && DeviceFeatures.isDomesticRom()) {
            return new ServiceProvider();
        } else if (DeviceFeatures.isTablet() && !DeviceFeatures.isDomesticRom()) {
            return new FallbackIdProvider();
        } else if (!DeviceFeatures.isServiceAvailable(context) && !DeviceFeatures.isTablet()) {
            if (DeviceFeatures.isSecureDevice()) {
                return new DelegatingProvider();
            } else if (DeviceFeatures.isMeizuDevice()) {
                return new MeizuOaidProvider();
            } else if (Build.VERSION.SDK_INT > 28) {
                if (DeviceFeatures.isHarmonyOs()) {
                    return new HarmonyProvider();
                } else if (DeviceFeatures.isSmartisan()) {
                    return new ServiceBindProvider();
                } else if (DeviceFeatures.isZuiDevice()) {
                    return new ZuiDeviceIdProvider();
                } else if (DeviceFeatures.isOppo()) {
                    return new ReflectiveProvider();
                } else {
                    BindableProvider provider = new BindableProvider(context);
                    return provider.isSupported(context) ? provider : new DefaultProvider();
                }
            } else if (!DeviceFeatures.isRestricted() && ServiceProvider.isAvailable(context)) {
                return new ServiceProvider();
            } else {
                // At API 28 or below, a restricted device or an unavailable ServiceProvider leaves
                // no provider, and callers receive null.
                return null;
            }
        } else {
            // When the service is available, ServiceProvider is returned without the isAvailable
            // check made on the older-SDK path.
            return new ServiceProvider();
        }
    }
}
