// Stand-in for media3's androidx.media3.transformer.EncoderSelector (media3 is not served here):
// picks the device's encoders for a MIME type; DEFAULT lists every encoder the device has for it.
package androidx.media3.transformer;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import com.google.common.collect.ImmutableList;

public interface EncoderSelector {
    EncoderSelector DEFAULT = mimeType -> {
        ImmutableList.Builder<MediaCodecInfo> encoders = ImmutableList.builder();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() && ImmutableList.copyOf(info.getSupportedTypes()).contains(mimeType)) {
                encoders.add(info);
            }
        }
        return encoders.build();
    };

    ImmutableList<MediaCodecInfo> selectEncoderInfos(String mimeType);
}
