/*
 * Null-safe emptiness checks. A string of spaces counts as not empty, since nothing is trimmed.
 */
package video.compression;

public final class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }

    private StringUtils() {
    }
}
