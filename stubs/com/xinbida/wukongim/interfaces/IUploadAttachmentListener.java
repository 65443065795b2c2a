// Stand-in for the WuKong IM SDK's attachment-upload hook (the SDK is not served here): the app
// registers it with MsgManager.addOnUploadAttachListener; a media message sent without a url is
// handed to it, and sent once it reports the upload through the result listener.
package com.xinbida.wukongim.interfaces;

import com.xinbida.wukongim.entity.WKMsg;

public interface IUploadAttachmentListener {
    void onUploadAttachmentListener(WKMsg msg, IUploadAttacResultListener listener);
}
