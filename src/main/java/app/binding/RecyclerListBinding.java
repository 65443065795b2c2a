/*
 * Binds a LinearLayout-rooted layout that holds a single required RecyclerView. With only one
 * lookup, bind checks it directly and needs no labelled block.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class RecyclerListBinding implements ViewBinding {
    private final LinearLayout root;

    public final RecyclerView list;

    private RecyclerListBinding(
            LinearLayout root,
            RecyclerView list
    ) {
        this.root = root;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RecyclerListBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static RecyclerListBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // parent supplies layout params; attaching is done by addView and needs a non-null parent.
        View view = inflater.inflate(LayoutIds.recyclerList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RecyclerListBinding bind(View rootView) {
        // If the list is missing, the id's resource name goes into a NullPointerException and no
        // binding is created.
        int id = ViewIds.recyclerView;
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout; any other root type fails with a ClassCastException.
        return new RecyclerListBinding((LinearLayout) rootView, list);
    }
}
