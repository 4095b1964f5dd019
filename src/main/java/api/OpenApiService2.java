/*
 * Retrofit description of the app's HTTP endpoints, which NetworkClient.Builder turns into a
 * working service in the Api classes. Most methods POST a prepared JSON body to the relative path
 * open/open.do, with the action number as the ACID query parameter. They differ only in the
 * declared response type, which tells the converter what to parse. The remaining methods cover an
 * upload, path-built posts, a user-list fetch and a bare GET.
 */
package api;

import com.welvidor.natives.ivp.common.bean.ResponseInfo;
import com.welvidor.natives.ivp.common.bean.UploadImgResponse;
import com.welvidor.natives.ivp.common.bean.UrlResponse;
import com.welvidor.natives.ivp.common.bean.mainpage.FoundGiftDetailResponseBean;
import com.welvidor.natives.ivp.common.bean.response.ChargeTypeResponseBean;
import com.welvidor.natives.ivp.common.bean.response.OneKeyLoginResponse;
import com.welvidor.natives.ivp.common.bean.response.QueryCurrencyResponse;
import com.welvidor.natives.ivp.common.bean.response.ShareWithdrawInfoResponse;
import com.welvidor.natives.ivp.common.bean.response.TeenagerModeResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import retrofit2.Call;

import io.reactivex.rxjava3.core.Observable;

public interface OpenApiService2 {

    /**
     * Returns a Call rather than an Observable, so the caller runs it with execute or enqueue and
     * no RequestBuilder steps apply.
     */
    @GET("lsvdm")
    Call<UrlResponse> fetchUrlConfig();

    /**
     * A relative path resolved against the base URL; with a base ending in /api/ and acid 7, the
     * request goes to /api/open/open.do?ACID=7.
     */
    @POST("open/open.do")
    Observable<ResponseInfo<Object>> postOpenLegacy(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<Object> postOpenObjectAlt(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<Object> postOpenObject(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo> postOpenResult(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo> postOpenResponseRaw(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo<QueryCurrencyResponse>> postCurrencyQuery(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo<OneKeyLoginResponse>> postOneKeyLogin(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo<ShareWithdrawInfoResponse>> postShareWithdrawInfo(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo<FoundGiftDetailResponseBean>> postGiftDetail(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo<TeenagerModeResponse>> postTeenagerMode(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo<ChargeTypeResponseBean>> postChargeTypes(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo> postOpenResponse(@Query("ACID") int acid, @Body RequestBody requestBody);

    @POST("open/open.do")
    Observable<ResponseInfo> postOpenAction(@Query("ACID") int acid, @Body RequestBody requestBody);

    /**
     * The leading slash makes this path absolute, so it replaces the whole path of the base URL
     * and keeps only its scheme and host.
     */
    @Multipart
    @POST("/uploadservlet")
    Observable<UploadImgResponse> uploadImage(@Query("type") int type,
                                        @Part("fileName") String serialNum,
                                        @Part("pic\"; filename=\"image.png") RequestBody imgs);

    /**
     * Retrofit URL-encodes path values by default, so a slash inside path becomes %2F instead of
     * adding a segment.
     */
    @POST("{action}")
    Observable<String> postAction(@Path("action") String path);

    @POST("{group}/{action}")
    Observable<String> postGroupAction(@Path("group") String groupId, @Path("action") String actionId);

    @POST("{group}/{action}/{act}")
    Observable<String> postGroupActionAct(@Path("group") String groupId, @Path("action") String actionId, @Path("act") String action);


    Observable<String> fetchDefault();
    /**
     * type and batchCount are written into the path as decimal numbers; randomNum is inserted as
     * given, after encoding.
     */
    @POST("mobile/userlist/{roomId}/{type}/{batchCount}/{randomNum}")
    Observable<String> fetchUserList(@Path("roomId") String roomId, @Path("type") int type, @Path("batchCount") int batchCount, @Path("randomNum") String randomNum);

    /**
     * Same endpoint as the POST methods, but sends only the ACID query and no body.
     */
    @GET("open/open.do")
    Observable<Object> get(@Query("ACID") int acid);


}
