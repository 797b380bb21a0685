package com.valvitra.v380_sdk;

import com.ralnoto.sdk.media.LoginHandle;
import com.ralnoto.sdk.objects.DeviceInfo;

import java.util.ArrayList;

/**
 * State the V380 screens share: the devices the record screen lists, and the login handle of the
 * device being played.
 */
public class LocalDefines {
    public static final ArrayList<DeviceInfo> _severInfoListData = new ArrayList<>();
    public static LoginHandle Device_LoginHandle;
}
