/*
 * Holds one cover option in public fields, with a display string for lists.
 */
package com.chat.uikit.enity;

public class RedpacketCover {
    public String cover_id;
    public String name;
    public String image_url;
    public int sort;
    public boolean enabled;

    @Override
    public String toString() {
        // A null, empty or whitespace-only name falls back to cover_id.
        return name == null || name.trim().isEmpty() ? cover_id : name;
    }
}
