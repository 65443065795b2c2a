/*
 * Binds the main layout, giving typed access to its bottom navigation bar and its ViewPager2. bind
 * looks up both below the root and throws naming whichever is missing first. The inflate overloads
 * inflate the layout and call bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class MainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BottomNavigationView bottomNav;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Only bind constructs instances, so bottomNav and viewPager are never null.
     */
    private MainBinding(@NonNull LinearLayout rootView, @NonNull BottomNavigationView bottomNav,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.bottomNav = bottomNav;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is never asked to attach. Attachment happens through addView only when
     * requested, which needs parent to be non-null.
     */
    @NonNull
    public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainBinding bind(@NonNull View rootView) {
        // Any child that cannot be found breaks out so its id is reported.
        int id;
        missingId: {
            // bottomNav is checked first, so if both views are absent the error names bottomNav.
            id = ViewIds.bottomNav;
            BottomNavigationView bottomNav = ViewBindings.findChildViewById(rootView, id);
            if (bottomNav == null) {
                break missingId;
            }

            id = ViewIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new MainBinding((LinearLayout) rootView, bottomNav, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
