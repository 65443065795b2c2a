/*
 * Tests the app's common helpers on Robolectric with native graphics: a thread pool, the
 * permission helper, image saving and lookup, the keyboard listener, and small layout, log,
 * status-bar and locale helpers. The main looper is idled by hand wherever a helper posts work to
 * it. The MediaProvider below answers the media store calls that image saving and lookup make.
 */
package app.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.statusbar.StatusBarUtils;

import com.chat.base.config.PathConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import locale.RegionUtil;

/** The common helpers, each through its public calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonHelpersTest {

    @Test
    public void dispatchQueuePoolRunsTasksOnItsThreadsReusesAndRecyclesThem() throws Exception {
        // Twenty tasks on a pool of three: exactly three distinct threads must run them, so the
        // pool both caps and reuses its threads.
        DispatchQueuePool pool = new DispatchQueuePool(3);
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        CountDownLatch done = new CountDownLatch(20);
        for (int i = 0; i < 20; i++) {
            pool.execute(() -> {
                threads.add(Thread.currentThread());
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(3, threads.size());
        // Runs what the workers posted to the main looper after their tasks.
        shadowOf(Looper.getMainLooper()).idle();

        Thread reused = runOne(pool);
        assertTrue(threads.contains(reused));

        // Idle threads whose last task is over 30 s old end at the cleanup, and new ones follow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // join waits up to 5 s for the ended worker to exit before it is checked; the next task
        // must then land on a thread not seen before.
        reused.join(5000);
        assertFalse(reused.isAlive());
        assertFalse(threads.contains(runOne(pool)));
    }

    private static Thread runOne(DispatchQueuePool pool) throws InterruptedException {
        // A one-slot array lets the lambda hand back its thread.
        Thread[] ran = new Thread[1];
        CountDownLatch done = new CountDownLatch(1);
        pool.execute(() -> {
            ran[0] = Thread.currentThread();
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The worker stamps the task's time and posts its bookkeeping after the task returns: wait
        // until it waits for the next task, then run that bookkeeping.
        while (ran[0].getState() != Thread.State.WAITING) {
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ran[0];
    }

    @Test
    public void permissionHelperGrantsOrOffersTheSettingsPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShadowActivity shadowActivity = shadowOf(activity);
        List<String> events = new ArrayList<>();
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted(boolean granted) {
                events.add("granted " + granted);
            }

            @Override
            public void onDialogResult(boolean action) {
                events.add("dialog " + action);
            }
        };

        // The permission is already granted, so the callback sees only granted true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionHelper.getInstance().requestPermissions(callback, activity, "need camera", Manifest.permission.CAMERA);
        assertEquals(List.of("granted true"), events);

        events.clear();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PermissionHelper.getInstance().requestPermissions(callback, activity, "need camera", Manifest.permission.CAMERA);
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        // Answers the system request the helper made, as denied, to drive its result path by hand.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // After this click the events are granted false then dialog false, and the app-details
        // settings page for this package has been started.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("granted false", "dialog false"), events);
        Intent settings = shadowActivity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // The first denied request was answered directly, so the system still counts it pending and
        // answers a new one at once with empty arrays, as it does an interrupted request: denied.
        events.clear();
        PermissionHelper.getInstance().requestPermissions(callback, activity, "need camera", Manifest.permission.CAMERA);
        assertEquals(List.of("granted false"), events);
        // A new dialog is showing, not the earlier one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void imageUtilSavesUnderTheImageDirAndFindsTheNewestImage() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // The framework reads Robolectric's clock, the app the real one: set them alike.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Registered under the media authority, so the resolver's MediaStore calls reach
        // MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ContentValues old = new ContentValues();
        // Row 1, dated two minutes back, is an older entry pointing at cache/1.jpg.
        old.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000 - 120);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, old);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        String[] saved = new String[1];

        // The path arrives through the callback, and the array lets the lambda store it.
        ImageUtil.getInstance().saveBitmap(app, bitmap, true, path -> saved[0] = path);

        assertEquals(PathConfig.imageDir, new File(saved[0]).getParent());
        assertEquals(40, decode(saved[0]).getWidth());
        String newest = ImageUtil.getInstance().queryLatestImagePath();
        // The saved image became row 2, which is 2.jpg in the cache folder. Decoding it gives the
        // bitmap's height of 30, so saveBitmap also wrote through the store's openFile, and the
        // newest-first query puts that row ahead of row 1.
        assertEquals(new File(app.getCacheDir(), "2.jpg").getPath(), newest);
        assertEquals(30, decode(newest).getHeight());
        // The first broadcast carries the saved file's Uri as its data.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(new File(saved[0])), scan.getData());
    }

    private static Bitmap decode(String path) throws IOException {
        // try-with-resources closes the stream even if decoding fails.
        try (FileInputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    @Test
    public void softKeyboardListenerReportsAKeyboardBelowEightyPercent() {
        int screenHeight = DisplayUtils.getScreenHeight();
        // A one-slot array so that the view override reads whatever height the test sets.
        int[] visibleHeight = {screenHeight};
        View root = new View(RuntimeEnvironment.getApplication()) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                // Overridden so that the listener sees a chosen visible height instead of a real
                // window's.
                outRect.set(0, 0, 100, visibleHeight[0]);
            }
        };
        List<Integer> reports = new ArrayList<>();
        SoftKeyboardListener listener = new SoftKeyboardListener(root, new SoftKeyboardListener.KeyboardCallback() {
            @Override
            public void onKeyboardHeight(int height) {
                // Heights are negated so they cannot be mistaken for statuses 0 and 1 in the same
                // list.
                reports.add(-height);
            }

            @Override
            public void onStatus(int status) {
                reports.add(status);
            }
        });

        // Full height, then 81%: on a screen of 1000, a visible 810 stays above 80%, so neither
        // call reports.
        listener.onGlobalLayout();
        visibleHeight[0] = (int) (screenHeight * 0.81);
        listener.onGlobalLayout();
        assertTrue(reports.isEmpty());
        visibleHeight[0] = screenHeight / 2;
        // Half height reports status 1, then a positive height no larger than the hidden part.
        listener.onGlobalLayout();
        assertEquals(2, reports.size());
        assertEquals(1, (int) reports.get(0));
        assertTrue(-reports.get(1) > 0 && -reports.get(1) <= screenHeight - screenHeight / 2);
        visibleHeight[0] = screenHeight;
        listener.onGlobalLayout();
        // The second identical layout reports nothing, so only one status 0 follows the keyboard
        // closing.
        listener.onGlobalLayout();
        assertEquals(List.of(0), reports.subList(2, reports.size()));
    }

    @Test
    public void smallHelpersFollowTheirRules() {
        // ImageUtil.computeSize: a box of half the screen width by a quarter of its height (here
        // 320x470 px at density 1), narrow results widened to 120dp, widths floored at 130dp.
        ImageUtil images = ImageUtil.getInstance();
        assertArrayEquals(new int[]{160, 160}, images.computeSize(10, 10));
        assertArrayEquals(new int[]{160, 80}, images.computeSize(1280, 640));
        assertArrayEquals(new int[]{160, 117}, images.computeSize(20, 10));
        assertArrayEquals(new int[]{130, 165}, images.computeSize(600, 1000));

        // Sizes in dp; MATCH_PARENT and WRAP_CONTENT pass through.
        LinearLayout.LayoutParams params = LayoutParamsUtil.createLinearParams(-1, 48);
        // -1 is MATCH_PARENT and is kept; 48 is converted with DisplayUtils.dp.
        assertEquals(-1, params.width);
        assertEquals(DisplayUtils.dp(48), params.height);

        // Long messages are logged in 3900-character chunks, and only while DEBUG is on.
        LogUtil.logInfo("chunks", "x".repeat(8000));
        assertTrue(ShadowLog.getLogsForTag("chunks").isEmpty());
        LogUtil.DEBUG = true;
        try {
            LogUtil.logInfo("chunks", "x".repeat(8000));
        } finally {
            LogUtil.DEBUG = false;
        }
        List<Integer> lengths = new ArrayList<>();
        ShadowLog.getLogsForTag("chunks").forEach(log -> lengths.add(log.msg.length()));
        // 8000 characters give two full chunks of 3900 and a last one of 200.
        assertEquals(List.of(3900, 3900, 200), lengths);

        // The light status bar flag is set and cleared on the window's decor view.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StatusBarUtils.setLightStatusBar(activity.getWindow(), true);
        // Masking with the flag ignores the other system UI bits.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR,
                activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarUtils.setLightStatusBar(activity.getWindow(), false);
        assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        assertFalse(RegionUtil.isChineseLocale());
        // Switching the qualifiers to zh-rCN changes the app's configuration locale, which
        // RegionUtil then reports as Chinese.
        RuntimeEnvironment.setQualifiers("zh-rCN");
        assertTrue(RegionUtil.isChineseLocale());
    }

    /** The device's media store: rows in memory, files in the cache folder. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Rows in insert order. A row's id is its index plus one, and its file is <id>.jpg in the
         * cache folder.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Copies the values so that the caller's object stays unchanged, then adds _ID and
            // DATA.
            ContentValues row = new ContentValues(values);
            row.put(MediaStore.Images.Media._ID, rows.size() + 1);
            row.put(MediaStore.Images.Media.DATA, new File(getContext().getCacheDir(), (rows.size() + 1) + ".jpg").getPath());
            rows.add(row);
            // After the add, rows.size() equals the id just given.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Maps the id in the Uri back to its row and opens that row's file; parseMode turns
            // strings such as "w" into flags that create the file.
            String path = rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.Images.Media.DATA);
            return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.parseMode(mode));
        }

        /** Answers "date_added >= ?" newest first. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = rows.size() - 1; i >= 0; i--) {
                // Only the first selection argument is read; the selection text itself is not
                // parsed.
                if (rows.get(i).getAsLong(MediaStore.Images.Media.DATE_ADDED) >= Long.parseLong(selectionArgs[0])) {
                    Object[] values = new Object[projection.length];
                    for (int c = 0; c < projection.length; c++) {
                        // Columns follow the projection, and a key the row lacks gives null.
                        values[c] = rows.get(i).get(projection[c]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Reports one row updated without changing any row.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }
}
