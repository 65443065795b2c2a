/*
 * Binds a LinearLayout-rooted layout that holds one required edit field used as the search input.
 * bind does a single lookup and throws with the field's resource name if it is absent.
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

public final class SearchBarBinding implements ViewBinding {
    private final LinearLayout root;

    public final AppCompatEditText searchInput;

    private SearchBarBinding(
            LinearLayout root,
            AppCompatEditText searchInput
    ) {
        this.root = root;
        this.searchInput = searchInput;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SearchBarBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static SearchBarBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // parent provides layout params only; addView needs it to be non-null when attachToParent
        // is true.
        View view = inflater.inflate(LayoutIds.searchBar, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SearchBarBinding bind(View rootView) {
        // The field is searched under the root's descendants; a miss turns the id into its
        // resource name for the exception message.
        int id = ViewIds.inputEt;
        AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
        if (searchInput == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout, or this cast throws a ClassCastException.
        return new SearchBarBinding((LinearLayout) rootView, searchInput);
    }
}
