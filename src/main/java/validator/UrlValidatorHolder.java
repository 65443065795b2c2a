package validator;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Which urls the app opens in its web pages: http or https, with a host.
 */
public abstract class UrlValidatorHolder {

    public static boolean isValid(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        return ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))
                && !TextUtils.isEmpty(uri.getHost());
    }
}
