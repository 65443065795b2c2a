/*
 * Stand-in for the app's API server (see ApiServer): the wallets' state, in memory. A wallet starts
 * at zero; money enters only through credit() (the admin route's adjustments, a transfer's or a
 * red packet's receiving side) and leaves only through pay(), which checks the frozen flags, the
 * trade password and the balance. Every move writes a ledger row. Other areas (red packets) take it
 * with server.state(WalletState.class, WalletState::new) and debit/credit through pay()/credit().
 */
package standin.api;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WalletState {
    private final Map<String, Wallet> wallets = new HashMap<>();
    private long ledgerSequence;

    private static final class Wallet {
        long balanceCent;
        String tradePassword;
        boolean riskFrozen;
        boolean walletFrozen;
        final List<JSONObject> ledger = new ArrayList<>();
    }

    private Wallet wallet(String uid) {
        return wallets.computeIfAbsent(uid, k -> new Wallet());
    }

    /** {uid, balance, balance_cent, has_trade_password, risk_frozen, wallet_frozen} */
    public synchronized JSONObject info(String uid) {
        Wallet wallet = wallet(uid);
        JSONObject info = new JSONObject();
        info.put("uid", uid);
        info.put("balance", yuan(wallet.balanceCent));
        info.put("balance_cent", wallet.balanceCent);
        info.put("has_trade_password", wallet.tradePassword != null);
        info.put("risk_frozen", wallet.riskFrozen ? 1 : 0);
        info.put("wallet_frozen", wallet.walletFrozen ? 1 : 0);
        return info;
    }

    /** Adds amountCent to uid's wallet; returns the ledger row. */
    public synchronized JSONObject credit(String uid, long amountCent, String bizType, String bizNo, String counterpartyUid, String reason) {
        requirePositive(amountCent);
        Wallet wallet = wallet(uid);
        wallet.balanceCent += amountCent;
        return addLedger(uid, wallet, "credit", amountCent, bizType, bizNo, counterpartyUid, reason);
    }

    /**
     * Takes amountCent from uid's wallet after checking it may pay: not frozen, a trade password set
     * and given, enough balance. Returns the ledger row; refuses with a Failure otherwise.
     */
    public synchronized JSONObject pay(String uid, long amountCent, String tradePassword, String bizType, String bizNo, String counterpartyUid, String reason) {
        requirePositive(amountCent);
        Wallet wallet = wallet(uid);
        if (wallet.riskFrozen || wallet.walletFrozen) {
            throw new ApiServer.Failure(403, "钱包已冻结");
        }
        if (wallet.tradePassword == null) {
            throw new ApiServer.Failure(400, "请先设置支付密码");
        }
        if (!wallet.tradePassword.equals(tradePassword)) {
            throw new ApiServer.Failure(400, "支付密码错误");
        }
        if (wallet.balanceCent < amountCent) {
            throw new ApiServer.Failure(400, "余额不足");
        }
        wallet.balanceCent -= amountCent;
        return addLedger(uid, wallet, "debit", amountCent, bizType, bizNo, counterpartyUid, reason);
    }

    /** Sets the first trade password (oldPassword null) or changes it (oldPassword must match). */
    public synchronized void setTradePassword(String uid, String oldPassword, String newPassword) {
        Wallet wallet = wallet(uid);
        if (newPassword == null || !newPassword.matches("\\d{6}")) {
            throw new ApiServer.Failure(400, "支付密码须为6位数字");
        }
        if (oldPassword == null && wallet.tradePassword != null) {
            throw new ApiServer.Failure(400, "已设置支付密码，请修改");
        }
        if (oldPassword != null && !oldPassword.equals(wallet.tradePassword)) {
            throw new ApiServer.Failure(400, "当前支付密码错误");
        }
        wallet.tradePassword = newPassword;
    }

    public synchronized void setFrozen(String uid, boolean riskFrozen, boolean walletFrozen) {
        Wallet wallet = wallet(uid);
        wallet.riskFrozen = riskFrozen;
        wallet.walletFrozen = walletFrozen;
    }

    /** {list, count}: uid's ledger rows, newest first, page from 1. */
    public synchronized JSONObject ledgers(String uid, int page, int pageSize) {
        List<JSONObject> rows = wallet(uid).ledger;
        List<JSONObject> list = new ArrayList<>();
        for (int i = rows.size() - 1 - (Math.max(page, 1) - 1) * pageSize; i >= 0 && list.size() < pageSize; i--) {
            list.add(rows.get(i));
        }
        JSONObject result = new JSONObject();
        result.put("list", list);
        result.put("count", rows.size());
        return result;
    }

    private JSONObject addLedger(String uid, Wallet wallet, String direction, long amountCent, String bizType, String bizNo, String counterpartyUid, String reason) {
        JSONObject row = new JSONObject();
        row.put("ledger_no", "L" + (++ledgerSequence));
        row.put("uid", uid);
        row.put("direction", direction);
        row.put("amount_cent", amountCent);
        row.put("balance_after_cent", wallet.balanceCent);
        row.put("biz_type", bizType);
        row.put("biz_no", bizNo);
        row.put("reason", reason);
        row.put("counterparty_uid", counterpartyUid);
        row.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        wallet.ledger.add(row);
        return row;
    }

    private static void requirePositive(long amountCent) {
        if (amountCent <= 0) {
            throw new ApiServer.Failure(400, "金额无效");
        }
    }

    static String yuan(long cents) {
        return java.math.BigDecimal.valueOf(cents, 2).toPlainString();
    }
}
