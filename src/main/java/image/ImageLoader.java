/*
 * Hands image loading to Glide from one shared instance: loadImage starts a request for the url
 * and places the result in the given view.
 */
package image;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads the app's remote images into views (through Glide). */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void loadImage(Activity activity, String url, ImageView imageView) {
        Glide.with(activity).load(url).into(imageView);
    }

    private ImageLoader() {
    }
}
