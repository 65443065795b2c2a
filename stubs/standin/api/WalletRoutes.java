/*
 * Stand-in for the app's API server, the wallet's endpoints (see ApiServer; state in WalletState):
 *   GET  wallet/info                        -> {uid, balance, balance_cent, has_trade_password, risk_frozen, wallet_frozen}
 *   POST wallet/transfer {to_uid, amount_cent, trade_password, transfer_no, remark}
 *        moves the money, a "transfer_out" row for the payer and "transfer_in" for the payee;
 *        400 {msg} for a blank or own recipient, an amount <= 0, a remark over 16 characters, a
 *        wrong or unset password or a low balance; 403 when frozen. A transfer_no already paid
 *        answers as before and pays nothing.
 *   GET  wallet/ledgers?page=&page_size=    -> {list, count}, newest first
 *   POST wallet/trade_password {trade_password}               sets the first password
 *   PUT  wallet/trade_password {old_password, trade_password} changes it
 * Admin (a run's or test's own calls):
 *   POST admin/wallet/credit {uid, amount_cent}                 credits, an "admin_adjust" row
 *   POST admin/wallet/frozen {uid, risk_frozen, wallet_frozen}  sets the frozen flags
 */
package standin.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class WalletRoutes {
    private final Map<String, JSONObject> transfers = new ConcurrentHashMap<>();

    static void register(ApiServer server) {
        WalletState wallets = server.state(WalletState.class, WalletState::new);
        WalletRoutes routes = server.state(WalletRoutes.class, WalletRoutes::new);
        server.route("GET", "wallet/info", r -> wallets.info(r.requireUid()));
        server.route("POST", "wallet/transfer", r -> routes.transfer(wallets, r.requireUid(), r.json()));
        server.route("GET", "wallet/ledgers", r -> wallets.ledgers(r.requireUid(),
                intQuery(r, "page", 1), intQuery(r, "page_size", 20)));
        server.route("POST", "wallet/trade_password", r -> {
            wallets.setTradePassword(r.requireUid(), null, r.json().getString("trade_password"));
            return new JSONObject();
        });
        server.route("PUT", "wallet/trade_password", r -> {
            JSONObject body = r.json();
            wallets.setTradePassword(r.requireUid(), String.valueOf(body.getString("old_password")), body.getString("trade_password"));
            return new JSONObject();
        });
        server.route("POST", "admin/wallet/credit", r -> {
            JSONObject body = r.json();
            wallets.credit(body.getString("uid"), body.getLongValue("amount_cent"), "admin_adjust", null, null, body.getString("reason"));
            return wallets.info(body.getString("uid"));
        });
        server.route("POST", "admin/wallet/frozen", r -> {
            JSONObject body = r.json();
            wallets.setFrozen(body.getString("uid"), body.getIntValue("risk_frozen") == 1, body.getIntValue("wallet_frozen") == 1);
            return wallets.info(body.getString("uid"));
        });
    }

    private JSONObject transfer(WalletState wallets, String uid, JSONObject body) {
        String toUid = body.getString("to_uid") == null ? "" : body.getString("to_uid").trim();
        String remark = body.getString("remark") == null ? "" : body.getString("remark");
        String transferNo = body.getString("transfer_no");
        if (toUid.isEmpty() || toUid.equals(uid)) {
            throw new ApiServer.Failure(400, "收款人无效");
        }
        if (remark.length() > 16) {
            throw new ApiServer.Failure(400, "备注不能超过16个字");
        }
        String key = transferNo == null ? "" : uid + "/" + transferNo;
        synchronized (this) {
            JSONObject done = transfers.get(key);
            if (done != null) {
                return done;
            }
            long amountCent = body.getLongValue("amount_cent");
            JSONObject row = wallets.pay(uid, amountCent, body.getString("trade_password"), "transfer_out", transferNo, toUid, remark);
            wallets.credit(toUid, amountCent, "transfer_in", transferNo, uid, remark);
            JSONObject result = new JSONObject();
            result.put("transfer_no", transferNo);
            result.put("balance_cent", row.getLongValue("balance_after_cent"));
            if (transferNo != null) {
                transfers.put(key, result);
            }
            return result;
        }
    }

    private static int intQuery(ApiServer.Request request, String name, int fallback) {
        String value = request.query(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }
}
