/*
 * Polls the pairing server for a device that has joined under a locally generated pairing id, and
 * turns a successful answer into a DeviceInfo. query cancels any request in flight, then enqueues
 * a new one with the id and its creation time. ConfigCallback logs the reply and passes it to
 * handleResponse. Results reach the ResultCallback as codes: 0 with the device, -3 on failure or a
 * non-200 ret, and -2 from ConfigCallback when nothing was reported. Clearing the call field marks
 * a reported result, which is how ConfigCallback recognises a handled reply.
 */
package app.network;

import util.ServerAddressHelper;
import android.text.TextUtils;

import api.QueryApi;

import app.crypto.BinaryCodec;
import app.device.DeviceInfo;
import app.net.NetManager;
import device.ChannelStreamInfo;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Retrofit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public final class ConfigManager {

	public static ConfigManager instance = null;
	public QueryApi apiService;
	/**
	 * Request in flight; set by query and cleared by cancelCall.
	 */
	public Call<ResponseBody> call;
	public NetManager.ResultCallback listener;
	public String uuid;
	/**
	 * Seconds since the epoch when the current uuid was made.
	 */
	public long timestamp;

    public ConfigManager() {
		OkHttpClient.Builder httpclientbuilder = new OkHttpClient.Builder();
		httpclientbuilder.readTimeout(30L, TimeUnit.SECONDS);
		httpclientbuilder.connectTimeout(30L, TimeUnit.SECONDS);
		httpclientbuilder.writeTimeout(30L, TimeUnit.SECONDS);
		OkHttpClient httpclient = httpclientbuilder.build();
		Retrofit.Builder retrofitbuilder = new Retrofit.Builder();
		retrofitbuilder.baseUrl(ServerAddressHelper.buildUrl("https://pairing.xmcsrv.net", "/api/"));
		retrofitbuilder.client(httpclient);
		apiService = retrofitbuilder.build().create(QueryApi.class);
	}

    /**
     * Synchronized so that concurrent first calls still create a single instance.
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
     * The value is generated once and reused until the field is empty again: five hex digits, the
     * minute and the millisecond. For example "a3f0c" + "07" + "045" gives the 10-character
     * "a3f0c07045".
     */
    public final String getUuid() {
		if (TextUtils.isEmpty(uuid)) {
			Random rnd = new Random();
			StringBuilder sbuf = new StringBuilder();
			for (int i = 0; i < 5; i++) {
				sbuf.append(Integer.toHexString(Math.abs(rnd.nextInt(16))));
			}
			Calendar cal = Calendar.getInstance();
			sbuf.append(String.format("%02d%03d", Integer.valueOf(cal.get(Calendar.MINUTE)), Integer.valueOf(cal.get(Calendar.MILLISECOND))));
			System.out.println((new StringBuilder()).append("getRandomUUID:").append(sbuf).toString());
			uuid = sbuf.toString();
			// Set only with a new uuid, so it keeps the id's creation time across later queries.
			timestamp = System.currentTimeMillis() / 1000L;
		}
		System.out.println((new StringBuilder()).append("randomUuid:").append(uuid).toString());
		return uuid;
	}

	public final void handleResponse(String response) throws UnsupportedEncodingException {
		// The body arrives URL-encoded; decoding also turns each '+' into a space before parsing.
		String json = URLDecoder.decode(response, "UTF-8");
		if(json != null){
			JSONObject jsonobject = JSON.parseObject(json);
			if(jsonobject != null)
			{
				// A reply without ret counts as success.
				if(!jsonobject.containsKey("ret") || jsonobject.getIntValue("ret") == 200)
				{
					// A successful reply without serialNumber reports nothing and leaves call set,
					// so ConfigCallback sends -2 and the caller polls again.
					if(jsonobject.containsKey("serialNumber"))
					{
						final String serialNumber = jsonobject.getString("serialNumber");
						DeviceInfo deviceinfo = new DeviceInfo();
						ChannelStreamInfo streaminfo = new ChannelStreamInfo();
						BinaryCodec.encodeString(serialNumber, streaminfo.serialNumber);
						BinaryCodec.encodeString("admin", streaminfo.userName);
						if(jsonobject.containsKey("deviceType"))
						{
							Object obj = jsonobject.get("deviceType");
							if (obj instanceof Integer)
								streaminfo.deviceType = (Integer)obj;
							else if (obj instanceof String)
								deviceinfo.deviceModel = (String)obj;
						}
						if(jsonobject.containsKey("pid"))
						{
							// Runs after the deviceType check, so pid overrides both fields; for
							// example, deviceType 5 with a pid present ends as 21.
							streaminfo.deviceType = 21;
							deviceinfo.deviceModel = jsonobject.getString("pid");
						}
						deviceinfo.loadFromKeyBundle(streaminfo);
						if(listener != null)
						{
							listener.onResult(0);
							listener.onDeviceReady(deviceinfo);
						}
						cancelCall();
						return;
					}
				} else
				{
					// Any other ret ends polling with -3; clearing call keeps ConfigCallback from
					// adding -2.
					NetManager.ResultCallback resultCallback = listener;
					if(resultCallback != null)
					{
						resultCallback.onResult(-3);
					}
					cancelCall();
				}
			}

		}

	}

    /**
     * Asks the pairing server whether a device has joined with this pairing's id; the answer goes
     * to ConfigCallback.
     */
    public final void query() {
		cancelCall();
		// getUuid is evaluated before timestamp is read, so the first query already sends the
		// fresh time.
		call = apiService.query(getUuid(), timestamp);
		call.enqueue(new ConfigCallback(this));
	}

    public final void cancelCall() {
		if(call != null && !call.isCanceled())
		{
			call.cancel();
			call = null;
		}
	}
}
