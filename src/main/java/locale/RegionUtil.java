/*
 * Reports whether the country code of the app context's current configuration locale is exactly
 * "CN".
 */
package locale;

import app.resid.AppContextHolder;

public abstract class RegionUtil {

    public static boolean isChineseLocale() {
        return AppContextHolder.getInstance()
                .getContext()
                .getResources()
                .getConfiguration()
                .locale
                .getCountry()
                .equals("CN");
    }
}
