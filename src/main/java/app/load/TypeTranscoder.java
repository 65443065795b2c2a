package app.load;

/** A handler kept in TranscoderRegistry's buckets under a decoded and a transcoded class. */
public interface TypeTranscoder {
}
