/*
 * Binds the refresh_list layout, which holds a SmartRefreshLayout and two RecyclerViews. inflate
 * produces the root and delegates to bind. bind resolves the three children in order and
 * constructs the binding, or throws naming the first one missing. The outer view must be a
 * LinearLayout for the cast in bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by the shared ViewIds.recyclerView id.
     */
    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView headerList;

    /**
     * Private, so instances come only from bind, with all three views present.
     */
    private RefreshListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView listView,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView headerList) {
        this.rootView = rootView;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.headerList = headerList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, as addView is called on it directly.
     */
    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        // Any child that cannot be found breaks out so its id is reported.
        int id;
        missingId: {
            // The list is looked up before the refresh container, so if both are missing the error
            // reports the recyclerView id.
            id = ViewIds.recyclerView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.searchList;
            RecyclerView headerList = ViewBindings.findChildViewById(rootView, id);
            if (headerList == null) {
                break missingId;
            }

            return new RefreshListBinding((LinearLayout) rootView, listView, refreshLayout,
                    headerList);
        }
        // id is the one whose lookup failed; for example, it is ViewIds.searchList when only the
        // third view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
