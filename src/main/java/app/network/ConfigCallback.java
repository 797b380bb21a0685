package app.network;

import android.text.TextUtils;

import app.net.NetManager;
import util.DpConverter;
import log.AppLog;

import okhttp3.ResponseBody;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ConfigCallback implements Callback<ResponseBody>
{

    public final ConfigManager listener;

    public ConfigCallback(ConfigManager configManager)
    {
        this.listener = configManager;
    }

    /**
     * Failure path: the listener gets -3 and the stored call is cancelled.
     */
    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable throwable)
    {
		ConfigManager manager = listener;
		NetManager.ResultCallback resultCallback = manager.listener;
		if(resultCallback != null)
		{
			resultCallback.onResult(-3);
		}
		manager.cancelCall();
    }

    /**
     * Response path: the body is logged and handled; the listener receives -2 (ask again) unless
     * handleResponse reported a result.
     */
    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
    {
        ResponseBody body = response.body();
        boolean handled = false;
        if(body != null)
        {
            try
            {
                // The log shows the request URL alone, or the URL followed by the body when TextUtils.isEmpty
                // is false for the body text.
                String configReq = DpConverter.bodyToString(call.request().body());
                if(!TextUtils.isEmpty(configReq))
                {
                    configReq = (new StringBuilder()).append(call.request().url().toString()).append("\nBody----->").append(configReq).toString();
                } else
                {
                    configReq = call.request().url().toString();
                }
                String configRes = body.string();
                AppLog.log("[APP_NETWORK_CONFIG->]", (new StringBuilder()).append("Http-request:").append(configReq).toString());
                AppLog.log("[APP_NETWORK_CONFIG->]", (new StringBuilder()).append("Http-response:").append(configRes).toString());
                listener.handleResponse(configRes);
                // handleResponse ends the call (cancelCall) once it has reported a result.
                handled = listener.call == null;
            }
                catch(IOException e)
            {
				e.printStackTrace();
            }
        }
        // This runs whether or not a body was present or handled; the -2 is sent only when
        // handleResponse did not already report a result.
        ConfigManager manager = listener;
		NetManager.ResultCallback resultCallback = manager.listener;
		if(!handled && resultCallback != null)
		{
			resultCallback.onResult(-2);
		}
		manager.cancelCall();

    }

}
