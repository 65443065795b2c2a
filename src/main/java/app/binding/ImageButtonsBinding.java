/*
 * Inflates or binds a LinearLayout holding three icon-and-container pairs and exposes each as a
 * final field. Both inflate overloads funnel into bind. bind looks the six children up by ID in a
 * fixed order and either returns a binding with every field non-null or throws naming the first
 * missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class ImageButtonsBinding implements ViewBinding {
    private final LinearLayout root;
    public final AppCompatImageView firstIcon;
    public final LinearLayout firstContainer;
    public final AppCompatImageView secondIcon;
    public final LinearLayout secondContainer;
    public final AppCompatImageView thirdIcon;
    public final LinearLayout thirdContainer;

    private ImageButtonsBinding(LinearLayout root, AppCompatImageView firstIcon, LinearLayout firstContainer, AppCompatImageView secondIcon, LinearLayout secondContainer, AppCompatImageView thirdIcon, LinearLayout thirdContainer) {
        this.root = root;
        this.firstIcon = firstIcon;
        this.firstContainer = firstContainer;
        this.secondIcon = secondIcon;
        this.secondContainer = secondContainer;
        this.thirdIcon = thirdIcon;
        this.thirdContainer = thirdContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attach, so the root is returned detached.
     */
    public static ImageButtonsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach; when attachToParent is true, the root is added
     * with addView afterwards. In that case parent must be non-null, or addView throws
     * NullPointerException. A non-null parent still lets the inflater build layout parameters for
     * the root.
     */
    public static ImageButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.image_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so when a child is missing, the root has already been added
        // to parent by the time the exception is thrown.
        return bind(root);
    }

    public static ImageButtonsBinding bind(View rootView) {
        // Overwritten before each lookup, so it names the failed ID when the chain stops.
        int id;
        id = ViewIds.first_icon;
        AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
        if (firstIcon != null) {
            id = ViewIds.first_container;
            LinearLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer != null) {
                id = ViewIds.second_icon;
                AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
                if (secondIcon != null) {
                    id = ViewIds.second_container;
                    LinearLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
                    if (secondContainer != null) {
                        id = ViewIds.third_icon;
                        AppCompatImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
                        if (thirdIcon != null) {
                            id = ViewIds.third_container;
                            LinearLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
                            if (thirdContainer != null) {
                                return new ImageButtonsBinding((LinearLayout) rootView, firstIcon, firstContainer, secondIcon, secondContainer, thirdIcon, thirdContainer);
                            }
                        }
                    }
                }
            }
        }
        // Example: if first_icon through second_container are found but third_icon is not, the
        // message names ViewIds.third_icon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
