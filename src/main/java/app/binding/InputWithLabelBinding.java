/*
 * Wraps a layout whose root is a LinearLayout holding an edit field and a text label. The inflate
 * methods hand the new view to bind, which finds both children under the root and fails with the
 * id of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class InputWithLabelBinding implements ViewBinding {
    private final LinearLayout root;

    public final AppCompatEditText input;

    public final TextView label;

    private InputWithLabelBinding(
            LinearLayout root,
            AppCompatEditText input,
            TextView label
    ) {
        this.root = root;
        this.input = input;
        this.label = label;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static InputWithLabelBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static InputWithLabelBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        View view = inflater.inflate(LayoutIds.inputWithLabel, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static InputWithLabelBinding bind(View rootView) {
        // The input is searched first, so if both views are absent only the input's id is
        // reported.
        int id = ViewIds.inputEt;
        // A missing view breaks out of this block so its id can be reported.
        missingId:
        {
            AppCompatEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }
            id = ViewIds.labelTv;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type fails
            // here with a ClassCastException rather than the missing-view message.
            return new InputWithLabelBinding((LinearLayout) rootView, input, label);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
