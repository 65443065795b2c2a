/*
 * Immutable named collection of untyped items, made through TagSetBuilder with an empty name and
 * an empty list by default.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TagSet {

    private static final TagSet DEFAULT = TagSet.builder().build();

    TagSet(String name, List items) {
        this.name = name;
        this.items = items;
    }

    private final String name;

    private final List items;

    public static TagSetBuilder builder() {
        return new TagSetBuilder();
    }

    public List getItems() {
        return this.items;
    }

    public String getName() {
        return this.name;
    }

    public static final class TagSetBuilder {

        private String name = "";

        private List items = new ArrayList<>();

        TagSetBuilder() {
        }

        public TagSet build() {
            // Wraps whatever list setItems supplied in an unmodifiable view without copying, so
            // later changes its owner makes to that list still show through getItems.
            return new TagSet(name, Collections.unmodifiableList(items));
        }

        /**
         * Replaces the default list with the caller's own list object; passing null makes build()
         * throw inside Collections.unmodifiableList.
         */
        public TagSetBuilder setItems(List items) {
            this.items = items;
            return this;
        }

        public TagSetBuilder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
