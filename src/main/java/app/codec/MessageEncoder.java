/*
 * A single static call serializes an Envelope with fastjson's defaults, so the object's getters
 * and fields decide the JSON keys.
 */
package app.codec;

import app.model.Envelope;

import com.alibaba.fastjson.JSON;

/** Encodes an envelope as UTF-8 JSON of its fields. */
public abstract class MessageEncoder {

    public static byte[] encode(Envelope envelope) {
        return JSON.toJSONBytes(envelope);
    }
}
