/*
 * Global-layout listener that infers whether the soft keyboard is open by comparing the window's
 * visible height with the screen height. While the keyboard is open, every layout pass reports
 * status 1 together with an estimated keyboard height. Status 0 is reported only once, when the
 * keyboard goes from open to closed.
 */
package app.common;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.resid.AppContextHolder;

import java.lang.reflect.Field;

public class SoftKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View rootView;
    private boolean keyboardShown;
    private final KeyboardCallback listener;

    public SoftKeyboardListener(View rootView, KeyboardCallback listener) {
        this.rootView = rootView;
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        // 判断窗口可见区域大小
        Rect rect = new Rect();
        // 获取当前页面窗口的显示范围
        rootView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = (rect.bottom - rect.top);
        int totalHeight = DisplayUtils.getScreenHeight();
        // Example: with a screen of 2000 px and a visible height of 1200 px, the ratio is 0.6.
        // That is below 0.8, so the keyboard counts as shown.
        double ratio = visibleHeight / (double) totalHeight;
        // 如果Window可见区域高度小于整个屏幕高度的80%,则表示软键盘显示中,否则软键盘为隐藏状态
        boolean hasKeyBoard = ratio < 0.8;

        // 30 px is the fallback used when the reflective lookup of the system status-bar dimension
        // fails. The lookup repeats on every layout pass.
        int statusBarHeight = 30;
        Class<?> dimenClass;
        try {
            dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimenInstance = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resourceId = (Integer.parseInt(field.get(dimenInstance).toString()));
            statusBarHeight = AppContextHolder.getInstance().getContext().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (hasKeyBoard) {
            // 键盘正在打开
            keyboardShown = true;
            listener.onStatus(1);
            // With the numbers above and a 60 px status bar, the reported height is 2000 - 1200 -
            // 60 = 740.
            listener.onKeyboardHeight(totalHeight - visibleHeight - statusBarHeight);

        } else {
            // Status 0 is sent only on the transition from shown, whereas status 1 repeats on
            // every layout pass while the keyboard is open.
            if (keyboardShown)
                // 键盘未显示
                listener.onStatus(0);
            keyboardShown = false;
        }
    }

    public interface KeyboardCallback {
        void onKeyboardHeight(int height);

        void onStatus(int status);
    }
}
