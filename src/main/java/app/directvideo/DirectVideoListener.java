package app.directvideo;

/** direct 视频上传监听；回调可能发生在 OkHttp 线程，界面层必须自行切回主线程。 */
public interface DirectVideoListener {

    /** 上传在结束前被取消时回调。 */
    void onCancel();

    /**
     * video 与 cover 合并进度。
     *
     * @param percent 已发送字节占总字节比例，范围 0..100；总字节为 0 时固定为 0。
     */
    void onProgress(long bytesSent, long bytesTotal, int percent);

    /** video 与 cover 均在 2xx 后回调。 */
    void onSuccess();

    /** 本地文件、网络或服务端失败时回调。 */
    void onFailure(Exception exception);
}
