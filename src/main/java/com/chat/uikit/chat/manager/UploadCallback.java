/*
 * Adapts FileUploadModel's upload listener to the WKIM attachment listener. On success it writes
 * the uploaded URL into the media content before reporting it; on failure it reports the content
 * unchanged. Either way the same content object goes back to the caller.
 */
package com.chat.uikit.chat.manager;

import com.xinbida.wukongim.interfaces.IUploadAttacResultListener;
import com.xinbida.wukongim.msgmodel.WKMediaMessageContent;

import app.upload.FileUploadModel;

class UploadCallback implements FileUploadModel.UploadListener {

    final IUploadAttacResultListener listener;
    final WKMediaMessageContent content;

    final VideoMessageSender sender;
    UploadCallback(VideoMessageSender sender, WKMediaMessageContent content, IUploadAttacResultListener listener) {
        this.sender = sender;
        this.content = content;
        this.listener = listener;
    }

    @Override
    public void onUploaded(String fileUrl) {
        // The URL is set before the listener runs, so the listener sees content that already
        // points at the uploaded file.
        content.url = fileUrl;
        listener.onUploadResult(true, content);
    }

    @Override
    public void onFailed() {
        listener.onUploadResult(false, content);
    }
}
