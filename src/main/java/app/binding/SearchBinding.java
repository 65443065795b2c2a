/*
 * Binds the search layout: a result RecyclerView, an AppCompatEditText input and a LinearLayout
 * named emptyLayout. bind finds the three below the root in that order. It either returns a
 * binding with all three set or throws with the resource name of the first one missing. The
 * inflate overloads inflate the layout and call bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class SearchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Resolved through the shared ViewIds.recyclerView id, the same one the contacts, refresh list
     * and section list bindings use.
     */
    @NonNull
    public final RecyclerView resultList;

    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final LinearLayout emptyLayout;

    /**
     * Private, so callers must go through bind.
     */
    private SearchBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView resultList,
            @NonNull AppCompatEditText searchInput, @NonNull LinearLayout emptyLayout) {
        this.rootView = rootView;
        this.resultList = resultList;
        this.searchInput = searchInput;
        this.emptyLayout = emptyLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The root stays detached and gets no layout params from a parent.
     */
    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is consulted for layout params during inflation. The root is added to it only when
     * attachToParent is true, which needs parent to be non-null.
     */
    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        // Any child that cannot be found breaks out so its id is reported.
        int id;
        missingId: {
            id = ViewIds.recyclerView;
            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
            if (resultList == null) {
                break missingId;
            }

            id = ViewIds.searchInput;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ViewIds.emptyLayout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout outer view; any other type throws
            // ClassCastException here.
            return new SearchBinding((LinearLayout) rootView, resultList, searchInput,
                    emptyLayout);
        }
        // For instance, if resultList and searchInput are found but emptyLayout is not, id is
        // ViewIds.emptyLayout and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
