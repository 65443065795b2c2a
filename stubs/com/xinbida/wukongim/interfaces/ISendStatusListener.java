// Stand-in for the WuKong IM SDK's send-status hook (the SDK is not served here): the app registers
// it with MsgManager.addOnSendStatusListener and hears each sent message once its send settles
// (status 1 sent, 2 failed).
package com.xinbida.wukongim.interfaces;

import com.xinbida.wukongim.entity.WKMsg;

public interface ISendStatusListener {
    void onSendStatus(WKMsg msg);
}
