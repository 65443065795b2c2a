/*
 * An encoder selector that keeps, in their original order, only the hardware-accelerated encoders
 * from Media3's default choice for a MIME type.
 */
package video.compression;

import android.media.MediaCodecInfo;

import androidx.media3.transformer.EncoderSelector;
import androidx.media3.transformer.EncoderUtil;

import com.google.common.collect.ImmutableList;

public final class HardwareEncoderSelector implements EncoderSelector {

    public static final HardwareEncoderSelector INSTANCE = new HardwareEncoderSelector();

    private HardwareEncoderSelector() {
    }

    @Override
    public ImmutableList<MediaCodecInfo> selectEncoderInfos(String mimeType) {
        ImmutableList.Builder<MediaCodecInfo> hardwareEncoders = ImmutableList.builder();
        // The list comes back empty when none of the default encoders is hardware accelerated.
        for (MediaCodecInfo encoderInfo : DEFAULT.selectEncoderInfos(mimeType)) {
            if (EncoderUtil.isHardwareAccelerated(encoderInfo, mimeType)) {
                hardwareEncoders.add(encoderInfo);
            }
        }
        return hardwareEncoders.build();
    }
}
