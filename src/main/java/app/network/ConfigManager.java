package app.network;

import androidx.activity.p_2;

import api.QueryApi;

import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.net.NetManager;
import app.stream.ChannelStreamInfo;

import cl.c0_2;
import cl.u;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import zl.h0_2;

public final class ConfigManager {

	public static ConfigManager instance = null;
	public QueryApi apiService;
	public zl.b_2<c0_2> call;
	public NetManager.QueryCallback listener;
	public String uuid;
	public long timestamp;

    /**
     * Three 30-second timeouts are set on the client builder before the client is built.
     */
    public ConfigManager() {
		u.a_2 httpclientbuilder = new u.a_2();
		httpclientbuilder.d(30L, TimeUnit.SECONDS);
		httpclientbuilder.a(30L, TimeUnit.SECONDS);
		httpclientbuilder.g(30L, TimeUnit.SECONDS);
		u httpclient = new u(httpclientbuilder);
		h0_2.b_2 retrofitbuilder = new h0_2.b_2();
		retrofitbuilder.a("https://pairing.xmcsrv.net/api/");
		retrofitbuilder.b = httpclient;
		apiService = retrofitbuilder.b().b(QueryApi.class);
	}

    /**
     * Synchronized so concurrent first callers share one instance.
     */
    public static synchronized ConfigManager getInstance()
    {
        if(instance == null)
        {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * The value is generated once and reused until the field is empty again. Calendar field 12 is
     * MINUTE and 14 is MILLISECOND. For example "a3f0c" + "07" + "045" gives the 10-character
     * "a3f0c07045".
     */
    public final String getUuid() {
		if (p_2.C(uuid)) {
			Random rnd = new Random();
			StringBuilder sbuf = new StringBuilder();
			for (int i = 0; i < 5; i++) {
				sbuf.append(Integer.toHexString(Math.abs(rnd.nextInt(16))));
			}
			Calendar cal = Calendar.getInstance();
			sbuf.append(String.format("%02d%03d", Integer.valueOf(cal.get(12)), Integer.valueOf(cal.get(14))));
			System.out.println((new StringBuilder()).append("getRandomUUID:").append(sbuf).toString());
			uuid = sbuf.toString();
			// The timestamp is in seconds and is set only when a new uuid is generated.
			timestamp = System.currentTimeMillis() / 1000L;
		}
		System.out.println((new StringBuilder()).append("randomUuid:").append(uuid).toString());
		return uuid;
	}

	/**
	 * The response is URL-decoded as UTF-8 before JSON parsing.
	 */
	public final void handleResponse(String response) throws UnsupportedEncodingException {
		String json = URLDecoder.decode(response, "UTF-8");
		if(json != null){
			h1.e_2 jsonobject = h1.a_2.i(json);
			if(jsonobject != null)
			{
				// A missing "ret" counts as success. Only a ret other than 200 takes the -3 path.
				if(!jsonobject.containsKey("ret") || jsonobject.n("ret") == 200)
				{
					// A success without "serialNumber" reports nothing and leaves the call active.
					if(jsonobject.containsKey("serialNumber"))
					{
						final String serialNumber = jsonobject.p("serialNumber");
						DeviceInfo deviceinfo = new DeviceInfo();
						ChannelStreamInfo streaminfo = new ChannelStreamInfo();
						BinaryCodec.encodeString(serialNumber, streaminfo.devSn);
						BinaryCodec.encodeString("admin", streaminfo.loginName);
						// An Integer deviceType sets devType, and a String deviceType sets the
						// model.
						if(jsonobject.containsKey("deviceType"))
						{
							Object obj = jsonobject.get("deviceType");
							if (obj instanceof Integer)
								streaminfo.devType = (Integer)obj;
							else if (obj instanceof String)
								deviceinfo.deviceModel = (String)obj;
						}
						// "pid" overrides both values set from deviceType.
						if(jsonobject.containsKey("pid"))
						{
							streaminfo.devType = 21;
							deviceinfo.deviceModel = jsonobject.p("pid");
						}
						deviceinfo.loadFromKeyBundle(streaminfo);
						if(listener != null)
						{
							listener.onResult(0);
							listener.onDeviceInfo(deviceinfo);
						}
						cancelCall();
						return;
					}
				} else
				{
					NetManager.QueryCallback loadcloud = listener;
					if(loadcloud != null)
					{
						loadcloud.onResult(-3);
					}
					cancelCall();
				}
			}

		}

	}

    public final void cancelCall() {
		// The field is cleared only when a call is active and cancelled.
		if(call != null && !call.b())
		{
			call.cancel();
			call = null;
		}
	}
}
