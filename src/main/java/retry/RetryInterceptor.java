package retry;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Sends a request again, up to retryNum more times, while it fails with an I/O error or an
 * unsuccessful answer; the last answer or error is what the caller gets.
 */
public final class RetryInterceptor implements Interceptor {
    public int retryNum;

    @Override
    public Response intercept(Chain chain) throws IOException {
        IOException error = null;
        Response response = null;
        for (int attempt = 0; attempt <= retryNum; attempt++) {
            if (response != null) {
                response.close();
            }
            try {
                response = chain.proceed(chain.request());
                error = null;
                if (response.isSuccessful()) {
                    return response;
                }
            } catch (IOException e) {
                response = null;
                error = e;
            }
        }
        if (error != null) {
            throw error;
        }
        return response;
    }
}
