/*
 * Binds to the ZUI device ID service and reads its OAID. The package name goes to the superclass,
 * and buildIntent names the exact service component. The converter turns the returned binder into
 * a DeviceIdInterface and calls getOaid on it.
 */
package com.lorradex.oaid;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.lorradex.annotations.Metadata;
import com.lorradex.deviceid.DeviceIdInterface;

@Metadata(version = {0,1,18,149})
public final class ZuiDeviceIdProvider extends HttpUtil<DeviceIdInterface> {

    public ZuiDeviceIdProvider() {
        super("com.zui.deviceidservice");
    }

    @Override
    public Intent buildIntent(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice",
                "com.zui.deviceidservice.DeviceidService");
        return intent;
    }

    @Override
    public ServiceConnector.Converter<DeviceIdInterface, String> createConverter() {
        return new ServiceConnector.Converter<DeviceIdInterface, String>() {
            @Override
            public DeviceIdInterface asInterface(IBinder binder) {
                // The usual AIDL Stub conversion of a raw binder into the typed interface.
                return DeviceIdInterface.Stub.asInterface(binder);
            }

            @Override
            public String extract(DeviceIdInterface service) throws RemoteException {
                // A null service gives null; a RemoteException from getOaid is thrown on to the
                // caller.
                if (service == null) {
                    return null;
                }
                return service.getOaid();
            }
        };
    }
}
