/*
 * Binds the side_bar_list layout, which pairs a RecyclerView and a SmartRefreshLayout with a
 * QuickSideBarView, its QuickSideBarTipsView, add and search buttons, and an empty-state text.
 * inflate creates the tree and bind resolves all seven children by ID, returning a binding only
 * when each one is present. A missing child ends binding with a NullPointerException naming its
 * resource ID, so callers get either a complete binding or none.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.views.sidebar.QuickSideBarTipsView;
import com.chat.base.views.sidebar.QuickSideBarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SideBarListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatImageView addButton;
    /**
     * emptyText comes from list_empty_tv.
     */
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final AppCompatImageView searchButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * sideBar and sideBarTips are bound independently; the binding only stores them and links
     * neither one to the list.
     */
    @NonNull
    public final QuickSideBarView sideBar;
    @NonNull
    public final QuickSideBarTipsView sideBarTips;

    private SideBarListBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView addButton,
            @NonNull TextView emptyText, @NonNull AppCompatImageView searchButton,
            @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull QuickSideBarView sideBar, @NonNull QuickSideBarTipsView sideBarTips) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.emptyText = emptyText;
        this.searchButton = searchButton;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.sideBar = sideBar;
        this.sideBarTips = sideBarTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SideBarListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SideBarListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false; a true attachToParent then adds the root through
        // parent.addView, so parent must be non-null in that case.
        View root = inflater.inflate(LayoutIds.side_bar_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SideBarListBinding bind(@NonNull View rootView) {
        // Lookups begin with the side-bar tips view and end with the empty text; the first null
        // ends the chain. For example, a layout lacking both side_bar and add_iv is reported as
        // missing side_bar.
        int id = ViewIds.side_bar_tips;
        QuickSideBarTipsView sideBarTips = ViewBindings.findChildViewById(rootView, id);
        if (sideBarTips != null) {
            id = ViewIds.side_bar;
            QuickSideBarView sideBar = ViewBindings.findChildViewById(rootView, id);
            if (sideBar != null) {
                id = ViewIds.recycler_view;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = ViewIds.refresh_layout;
                    SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                    if (refreshLayout != null) {
                        // add_iv, search_iv, recycler_view and refresh_layout are the same IDs
                        // ListPageBinding reads, so both layouts use those names for their own
                        // views.
                        id = ViewIds.add_iv;
                        AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, id);
                        if (addButton != null) {
                            id = ViewIds.search_iv;
                            AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, id);
                            if (searchButton != null) {
                                id = ViewIds.list_empty_tv;
                                TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                if (emptyText != null) {
                                    // Fields are passed in constructor order, which differs from
                                    // the lookup order above.
                                    return new SideBarListBinding((LinearLayout) rootView, addButton, emptyText, searchButton, recyclerView, refreshLayout, sideBar, sideBarTips);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the integer ID into a package:id/entry string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
