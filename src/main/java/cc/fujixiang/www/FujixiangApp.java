package cc.fujixiang.www;

import android.app.Application;

/**
 * The app's process start: joins the parts that nothing else registers.
 */
public class FujixiangApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
