/*
 * Inflates or wraps the paged-list layout and resolves five required child views by id into public
 * final fields, kept next to the LinearLayout root. Both inflate overloads end in bind, and bind
 * is the only caller of the private constructor, so any binding returned has every field set. bind
 * checks the views in a fixed order and throws on the first missing one, naming that id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class FragmentPagedListBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView titleText;

    public final TextView emptyText;

    public final RecyclerView list;

    public final ProgressBar loadingBar;

    /**
     * Bound to ViewIds.progress_bar rather than an id named after the field;
     * ItemMediaMessageBinding binds the same id as its progress field.
     */
    public final ProgressBar footerProgress;

    private FragmentPagedListBinding(LinearLayout rootView, TextView titleText, TextView emptyText,
            RecyclerView list, ProgressBar loadingBar, ProgressBar footerProgress) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.list = list;
        this.loadingBar = loadingBar;
        this.footerProgress = footerProgress;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentPagedListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentPagedListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so the inflater can build the root's layout parameters from it, but
        // attaching is left to the next step; with attachToParent true and a null parent, addView
        // throws NullPointerException.
        View root = inflater.inflate(LayoutIds.fragment_paged_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPagedListBinding bind(View rootView) {
        int id;
        // Each step assigns id before searching, so when a lookup returns null and breaks out of
        // this block, id names exactly the missing view. Views later in the order are never looked
        // up.
        missingId:
        {
            id = ViewIds.list_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.list_empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.paged_list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ViewIds.loading_bar;
            ProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingBar == null) {
                break missingId;
            }

            id = ViewIds.progress_bar;
            ProgressBar footerProgress = ViewBindings.findChildViewById(rootView, id);
            if (footerProgress == null) {
                break missingId;
            }

            // The root is cast only after all five lookups succeed, so a root that is not a
            // LinearLayout fails here with ClassCastException instead of a missing-id error.
            return new FragmentPagedListBinding((LinearLayout) rootView, titleText, emptyText, list, loadingBar, footerProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
