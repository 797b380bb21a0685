package base;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Puts the XM account's access token on every request to the XM cloud API (none: unchanged). */
public final class AuthInterceptor implements Interceptor {
    public final String token;

    public AuthInterceptor(String token) {
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (token == null || token.isEmpty()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().header("Authorization", token).build());
    }
}
