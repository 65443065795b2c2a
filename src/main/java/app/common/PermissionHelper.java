/*
 * Singleton that requests runtime permissions through PermissionRequester. On denial it shows a
 * dialog that can open this app's system settings page. Results are reported through
 * PermissionCallback.
 */
package app.common;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import app.resid.Strings;
import app.theme.ThemeUtils;
import com.chat.base.utils.rxpermissions.PermissionRequester;

public class PermissionHelper {

    public static PermissionHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private PermissionHelper() {
    }

    public void requestPermissions(PermissionCallback callback, FragmentActivity activity, String deniedMessage, String... permissions) {
        // The subscriber receives one combined granted flag for all the requested permissions.
        new PermissionRequester(activity).request(permissions).subscribe(granted -> {
            if (!granted) {
                InputDialogManager.getInstance().showDialog(
                        activity,
                        activity.getString(Strings.dialogTitle),
                        deniedMessage,
                        false,
                        activity.getString(Strings.dialogNegative),
                        activity.getString(Strings.dialogPositive),
                        0,
                        ThemeUtils.primaryColor,
                        which -> {
                            // Choice 1 opens this package's application-details settings screen.
                            if (which == 1) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + activity.getPackageName());
                                intent.setData(uri);
                                activity.startActivity(intent);
                            }
                            // Reports true only when choice 0 was picked; the settings choice
                            // reports false.
                            callback.onDialogResult(which == 0);
                        }
                );
            }
            // Runs right after the dialog is shown, without waiting for the user's choice, so
            // onGranted(false) reaches the caller before onDialogResult.
            callback.onGranted(granted);
        });
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first initialized.
     */
    private abstract static class SingletonHolder {
        static final PermissionHelper INSTANCE = new PermissionHelper();
    }

    public interface PermissionCallback {
        void onGranted(boolean granted);

        void onDialogResult(boolean action);
    }
}
