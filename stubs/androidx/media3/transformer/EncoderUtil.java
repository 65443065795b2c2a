// Stand-in for media3's androidx.media3.transformer.EncoderUtil (media3 is not served here).
package androidx.media3.transformer;

import android.media.MediaCodecInfo;

public final class EncoderUtil {
    /** Whether the codec runs on the device's hardware, as the platform reports it. */
    public static boolean isHardwareAccelerated(MediaCodecInfo encoderInfo, String mimeType) {
        // This platform call needs API 29; media3 also handles older devices.
        return encoderInfo.isHardwareAccelerated();
    }

    private EncoderUtil() {
    }
}
