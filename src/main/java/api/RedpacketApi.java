/*
 * Singleton front for the wallet and red packet HTTP routes. Each public method gets the Retrofit
 * service from createService and packs its arguments into query parameters or a JSON body. It then
 * passes the resulting Observable, with the caller's callback, to the inherited request helper.
 * Callers never subscribe themselves, and a write that moves money or sets a password carries the
 * trade password in its body.
 */
package api;

import com.alibaba.fastjson.JSONObject;
import com.chat.base.base.WKBaseModel;
import com.chat.base.net.entity.CommonResponse;
import com.chat.uikit.enity.RedpacketClaim;
import com.chat.uikit.enity.RedpacketCover;
import com.chat.uikit.enity.RedpacketInfo;
import com.chat.uikit.enity.RedpacketList;
import com.chat.uikit.enity.WalletInfo;
import com.chat.uikit.enity.WalletLedgerList;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import app.network.SimpleCallback;

/**
 * Process-wide model for the wallet's and the red packets' server calls. Amounts travel as whole cents; results and
 * failures come back through the callbacks on the main thread.
 */
public class RedpacketApi extends WKBaseModel {

    private RedpacketApi() {
    }

    public static RedpacketApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guards it against concurrent first calls.
     */
    private static final class InstanceHolder {
        static final RedpacketApi instance = new RedpacketApi();
    }

    /** Paths are relative to the Retrofit base URL. */
    public interface Service {
        @GET("wallet/info")
        Observable<WalletInfo> getWalletInfo();

        @POST("wallet/transfer")
        Observable<JSONObject> transfer(@Body JSONObject body);

        @GET("wallet/ledgers")
        Observable<WalletLedgerList> getWalletLedgers(@Query("page") int page, @Query("page_size") int pageSize);

        @POST("wallet/trade_password")
        Observable<CommonResponse> setTradePassword(@Body JSONObject body);

        @PUT("wallet/trade_password")
        Observable<CommonResponse> changeTradePassword(@Body JSONObject body);

        @GET("redpacket/records")
        Observable<RedpacketList> getRedpacketRecords(@Query("type") String type, @Query("page") int page,
                @Query("page_size") int pageSize, @Query("start_time") long startTime, @Query("end_time") long endTime);

        @GET("redpacket/covers")
        Observable<List<RedpacketCover>> fetchCovers();

        @POST("redpacket/send")
        Observable<JSONObject> send(@Body JSONObject body);

        @GET("redpacket/detail")
        Observable<RedpacketInfo> getRedpacketDetail(@Query("redpacket_no") String redpacketNo);

        @GET("redpacket/claims")
        Observable<List<RedpacketClaim>> getRedpacketClaims(@Query("redpacket_no") String redpacketNo);

        @POST("redpacket/claim")
        Observable<JSONObject> claim(@Body JSONObject body);
    }

    /**
     * Called for every request instead of being stored in a field; whatever createService returns
     * is used as is.
     */
    private static Service service() {
        return createService(Service.class);
    }

    public void getWalletInfo(SimpleCallback<WalletInfo> callback) {
        request(service().getWalletInfo(), callback);
    }

    /** transferNo identifies the transfer, so a retry under the same number is not paid twice. */
    public void transfer(String toUid, long amountCent, String tradePassword, String transferNo, String remark,
            SimpleCallback<JSONObject> callback) {
        // Keys are the server's snake_case field names. The amount stays a long count of cents, so
        // 12.50 yuan is sent as 1250.
        JSONObject body = new JSONObject();
        body.put("to_uid", toUid);
        body.put("amount_cent", amountCent);
        body.put("trade_password", tradePassword);
        body.put("transfer_no", transferNo);
        body.put("remark", remark);
        request(service().transfer(body), callback);
    }

    /**
     * page and pageSize go into the query unchanged, with no bounds checked here.
     */
    public void getWalletLedgers(int page, int pageSize, SimpleCallback<WalletLedgerList> callback) {
        request(service().getWalletLedgers(page, pageSize), callback);
    }

    public void setTradePassword(String password, SimpleCallback<CommonResponse> callback) {
        // Setting a first password uses POST and changing it uses PUT on the same path; the HTTP
        // method is what picks the operation.
        JSONObject body = new JSONObject();
        body.put("trade_password", password);
        request(service().setTradePassword(body), callback);
    }

    public void changeTradePassword(String oldPassword, String newPassword, SimpleCallback<CommonResponse> callback) {
        JSONObject body = new JSONObject();
        body.put("old_password", oldPassword);
        // The new password goes under the same trade_password key that setTradePassword uses, next
        // to old_password.
        body.put("trade_password", newPassword);
        request(service().changeTradePassword(body), callback);
    }

    /** type is "received" or "sent"; the range is in seconds. */
    public void getRedpacketRecords(String type, int page, int pageSize, long startTime, long endTime,
            SimpleCallback<RedpacketList> callback) {
        // All five values go into the query unchanged; the caller must supply a type the server
        // accepts and a matching time range.
        request(service().getRedpacketRecords(type, page, pageSize, startTime, endTime), callback);
    }

    public void fetchCovers(SimpleCallback<List<RedpacketCover>> callback) {
        request(service().fetchCovers(), callback);
    }

    /** body: channel_id, channel_type, type, amount_cent (the total), count, message, trade_password, request_no, cover_id. */
    public void send(JSONObject body, SimpleCallback<JSONObject> callback) {
        // The caller's body is sent as given, with no keys added, checked or copied here, so every
        // listed key must already be set.
        request(service().send(body), callback);
    }

    public void getRedpacketDetail(String redpacketNo, SimpleCallback<RedpacketInfo> callback) {
        request(service().getRedpacketDetail(redpacketNo), callback);
    }

    public void getRedpacketClaims(String redpacketNo, SimpleCallback<List<RedpacketClaim>> callback) {
        request(service().getRedpacketClaims(redpacketNo), callback);
    }

    /** The reply's "amount" is the claimed share in yuan, as a string. */
    public void claim(String redpacketNo, SimpleCallback<JSONObject> callback) {
        // Only the packet number goes in the body.
        JSONObject body = new JSONObject();
        body.put("redpacket_no", redpacketNo);
        request(service().claim(body), callback);
    }
}
