/*
 * Binds the search_input layout's row and edit field to typed fields, inflating through bind,
 * which throws a NullPointerException naming whichever of its two IDs is missing first.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ViewIds;
import com.chat.uikit.LayoutIds;

public final class SearchInputBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout inputRow;
    /**
     * Final and never null on a built instance, because bind checks both lookups before calling
     * the private constructor.
     */
    public final AppCompatEditText inputField;

    private SearchInputBinding(LinearLayout rootView, LinearLayout inputRow, AppCompatEditText inputField) {
        this.rootView = rootView;
        this.inputRow = inputRow;
        this.inputField = inputField;
    }

    @Override public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchInputBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is only used for layout params. Attaching happens below by hand, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(LayoutIds.search_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchInputBinding bind(View rootView) {
        // Left holding search_input_row if the row is missing, or search_input_field if only the
        // field is absent. The error message reports that ID.
        int id;
        requireNonNullFailure: {
            id = ViewIds.search_input_row;
            LinearLayout inputRow = ViewBindings.findChildViewById(rootView, id);
            if (inputRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.search_input_field;
            AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
            if (inputField == null) {
                break requireNonNullFailure;
            }
            // The root is cast to LinearLayout only after both children are found.
            return new SearchInputBinding((LinearLayout) rootView, inputRow, inputField);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
