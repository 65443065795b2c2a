/*
 * An immutable pair of a drawable id and a label.
 */
package entity;

/**
 * One entry of the chat's "+" function panel: an icon and its name.
 */
public class ChatFunctionItem {
    public final int imageResource;
    public final String text;

    public ChatFunctionItem(int imageResource, String text) {
        this.imageResource = imageResource;
        this.text = text;
    }
}
