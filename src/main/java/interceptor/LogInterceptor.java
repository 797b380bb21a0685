package interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Logs each request to the XM cloud API and its answer's code. */
public final class LogInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Log.d("APP_HTTP", chain.request().method() + " " + chain.request().url());
        Response response = chain.proceed(chain.request());
        Log.d("APP_HTTP", response.code() + " " + response.request().url());
        return response;
    }
}
