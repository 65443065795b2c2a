/*
 * Retrofit builds the implementation; each call returns an Observable that posts the given JSON
 * body and emits the server's parsed reply.
 */
package app.robot;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.uikit.robot.entity.WKRobotInlineQueryResult;
import com.chat.uikit.robot.entity.WKSyncRobotEntity;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Robot requests to the app API. Paths are relative to the Retrofit base URL.
 */
public interface RobotApi {

    /**
     * Posts the query object and emits the single parsed result.
     */
    @POST("robot/inline_query")
    Observable<WKRobotInlineQueryResult> inlineQuery(@Body JSONObject body);

    /**
     * Posts a JSON array and emits the list of robots the server returns.
     */
    @POST("robot/sync")
    Observable<List<WKSyncRobotEntity>> syncRobots(@Body JSONArray body);
}
