package com.ralnoto.sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ralnoto.sdk.media.LoginHandleJsonParse;

/**
 * The Agora settings and state of the V380 SDK (SDKHelper keeps them here), and the Agora token
 * that a login returned per device, kept in the app's preferences for the next login.
 */
public class AgoraUtils {
    public static String AGORA_APP_ID;
    public static String AGORA_USER_NAME;
    public static long AGORA_UID;
    public static boolean isInitAgora;
    public static boolean isInitAgoraRtm;

    private static final String PREFS = "agora_token";

    public static long getAgoraUid() {
        return AGORA_UID;
    }

    public static LoginHandleJsonParse.Agora getAgoraToken(Context context, int deviceId) {
        String json = prefs(context).getString(String.valueOf(deviceId), null);
        return json == null ? null : new Gson().fromJson(json, LoginHandleJsonParse.Agora.class);
    }

    public static void putAgoraToken(Context context, int deviceId, LoginHandleJsonParse.Agora agora) {
        prefs(context).edit().putString(String.valueOf(deviceId), new Gson().toJson(agora)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
