/*
 * Binds a list screen whose LinearLayout root holds a status text, a RecyclerView, a
 * SmartRefreshLayout and a loading view. The inflate methods create the view tree and pass it to
 * bind. bind searches for the four children in a fixed order and constructs the binding only if
 * all are present. Otherwise it throws a NullPointerException that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.CommonLoadingView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListBinding2 implements ViewBinding {
    private final LinearLayout root;

    public final TextView statusText;

    public final RecyclerView list;

    public final SmartRefreshLayout refreshLayout;

    public final CommonLoadingView loadingView;

    private RefreshListBinding2(
            LinearLayout root,
            TextView statusText,
            RecyclerView list,
            SmartRefreshLayout refreshLayout,
            CommonLoadingView loadingView
    ) {
        this.root = root;
        this.statusText = statusText;
        this.list = list;
        this.refreshLayout = refreshLayout;
        this.loadingView = loadingView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * With no parent, the root is detached and gets no container layout params.
     */
    public static RefreshListBinding2 inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static RefreshListBinding2 inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // parent is used here only for layout params; addView below requires it to be non-null
        // whenever attachToParent is true.
        View view = inflater.inflate(LayoutIds.refreshList, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static RefreshListBinding2 bind(View rootView) {
        // id tracks the view being searched; if the status text and list exist but the refresh
        // layout does not, id is ViewIds.refreshLayout at the break and the loading view is never
        // searched.
        int id = ViewIds.statusTv;
        // A missing view breaks out of this block so its id can be reported.
        missingId:
        {
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = ViewIds.recyclerView;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            id = ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = ViewIds.loadingView;
            CommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            // All four views were checked above; the cast requires the layout root to be a
            // LinearLayout.
            return new RefreshListBinding2((LinearLayout) rootView, statusText, list, refreshLayout, loadingView);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
