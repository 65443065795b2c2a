// Stand-in for media3's androidx.media3.transformer.Transformer (media3 is not served here): it
// decodes and encodes nothing. start() copies the input file to the output on the builder's looper,
// one chunk per message so getProgress and cancel run in between, then tells the listeners
// onCompleted (with the Presentation effect's size as the output's) or onError. A cancelled export
// tells no one.
package androidx.media3.transformer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.Effect;
import androidx.media3.effect.Presentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Transformer {
    public static final int PROGRESS_STATE_NOT_STARTED = 0;
    public static final int PROGRESS_STATE_AVAILABLE = 2;
    private static final int CHUNK_BYTES = 1 << 20;

    public interface Listener {
        void onCompleted(Composition composition, ExportResult exportResult);

        void onError(Composition composition, ExportResult exportResult, ExportException exportException);
    }

    private final Handler handler;
    private final List<Listener> listeners;
    private volatile int progress = -1;
    private volatile boolean cancelled;

    private Transformer(Builder builder) {
        handler = new Handler(builder.looper);
        listeners = new ArrayList<>(builder.listeners);
    }

    public void start(EditedMediaItem item, String path) {
        Composition composition = new Composition();
        // videoEncoderName is never set here, so listeners always get null; media3 names the
        // encoder it used.
        ExportResult result = new ExportResult();
        for (Effect effect : item.effects.videoEffects) {
            if (effect instanceof Presentation) {
                result.width = ((Presentation) effect).width;
                result.height = ((Presentation) effect).height;
            }
        }
        File input = new File(item.mediaItem.uri.getPath());
        progress = 0;
        handler.post(new Runnable() {
            private final byte[] buffer = new byte[CHUNK_BYTES];
            private FileInputStream in;
            private FileOutputStream out;
            private long copied;

            @Override
            public void run() {
                try {
                    if (in == null) {
                        in = new FileInputStream(input);
                        out = new FileOutputStream(path);
                    }
                    int read = cancelled ? -1 : in.read(buffer);
                    if (read >= 0) {
                        out.write(buffer, 0, read);
                        copied += read;
                        progress = (int) (copied * 100 / Math.max(1L, input.length()));
                        handler.post(this);
                        return;
                    }
                    close();
                    if (!cancelled) {
                        progress = 100;
                        for (Listener listener : listeners) {
                            listener.onCompleted(composition, result);
                        }
                    }
                } catch (IOException e) {
                    close();
                    for (Listener listener : listeners) {
                        listener.onError(composition, result, new ExportException("export failed", e));
                    }
                }
            }

            private void close() {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
            }
        });
    }

    /** PROGRESS_STATE_AVAILABLE with the percentage copied once started. */
    public int getProgress(ProgressHolder holder) {
        // After an export ends this still gives PROGRESS_STATE_AVAILABLE with the last percentage,
        // while media3 goes back to PROGRESS_STATE_NOT_STARTED.
        if (progress < 0) {
            return PROGRESS_STATE_NOT_STARTED;
        }
        holder.progress = progress;
        return PROGRESS_STATE_AVAILABLE;
    }

    public void cancel() {
        // The flag is never cleared, so a later start on the same Transformer copies nothing and
        // calls no listener; media3 accepts a new export after cancel.
        cancelled = true;
    }

    public static final class Builder {
        private final List<Listener> listeners = new ArrayList<>();
        /**
         * This is null on a thread without a looper, and build then fails in new Handler; media3
         * falls back to the main looper.
         */
        private Looper looper = Looper.myLooper();

        public Builder(Context context) {
        }

        public Builder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }

        public Builder setVideoMimeType(String mimeType) {
            return this;
        }

        public Builder setAudioMimeType(String mimeType) {
            return this;
        }

        public Builder setEncoderFactory(DefaultEncoderFactory encoderFactory) {
            return this;
        }

        public Builder addListener(Listener listener) {
            listeners.add(listener);
            return this;
        }

        public Transformer build() {
            return new Transformer(this);
        }
    }
}
