package app.load;

/** A handler kept in EncoderRegistry under the data class it serves. */
public interface DataEncoder {
}
