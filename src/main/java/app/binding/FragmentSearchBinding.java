/*
 * Wraps the search screen's layout: a LinearLayout root with six required children, including a
 * SmartRefreshLayout, the search input and a clear button, exposed as public final fields. inflate
 * creates the view tree from LayoutIds.fragment_search and hands its root to bind. bind looks up
 * each child by id and builds the binding only when all are found; otherwise it throws with the
 * missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentSearchBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView emptyText;

    public final RecyclerView list;

    public final SmartRefreshLayout refreshLayout;

    public final AppCompatEditText searchInput;

    public final AppCompatImageView clearButton;

    public final LinearLayout header;

    private FragmentSearchBinding(LinearLayout rootView, TextView emptyText, RecyclerView list,
            SmartRefreshLayout refreshLayout, AppCompatEditText searchInput, AppCompatImageView clearButton,
            LinearLayout header) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.header = header;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the root comes back unattached and has no parent to build
     * its layout parameters from.
     */
    public static FragmentSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSearchBinding bind(View rootView) {
        int id;
        // A null lookup breaks to the throw below, so the error names the first absent view in
        // this order. For example, a layout lacking both search_input and clear_button reports
        // search_input.
        missingId:
        {
            id = ViewIds.search_empty_text;
            // findChildViewById is generic, so its result is cast to the declared type on
            // assignment; a view with this id but a different type throws ClassCastException here
            // instead of breaking.
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.search_list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // ViewIds.refresh_layout is also read by FragmentSettingsBinding, and each binding
            // resolves it only under its own root.
            id = ViewIds.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.search_input;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }

            id = ViewIds.clear_button;
            AppCompatImageView clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }

            id = ViewIds.search_header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }

            // Reaching this line means all six lookups succeeded; the root is cast to LinearLayout
            // only now.
            return new FragmentSearchBinding((LinearLayout) rootView, emptyText, list, refreshLayout, searchInput, clearButton, header);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
