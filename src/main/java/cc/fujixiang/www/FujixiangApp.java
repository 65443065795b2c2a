package cc.fujixiang.www;

import android.app.Application;

import app.network.PlayerHttpConfig;
import app.resid.AppContextHolder;

import com.xinbida.wukongim.WKIMApplication;

/**
 * The app's process start: joins the parts that nothing else registers.
 */
public class FujixiangApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.getInstance().init(this);
        WKIMApplication.getInstance().init(this);
        PlayerHttpConfig.init();
    }
}
