/*
 * Singleton helper for image work. It loads bitmaps with Glide, sizes a picture for display from
 * the screen dimensions, finds the newest MediaStore image added within the last minute, renders a
 * View into a bitmap, and saves a bitmap as a JPEG, optionally registering it with the gallery.
 * The methods share no state and can be used independently.
 */
package app.common;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resid.AppContextHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chat.base.config.PathConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    private ImageUtil() {
    }

    /**
     * The instance is created when SingletonHolder is first initialized, on the first call.
     */
    public static ImageUtil getInstance() {
        return SingletonHolder.getInstance();
    }

    public void loadBitmap(Context context, String url, BitmapCallback callback) {
        // Target.SIZE_ORIGINAL is Glide's original-size marker, so the bitmap is loaded at full
        // resolution. The callback fires only on success, and nothing is reported on failure.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.onBitmap(resource);
            }
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 重新计算图片宽度和高度
     */
    public int[] computeSize(int width, int height) {
        // The bounding box is half the screen width by a quarter of the screen height. Example on
        // a 1080x1920 screen: the box is 540x480. A 2000x1000 image gives widthScale ≈ 3.70, so
        // the height becomes 270, which is above the 1080/6 = 180 floor, giving 540x270. Images
        // that fall into neither resize branch, for example a wide image narrower than 540, keep
        // the full 540x480 box.
        int[] arr = new int[2];
        int maxIntervalWidth = DisplayUtils.getScreenWidth() / 2;
        int maxIntervalHeight = DisplayUtils.getScreenHeight() / 4;
        int imageWidth = maxIntervalWidth;
        int imageHeight = maxIntervalHeight;
        if (width == height) {
            // 正方形
            imageWidth = maxIntervalWidth;
            imageHeight = maxIntervalWidth;

        } else if (width > height) {
            if (width >= maxIntervalWidth) {
                // 宽度大于允许的最大间隔值
                imageWidth = maxIntervalWidth;
                float widthScale = width / (float) maxIntervalWidth;
                imageHeight = (int) (height / widthScale);
                if (imageHeight < DisplayUtils.getScreenWidth() / 6) {
                    imageHeight = DisplayUtils.getScreenWidth() / 6;
                }
            }
        } else if (height > width) {
            if (height > maxIntervalHeight) {
                // 高度超过最大间隔高度
                imageHeight = maxIntervalHeight;
                float heightScale = height / (float) maxIntervalHeight;
                imageWidth = (int) (width / heightScale);
                if (imageWidth < DisplayUtils.getScreenWidth() / 6) {
                    imageWidth = DisplayUtils.getScreenWidth() / 6;
                }
            }

        }
        // Widens anything narrower than 120dp and stretches the height by the factor (2 -
        // width/120dp). For example, at a density where dp(120) = 360, a width of 180 gives a
        // factor of 1.5, so the height is multiplied by 1.5.
        if (imageWidth < DisplayUtils.dp(120f)) {
            imageHeight = (int) ((1f - (float) imageWidth / DisplayUtils.dp(120f) + 1f) * imageHeight);
            imageWidth = DisplayUtils.dp(120f);
        }

        arr[0] = imageWidth; // 宽
        arr[1] = imageHeight;// 高

        // Final 130dp minimum width. It is applied without rescaling the height.
        if (arr[0] < DisplayUtils.dp(130f)) {
            arr[0] = DisplayUtils.dp(130f);
        }
        return arr;
    }

    /**
     * Returns the DATA path of the most recently added image whose DATE_ADDED (in seconds) falls
     * within the last 60 seconds. It returns null when no row matches or when the query throws.
     * The cursor is closed in every case.
     */
    public String queryLatestImagePath() {
        Cursor cursor = null;
        try {
            cursor = AppContextHolder.getInstance().getContext().getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.DATE_ADDED + " >= ?",
                    new String[]{"" + (System.currentTimeMillis() / 1000 - 60)},
                    MediaStore.Images.Media.DATE_ADDED + " DESC"
            );

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public Bitmap captureView(View view) {
        // Uses the measured size, so the view must already have been measured with a non-zero
        // width and height, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    public void saveBitmap(Context context, Bitmap bitmap, boolean needGallery, PathCallback callback) {
        // The file name is the millisecond timestamp, so two saves within the same millisecond
        // write to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(PathConfig.imageDir, fileName);

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 100. If writing fails, the method returns before the callback runs
            // and before the gallery is touched.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        // The path is reported only once the write above succeeded.
        if (callback != null) {
            callback.onPath(file.getAbsolutePath());
        }

        if (needGallery) {
            try {
                // Inserts the saved file into MediaStore under the same file name. The broadcast
                // that follows asks the media scanner to index the file at its own path.
                MediaStore.Images.Media.insertImage(
                        context.getContentResolver(),
                        file.getAbsolutePath(),
                        fileName,
                        null
                );
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE lazily and once, when this class is first used.
     */
    private abstract static class SingletonHolder {
        private static final ImageUtil INSTANCE = new ImageUtil();

        static ImageUtil getInstance() {
            return INSTANCE;
        }
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public interface PathCallback {
        void onPath(String filePath);
    }
}
