package app.transcode;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;

/** Hands a resource on unchanged (Glide's unit transcoder). */
public class DefaultTranscoder extends UnitTranscoder {
}
