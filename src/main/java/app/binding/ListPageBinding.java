/*
 * Binds the list_page layout: a back button, add and search buttons, a tip TextSwitcher, and a
 * RecyclerView with its SmartRefreshLayout. Inflation and binding are separate steps, so bind can
 * also wrap a tree inflated elsewhere, as long as it has a LinearLayout root and all six child
 * IDs. Every field is final and non-null once construction succeeds, because bind will not
 * construct the binding while any lookup is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ListPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView addButton;
    @NonNull
    public final AppCompatImageView backButton;
    /**
     * recyclerView and refreshLayout are found by separate IDs; bind does not check how the two
     * are nested.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final AppCompatImageView searchButton;
    /**
     * tipSwitcher is typed as TextSwitcher, so a view of another type at tip_switcher causes a
     * ClassCastException in bind.
     */
    @NonNull
    public final TextSwitcher tipSwitcher;

    private ListPageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView addButton,
            @NonNull AppCompatImageView backButton, @NonNull RecyclerView recyclerView,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull AppCompatImageView searchButton,
            @NonNull TextSwitcher tipSwitcher) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.searchButton = searchButton;
        this.tipSwitcher = tipSwitcher;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * This convenience form binds a detached tree; the caller adds getRoot() to its own hierarchy.
     */
    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so the view is added exactly
        // once, by the addView below.
        View root = inflater.inflate(LayoutIds.list_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPageBinding bind(@NonNull View rootView) {
        // The checks run back, recycler, refresh, add, search, then tip; the first null stops the
        // chain with id pointing at it. For example, a missing add_iv is reported even if
        // tip_switcher is missing too.
        int id = ViewIds.back_iv;
        AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = ViewIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = ViewIds.refresh_layout;
                SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                if (refreshLayout != null) {
                    id = ViewIds.add_iv;
                    AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, id);
                    if (addButton != null) {
                        id = ViewIds.search_iv;
                        AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, id);
                        if (searchButton != null) {
                            id = ViewIds.tip_switcher;
                            TextSwitcher tipSwitcher = ViewBindings.findChildViewById(rootView, id);
                            if (tipSwitcher != null) {
                                return new ListPageBinding((LinearLayout) rootView, addButton, backButton, recyclerView, refreshLayout, searchButton, tipSwitcher);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
