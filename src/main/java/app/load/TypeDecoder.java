package app.load;

/** A handler kept in DecoderRegistry under the resource class it serves. */
public interface TypeDecoder {
}
