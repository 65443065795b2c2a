/*
 * Plain reply fields plus one helper that picks the error text to show.
 */
package charitydata;

/**
 * The server's answer to a charity code: on success the page url, otherwise a message.
 */
public class CharityInfo {
    public boolean success;
    public String url;
    public int code;
    public int status;
    public String message;
    public String msg;

    /** The server's "message", else its "msg", else the default text. */
    public String getErrorMessage() {
        // Blank counts as missing: message "  " with msg " bad " gives "bad", and the chosen text
        // comes back trimmed.
        if (message != null && !message.trim().isEmpty()) {
            return message.trim();
        }
        if (msg != null && !msg.trim().isEmpty()) {
            return msg.trim();
        }
        return "验证码错误";
    }
}
