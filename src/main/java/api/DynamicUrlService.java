/*
 * Retrofit GET calls whose full address is passed per call through @Url, so they don't use the
 * base URL of the service they come from. Most are marked StringConverter and return the raw
 * response text, with user, room and secret values added as query parameters.
 */
package api;

import com.welvidor.natives.ivp.common.bean.ResponseInfo;
import com.welvidor.natives.ivp.common.bean.UrlResponse;
import com.welvidor.natives.ivp.common.bean.response.ShareMiniConfigResponse;
import com.welvidor.natives.ivp.common.http.factory.StringConverter;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import io.reactivex.rxjava3.core.Observable;

public interface DynamicUrlService {
    @GET
    Observable<ResponseInfo<UrlResponse>> getUrlResponse(@Url String url);

    @StringConverter
    @GET
    Observable<String> getWithUserKey(@Url String url, @Query("userId") String userId, @Query("roomId") String roomId,
                                @Query("userSecretKey") String userKey);

    @GET
    Observable<ShareMiniConfigResponse> getMiniConfig(@Url String url);

    @StringConverter
    @GET
    Observable<String> getWithQueryMap(@Url String url, @QueryMap HashMap<String, String> map);

    @StringConverter
    @GET
    Observable<String> getWithUserSecret(@Url String url, @Query("userId") String userId,
                                   @Query("userSecretKey") String userKey);

    @StringConverter
    @GET
    Observable<String> getWithRoomKey(@Url String url, @Query("userId") String userId, @Query("roomId") String roomId,
                                @Query("userSecretKey") String userKey);

    @StringConverter
    @GET
    Observable<String> getWithRoomSecret(@Url String url, @Query("userId") String userId, @Query("roomId") String roomId, @Query("userSecretKey") String userKey);

    @StringConverter
    @GET
    Observable<String> getAwardNext(@Url String url, @Query("userId") String userId, @Query("roomId") String roomId,
                              @Query("userSecretKey") String userKey,@Query("awardType") int awardType, @Query("nextValue") int nextValue);
}
