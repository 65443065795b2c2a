/*
 * Wraps the crop view from the cropper library's crop_image_activity layout as a view binding. The
 * layout's root is itself the CropImageView, so root and cropImageView always hold the same
 * instance. Both inflate overloads inflate without attaching, add the view to the parent only when
 * asked, and then pass it to from, which checks it and casts it.
 */
package app.ui.crop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;
import com.canhub.cropper.CropImageView;
import com.canhub.cropper.R;

public final class CropViewBinding implements ViewBinding {
    private final CropImageView root;

    public final CropImageView cropImageView;

    private CropViewBinding(CropImageView root, CropImageView cropImageView) {
        this.root = root;
        this.cropImageView = cropImageView;
    }

    public static CropViewBinding from(View view) {
        if (view == null) throw new NullPointerException("rootView");
        // A root of any other view type fails here with ClassCastException, because the binding
        // assumes the layout root is the crop view.
        CropImageView root = (CropImageView) view;
        return new CropViewBinding(root, root);
    }

    public static CropViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CropViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters. Attaching happens on the next line, so
        // from always receives the inflated root itself and not the parent.
        View view = inflater.inflate(R.layout.crop_image_activity, parent, false);
        if (attachToParent) parent.addView(view);
        return from(view);
    }

    @Override
    public CropImageView getRoot() { return root; }
}
