/*
 * Binds the contacts screen layout, which carries a quick side bar, its tips view and two
 * RecyclerViews. inflate creates the root and delegates to bind. bind resolves the four children
 * in order and either builds the binding or throws naming the first id it could not find. The root
 * must be a LinearLayout.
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

import com.chat.base.views.sidebar.QuickSideBarTipsView;
import com.chat.base.views.sidebar.QuickSideBarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class ContactsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final QuickSideBarTipsView sideBarTips;

    @NonNull
    public final QuickSideBarView sideBar;

    /**
     * Resolved from the shared ViewIds.recyclerView id, so the layout's RecyclerView with that id
     * becomes contactList.
     */
    @NonNull
    public final RecyclerView contactList;

    @NonNull
    public final RecyclerView searchList;

    /**
     * Private, so every instance passes through bind's checks.
     */
    private ContactsBinding(@NonNull LinearLayout rootView,
            @NonNull QuickSideBarTipsView sideBarTips, @NonNull QuickSideBarView sideBar,
            @NonNull RecyclerView contactList, @NonNull RecyclerView searchList) {
        this.rootView = rootView;
        this.sideBarTips = sideBarTips;
        this.sideBar = sideBar;
        this.contactList = contactList;
        this.searchList = searchList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root detached, with no layout params from a parent.
     */
    @NonNull
    public static ContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Requires a non-null parent when attachToParent is true, since addView is called on it
     * without a check.
     */
    @NonNull
    public static ContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContactsBinding bind(@NonNull View rootView) {
        // Any child that cannot be found breaks out so its id is reported.
        int id;
        missingId: {
            // The order of these lookups decides which id is reported when several are absent; the
            // side bar tips id is checked first.
            id = ViewIds.sideBarTips;
            QuickSideBarTipsView sideBarTips = ViewBindings.findChildViewById(rootView, id);
            if (sideBarTips == null) {
                break missingId;
            }

            id = ViewIds.sideBar;
            QuickSideBarView sideBar = ViewBindings.findChildViewById(rootView, id);
            if (sideBar == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
            if (contactList == null) {
                break missingId;
            }

            id = ViewIds.searchList;
            RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
            if (searchList == null) {
                break missingId;
            }

            return new ContactsBinding((LinearLayout) rootView, sideBarTips, sideBar, contactList,
                    searchList);
        }
        // Builds the message from the resource name of the last id tried. For example, that is
        // ViewIds.searchList if the three earlier views were all found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
