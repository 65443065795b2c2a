/*
 * Binds the single_image layout, whose only required child is an AppCompatImageView at image_iv,
 * held in the image field alongside the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class SingleImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView image;

    private SingleImageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Produces a detached tree; add getRoot() to a parent yourself.
     */
    @NonNull
    public static SingleImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, if given, only supplies layout parameters; attachment happens through addView
        // and requires a non-null parent.
        View root = inflater.inflate(LayoutIds.single_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleImageBinding bind(@NonNull View rootView) {
        // With a single lookup there is no chain: a found image yields the binding, and otherwise
        // the exception names image_iv.
        int id = ViewIds.image_iv;
        AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
        if (image != null) {
            // The root must be a LinearLayout for this cast to succeed.
            return new SingleImageBinding((LinearLayout) rootView, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
