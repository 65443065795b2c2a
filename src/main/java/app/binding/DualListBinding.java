/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes two RecyclerViews and a
 * SmartRefreshLayout from inside it as final fields. Both inflate methods end in bind, which looks
 * the three views up in a fixed order. bind then either builds the binding through the private
 * constructor or throws, naming the first id it could not find, so any binding that exists has
 * every field set.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DualListBinding implements ViewBinding {
    private final LinearLayout root;

    public final RecyclerView topList;

    public final SmartRefreshLayout refreshLayout;

    public final RecyclerView bottomList;

    private DualListBinding(
            LinearLayout root,
            RecyclerView topList,
            SmartRefreshLayout refreshLayout,
            RecyclerView bottomList
    ) {
        this.root = root;
        this.topList = topList;
        this.refreshLayout = refreshLayout;
        this.bottomList = bottomList;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root gets no layout params from a container and is returned detached.
     */
    public static DualListBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static DualListBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // The parent is passed here only to supply layout params for the root; attaching is done
        // by addView below, so parent must be non-null whenever attachToParent is true.
        View view = inflater.inflate(LayoutIds.dualList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static DualListBinding bind(View rootView) {
        // id always holds the id being searched, so after a break it names the missing view; if
        // topList is found but the refresh layout is not, id equals ViewIds.refreshLayout when the
        // message is built.
        int id = ViewIds.recyclerView;
        // A missing view breaks out of this block so its id can be reported.
        missingId:
        {
            RecyclerView topList = ViewBindings.findChildViewById(rootView, id);
            if (topList == null) {
                break missingId;
            }
            id = ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = ViewIds.bottomRecyclerView;
            RecyclerView bottomList = ViewBindings.findChildViewById(rootView, id);
            if (bottomList == null) {
                break missingId;
            }

            return new DualListBinding((LinearLayout) rootView, topList, refreshLayout, bottomList);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
