/*
 * Binds a LinearLayout-rooted layout with one required edit field. bind does a single lookup and
 * builds the binding, or throws with the field's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class SingleInputBinding implements ViewBinding {
    private final LinearLayout root;

    public final AppCompatEditText input;

    private SingleInputBinding(
            LinearLayout root,
            AppCompatEditText input
    ) {
        this.root = root;
        this.input = input;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SingleInputBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static SingleInputBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // parent supplies layout params only; addView needs it to be non-null when attachToParent
        // is true.
        View view = inflater.inflate(LayoutIds.singleInput, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SingleInputBinding bind(View rootView) {
        // Only the root's descendants are searched; if none has this id, the exception message
        // carries its resource name.
        int id = ViewIds.singleInputEt;
        AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
        if (input == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, otherwise this cast throws a ClassCastException.
        return new SingleInputBinding((LinearLayout) rootView, input);
    }
}
