package service;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import devinfo.DevInfoUser;

/**
 * The XM cloud API's requests that ApiManager and the share presenters send: each carries the
 * API version in its path and the request's timestamp and signature in its headers.
 */
public interface ApiService {

    /** The devices that other accounts share with this account (the account device list). */
    @POST("api/{version}/share/others")
    Call<ResponseBody> getLoginInfo(@Path("version") String version, @Header("timeMillis") String timestamp, @Header("signature") String sign);

    /** Submits an answer to a share (the entry given). */
    @POST("api/{version}/share/answer")
    Call<ResponseBody> submitRecord(@Path("version") String version, @Header("timeMillis") String timestamp, @Header("signature") String sign, @Body DevInfoUser record);

    /** The accounts that device devId is shared with. */
    @FormUrlEncoded
    @POST("api/{version}/share/accounts")
    Call<ResponseBody> queryShareAccounts(@Path("version") String version, @Header("timeMillis") String timestamp, @Header("signature") String sign, @Field("devId") String devId);

    // ---- the share screens' requests (ShareDevListActivity, GalviLixAccountListActivity,
    // ShareDevToOtherAccountActivity) ----

    /** Accepts a device that another account shares with this one (the entry given). */
    @POST("api/{version}/share/accept")
    Call<ResponseBody> acceptShare(@Path("version") String version, @Header("timeMillis") String timestamp, @Header("signature") String sign, @Body DevInfoUser record);

    /** Ends the share shareId of a device with another account. */
    @FormUrlEncoded
    @POST("api/{version}/share/cancel")
    Call<ResponseBody> cancelShare(@Path("version") String version, @Header("timeMillis") String timestamp, @Header("signature") String sign, @Field("shareId") String shareId);

    /** Looks an account up by its name. */
    @FormUrlEncoded
    @POST("api/{version}/user/search")
    Call<ResponseBody> searchAccount(@Path("version") String version, @Header("timeMillis") String timestamp, @Header("signature") String sign, @Field("account") String account);

    /** Shares device devId with the account userId. */
    @FormUrlEncoded
    @POST("api/{version}/share/add")
    Call<ResponseBody> shareDevice(@Path("version") String version, @Header("timeMillis") String timestamp, @Header("signature") String sign, @Field("devId") String devId, @Field("userId") String userId);
}
