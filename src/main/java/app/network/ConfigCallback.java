package app.network;

import androidx.activity.p_2;

import app.net.NetManager;
import app.util.DpConverter;
import app.video.VideoSize;

import cl.c0_2;

import java.io.IOException;

import zl.d_2;
import zl.g0_2;

public final class ConfigCallback implements d_2<c0_2>
{

    public final ConfigManager listener;

    public ConfigCallback(ConfigManager configmanager)
    {
        this.listener = configmanager;
    }

    /**
     * Failure path: the listener gets -3 and the stored call is cancelled.
     */
    @Override
    public final void a(zl.b_2<c0_2> call, Throwable throwable)
    {
		ConfigManager manager = listener;
		NetManager.QueryCallback loadcloud1 = manager.listener;
		if(loadcloud1 != null)
		{
			loadcloud1.onResult(-3);
		}
		manager.cancelCall();
    }

    /**
     * Response path: the body is logged and handled, then the listener always receives -2.
     */
    @Override
    public final void b(zl.b_2<c0_2> call, g0_2<c0_2> retrofitresponse)
    {
        c0_2 responsebody = retrofitresponse.b;
        if(responsebody != null)
        {
            try
            {
                // The log shows the request URL alone, or the URL followed by the body when p_2.C
                // is false for the body text.
                String configReq = DpConverter.bodyToString(call.d().d);
                if(!p_2.C(configReq))
                {
                    configReq = (new StringBuilder()).append(call.d().a.i).append("\nBody----->").append(configReq).toString();
                } else
                {
                    configReq = call.d().a.i;
                }
                String configRes = responsebody.i();
                VideoSize.log("[APP_NETWORK_CONFIG->]", (new StringBuilder()).append("Http-request:").append(configReq).toString());
                VideoSize.log("[APP_NETWORK_CONFIG->]", (new StringBuilder()).append("Http-response:").append(configRes).toString());
                listener.handleResponse(configRes);
            }
                catch(IOException ioexception)
            {
				ioexception.printStackTrace();
            }
        }
        // This runs whether or not a body was present or handled, so the -2 follows any result
        // that handleResponse already reported.
        ConfigManager manager = listener;
		NetManager.QueryCallback loadcloud1 = manager.listener;
		if(loadcloud1 != null)
		{
			loadcloud1.onResult(-2);
		}
		manager.cancelCall();

    }

}
