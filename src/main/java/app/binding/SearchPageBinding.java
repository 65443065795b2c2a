/*
 * Binds the search_page layout, which holds a title, a search bar with input, clear and cancel
 * controls, and separate filter, result, history and empty sections, three of them backed by
 * RecyclerViews. bind walks thirteen required child IDs through a fixed nesting of null checks and
 * constructs the binding only at the innermost level, so a returned instance has every field set.
 * When any lookup fails, the last ID assigned to id is turned into its resource name and thrown in
 * a NullPointerException. The inflate overloads only produce the tree and pass its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class SearchPageBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the root to LinearLayout, so a tree with another root type
     * cannot be bound.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final TextView cancelText;
    /**
     * clearButton is read from the search_iv ID, and emptyLayout from search_empty_layout.
     */
    @NonNull
    public final AppCompatImageView clearButton;
    @NonNull
    public final LinearLayout emptyLayout;
    /**
     * filterList and resultList are separate RecyclerViews, each with its own container:
     * filterLayout and resultLayout.
     */
    @NonNull
    public final RecyclerView filterList;
    @NonNull
    public final LinearLayout filterLayout;
    @NonNull
    public final LinearLayout historyLayout;
    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final LinearLayout resultLayout;
    @NonNull
    public final RecyclerView resultList;
    /**
     * searchInput is an AppCompatEditText found at search_et; a view of another type there makes
     * bind fail with a ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final AppCompatEditText searchInput;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final TextView titleText;

    private SearchPageBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomLayout,
            @NonNull TextView cancelText, @NonNull AppCompatImageView clearButton,
            @NonNull LinearLayout emptyLayout, @NonNull RecyclerView filterList,
            @NonNull LinearLayout filterLayout, @NonNull LinearLayout historyLayout,
            @NonNull RecyclerView historyList, @NonNull LinearLayout resultLayout,
            @NonNull RecyclerView resultList, @NonNull AppCompatEditText searchInput,
            @NonNull LinearLayout searchLayout, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.cancelText = cancelText;
        this.clearButton = clearButton;
        this.emptyLayout = emptyLayout;
        this.filterList = filterList;
        this.filterLayout = filterLayout;
        this.historyLayout = historyLayout;
        this.historyList = historyList;
        this.resultLayout = resultLayout;
        this.resultList = resultList;
        this.searchInput = searchInput;
        this.searchLayout = searchLayout;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchPageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchPageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only to resolve layout parameters; the addView below attaches the view
        // when asked, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.search_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchPageBinding bind(@NonNull View rootView) {
        // The order is title, search bar, filter, result, empty, input, clear, cancel, bottom,
        // then history. If search_et and history_list are both missing, the exception names
        // search_et, because the chain stops there.
        int id = ViewIds.search_title_tv;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.search_layout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout != null) {
                id = ViewIds.filter_layout;
                LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
                if (filterLayout != null) {
                    id = ViewIds.filter_list;
                    RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
                    if (filterList != null) {
                        id = ViewIds.result_layout;
                        LinearLayout resultLayout = ViewBindings.findChildViewById(rootView, id);
                        if (resultLayout != null) {
                            id = ViewIds.result_list;
                            RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
                            if (resultList != null) {
                                id = ViewIds.search_empty_layout;
                                LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                                if (emptyLayout != null) {
                                    id = ViewIds.search_et;
                                    AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
                                    if (searchInput != null) {
                                        // ListPageBinding and SideBarListBinding bind this same ID
                                        // as their search button; here it becomes the clear
                                        // button.
                                        id = ViewIds.search_iv;
                                        AppCompatImageView clearButton = ViewBindings.findChildViewById(rootView, id);
                                        if (clearButton != null) {
                                            id = ViewIds.cancel_tv;
                                            TextView cancelText = ViewBindings.findChildViewById(rootView, id);
                                            if (cancelText != null) {
                                                id = ViewIds.bottom_layout;
                                                LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (bottomLayout != null) {
                                                    id = ViewIds.history_layout;
                                                    LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (historyLayout != null) {
                                                        id = ViewIds.history_list;
                                                        RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
                                                        if (historyList != null) {
                                                            // Arguments follow the order the constructor
                                                            // declares them, not the order they were looked up,
                                                            // so each view must be placed by name whenever this
                                                            // call changes.
                                                            return new SearchPageBinding((LinearLayout) rootView, bottomLayout, cancelText, clearButton, emptyLayout, filterList, filterLayout, historyLayout, historyList, resultLayout, resultList, searchInput, searchLayout, titleText);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any of the thirteen lookups returns null; id then holds the one that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
