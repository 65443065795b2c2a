// Stand-in for the WuKong IM SDK's storage holder (the SDK is not served here): the device database
// that the managers keep their tables in. The app's Application calls init(context) at start.
package com.xinbida.wukongim;

import android.content.Context;

import com.xinbida.wukongim.db.WKDBHelper;

public final class WKIMApplication {
    private static final WKIMApplication instance = new WKIMApplication();
    private Context context;
    private WKDBHelper dbHelper;

    public static WKIMApplication getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        if (dbHelper != null) {
            dbHelper.close();
        }
        dbHelper = null;
    }

    public synchronized WKDBHelper getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new WKDBHelper(context);
        }
        return dbHelper;
    }

    private WKIMApplication() {
    }
}
