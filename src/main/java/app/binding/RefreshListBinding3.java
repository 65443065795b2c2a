/*
 * Inflates or binds a LinearLayout holding a title, an empty-state TextView, a SmartRefreshLayout,
 * a search row and two RecyclerViews, and keeps each as a final field. Both inflate overloads call
 * bind, which looks up nine children by ID in a fixed order. It throws a NullPointerException
 * naming the first ID it cannot find; otherwise all fields are non-null.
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

public final class RefreshListBinding3 implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout bottomLayout;
    public final AppCompatImageView clearIcon;
    public final TextView emptyText;
    /**
     * Filled from ViewIds.list_view, so the field name differs from the ID it is found by.
     */
    public final RecyclerView itemList;
    public final RecyclerView resultList;
    public final LinearLayout searchLayout;
    public final AppCompatEditText searchInput;
    public final SmartRefreshLayout refreshLayout;
    public final TextView titleText;

    /**
     * Private; bind calls it with arguments in lookup order. Two RecyclerViews, two LinearLayouts
     * and two TextViews share types, so swapping either member of a pair would compile and bind
     * the wrong views.
     */
    private RefreshListBinding3(LinearLayout root, TextView titleText, TextView emptyText, RecyclerView itemList, SmartRefreshLayout refreshLayout, LinearLayout searchLayout, AppCompatEditText searchInput, AppCompatImageView clearIcon, LinearLayout bottomLayout, RecyclerView resultList) {
        this.root = root;
        this.titleText = titleText;
        this.emptyText = emptyText;
        this.itemList = itemList;
        this.refreshLayout = refreshLayout;
        this.searchLayout = searchLayout;
        this.searchInput = searchInput;
        this.clearIcon = clearIcon;
        this.bottomLayout = bottomLayout;
        this.resultList = resultList;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static RefreshListBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Never lets the inflater attach; when attachToParent is true, the root is added to parent
     * afterwards, so parent must be non-null then. Any missing-child exception from bind comes
     * after that addView.
     */
    public static RefreshListBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.refresh_list3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout; it is cast only after every lookup has succeeded.
     */
    public static RefreshListBinding3 bind(View rootView) {
        // Updated before each search, so a failed one leaves its ID here for the error message.
        int id;
        id = ViewIds.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.empty_text;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText != null) {
                // list_view resolves to itemList here; the second list uses a separate ID,
                // result_list.
                id = ViewIds.list_view;
                RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
                if (itemList != null) {
                    id = ViewIds.refresh_layout;
                    SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                    if (refreshLayout != null) {
                        id = ViewIds.search_layout;
                        LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
                        if (searchLayout != null) {
                            id = ViewIds.search_input;
                            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
                            if (searchInput != null) {
                                id = ViewIds.clear_icon;
                                AppCompatImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
                                if (clearIcon != null) {
                                    id = ViewIds.bottom_layout;
                                    LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (bottomLayout != null) {
                                        id = ViewIds.result_list;
                                        RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
                                        if (resultList != null) {
                                            return new RefreshListBinding3((LinearLayout) rootView, titleText, emptyText, itemList, refreshLayout, searchLayout, searchInput, clearIcon, bottomLayout, resultList);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if title_text through search_input are found but clear_icon is not, id is
        // ViewIds.clear_icon, and getResourceName turns it into the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
