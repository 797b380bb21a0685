/*
 * Retrofit GET on query? with parameters B and T, returning the raw body.
 */
package api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QueryApi {
    @GET("query?")
    Call<ResponseBody> query(@Query("B") String b, @Query("T") long timestamp);
}
