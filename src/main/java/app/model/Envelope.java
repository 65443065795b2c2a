/*
 * Immutable message envelope holding bounds, a list of tag sets, settings and a label, put
 * together with EnvelopeBuilder and turned into bytes by passing itself to MessageEncoder.encode.
 * The builder starts with null bounds and settings, an empty tag list and an empty label, so unset
 * fields reach the encoder in those states.
 */
package app.model;

import app.codec.MessageEncoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Envelope {

    private static final Envelope DEFAULT = Envelope.builder().build();

    Envelope(Bounds bounds, List<TagSet> tags, Settings settings, String label) {
        this.bounds = bounds;
        this.tags = tags;
        this.settings = settings;
        this.label = label;
    }

    private final Bounds bounds;

    private final List<TagSet> tags;

    private final Settings settings;

    private final String label;

    public static EnvelopeBuilder builder() {
        return new EnvelopeBuilder();
    }

    public String getLabel() {
        return label;
    }

    public Settings getSettings() {
        return this.settings;
    }

    /**
     * Returns the read-only view made in build(); calling add or remove on it throws
     * UnsupportedOperationException.
     */
    public List<TagSet> getTags() {
        return this.tags;
    }

    public Bounds getBounds() {
        return this.bounds;
    }

    public static final class EnvelopeBuilder {

        private Bounds bounds = null;

        private List<TagSet> tags = new ArrayList<>();

        private Settings settings = null;

        private String label = "";

        EnvelopeBuilder() {
        }

        /**
         * Tags accumulate in call order, with duplicates and nulls kept as given; no setter
         * replaces the whole list.
         */
        public EnvelopeBuilder addTag(TagSet item) {
            tags.add(item);
            return this;
        }

        public Envelope build() {
            // unmodifiableList is a view, not a copy, so tags added to this same builder after
            // build() also show up in the envelope already built.
            return new Envelope(bounds, Collections.unmodifiableList(tags), settings, label);
        }

        public Envelope.EnvelopeBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Envelope.EnvelopeBuilder setSettings(Settings settings) {
            this.settings = settings;
            return this;
        }

        public Envelope.EnvelopeBuilder setBounds(Bounds bounds) {
            this.bounds = bounds;
            return this;
        }
    }

    /**
     * The byte layout is decided entirely by MessageEncoder; this class adds no framing of its
     * own.
     */
    public byte[] toBytes() {
        return MessageEncoder.encode(this);
    }
}
