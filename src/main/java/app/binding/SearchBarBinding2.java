/*
 * Inflates or binds a LinearLayout with a RecyclerView, a search input and an empty-state layout,
 * exposing the three as final fields. Both inflate overloads end in bind, which checks the
 * children in a fixed order and throws naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class SearchBarBinding2 implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout emptyLayout;
    public final RecyclerView listView;
    public final AppCompatEditText searchInput;

    private SearchBarBinding2(LinearLayout root, RecyclerView listView, AppCompatEditText searchInput, LinearLayout emptyLayout) {
        this.root = root;
        this.listView = listView;
        this.searchInput = searchInput;
        this.emptyLayout = emptyLayout;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SearchBarBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, then adds the root to parent itself when attachToParent is true;
     * parent must be non-null in that case.
     */
    public static SearchBarBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.search_bar2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchBarBinding2 bind(View rootView) {
        // Set before each lookup, so after a null result it holds the missing view's ID.
        int id;
        id = ViewIds.list_view;
        RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
        if (listView != null) {
            id = ViewIds.search_input;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput != null) {
                id = ViewIds.empty_layout;
                LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                if (emptyLayout != null) {
                    return new SearchBarBinding2((LinearLayout) rootView, listView, searchInput, emptyLayout);
                }
            }
        }
        // Example: with list_view and search_input present but empty_layout absent, the message
        // names ViewIds.empty_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
