// Stand-in for the WuKong IM SDK's attachment-upload result (the SDK is not served here): the
// app's upload hook reports here whether the content's file went up (its url then set).
package com.xinbida.wukongim.interfaces;

import com.xinbida.wukongim.msgmodel.WKMessageContent;

public interface IUploadAttacResultListener {
    void onUploadResult(boolean success, WKMessageContent content);
}
