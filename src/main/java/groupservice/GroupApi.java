/*
 * A Retrofit interface that declares the group HTTP calls, each returning an RxJava Observable.
 * Every path contains the group number, and some also contain an action or uid. The JSON bodies
 * are fastjson objects built by the caller.
 */
package groupservice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.entity.ChannelInfoEntity;
import com.chat.base.net.entity.CommonResponse;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The group administration endpoints. Paths are relative to the Retrofit base URL.
 */
public interface GroupApi {

    @GET("groups/{group_no}")
    Observable<ChannelInfoEntity> getGroupInfo(@Path("group_no") String groupNo);

    @GET("groups/{group_no}/members")
    Observable<JSONArray> getMembers(@Path("group_no") String groupNo);

    /**
     * The body carries the settings to change, for example {"x": 1} for one switch.
     */
    @PUT("groups/{group_no}/setting")
    Observable<CommonResponse> updateSetting(@Path("group_no") String groupNo, @Body JSONObject body);

    /**
     * action fills the path, so "add" becomes groups/{group_no}/blacklist/add.
     */
    @POST("groups/{group_no}/blacklist/{action}")
    Observable<CommonResponse> updateBlacklist(@Path("group_no") String groupNo, @Path("action") String action, @Body JSONObject body);

    @POST("groups/{group_no}/managers")
    Observable<CommonResponse> addManagers(@Path("group_no") String groupNo, @Body JSONObject body);

    @HTTP(method = "DELETE", path = "groups/{group_no}/managers", hasBody = true)
    Observable<CommonResponse> removeManagers(@Path("group_no") String groupNo, @Body JSONObject body);

    /**
     * The new owner goes in the path, so no body is sent.
     */
    @PUT("groups/{group_no}/transfer/{uid}")
    Observable<CommonResponse> transferOwner(@Path("group_no") String groupNo, @Path("uid") String uid);
}
