/*
 * Bridges compressor events to the coordinator's compress listener. A cancelled compression is
 * reported as onComplete. A compressed result first writes its dimensions into the shared video
 * content and marks the output file as sendable mp4 in the gateway's cache, and the output file is
 * then passed on.
 */
package com.chat.uikit.chat.manager;

import com.chat.uikit.chat.video.VideoCompressionDecision;
import com.xinbida.wukongim.msgmodel.WKVideoContent;

import video.compression.CompressionListener;
import video.compression.CompressionResult;

class CompressionListenerAdapter implements CompressionListener {
    final WKVideoContent content;
    final BunnyVideoSendCoordinator.CompressListener listener;
    final VideoCompressionDecision decision;
    final VideoSendGateway gateway;

    CompressionListenerAdapter(VideoSendGateway gateway, BunnyVideoSendCoordinator.CompressListener listener, WKVideoContent content, VideoCompressionDecision decision) {
        this.gateway = gateway;
        this.listener = listener;
        this.content = content;
        this.decision = decision;
    }

    @Override
    public void onCancelled() {
        // Cancellation is not treated as a failure; the listener sees it as onComplete.
        listener.onComplete();
    }

    @Override
    public void onProgress(int progress) {
        listener.onProgress(progress);
    }

    @Override
    public void onComplete(CompressionResult result) {
        if (result.isCompressed()) {
            // 压缩输出为 mp4：回填尺寸，并把输出文件记为 mp4 类型
            content.width = result.getWidth() > 0 ? result.getWidth() : decision.getWidth();
            content.height = result.getHeight() > 0 ? result.getHeight() : decision.getHeight();
            VideoSendGateway.rememberMimeTypeOf(gateway, result.getFile(), true);
        }
        listener.onCompressed(result.getFile());
    }
}
