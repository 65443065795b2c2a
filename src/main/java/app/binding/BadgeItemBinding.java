/*
 * Resolves the child views of an already-inflated RelativeLayout item and holds them as final
 * fields. The static bind method is the only way to build one: it casts the root first, then looks
 * each child up by ID in a fixed order. It either returns a binding whose every field is non-null,
 * or throws naming the first ID it could not find. There is no inflate method, so the caller
 * supplies the inflated view.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.CounterView;
import com.chat.base.ui.components.RadialProgressView;
import com.chat.uikit.ViewIds;

public final class BadgeItemBinding implements ViewBinding {
    /**
     * Backing field for getRoot; bind passes the same cast root view here and to rootLayout, so
     * both fields hold one object.
     */
    private final RelativeLayout root;
    public final RelativeLayout rootLayout;
    public final CounterView firstCounter;
    public final FrameLayout firstFrame;
    public final CounterView secondCounter;
    public final AppCompatImageView icon;
    public final FrameLayout iconFrame;
    public final RadialProgressView progressView;
    public final CounterView thirdCounter;
    public final FrameLayout badgeFrame;

    /**
     * Private, so bind is the only caller, and it checks every view before calling here. The three
     * CounterView and three FrameLayout parameters share types, so swapping two of them would
     * compile but bind the wrong views.
     */
    private BadgeItemBinding(RelativeLayout root, RelativeLayout rootLayout, CounterView firstCounter, FrameLayout firstFrame, CounterView secondCounter, AppCompatImageView icon, FrameLayout iconFrame, RadialProgressView progressView, CounterView thirdCounter, FrameLayout badgeFrame) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.firstCounter = firstCounter;
        this.firstFrame = firstFrame;
        this.secondCounter = secondCounter;
        this.icon = icon;
        this.iconFrame = iconFrame;
        this.progressView = progressView;
        this.thirdCounter = thirdCounter;
        this.badgeFrame = badgeFrame;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    /**
     * rootView must be a RelativeLayout; the cast runs before any lookup, so a different root type
     * fails with ClassCastException rather than with the missing-view message.
     */
    public static BadgeItemBinding bind(View rootView) {
        // The root view is both the binding root and the root layout
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        // Overwritten just before each search, so after a failed search it still names the view
        // that was missing.
        int id;
        id = ViewIds.first_counter;
        // findChildViewById returns null when no child carries the ID, and each nested test stops
        // the chain there, so later views are never searched.
        CounterView firstCounter = ViewBindings.findChildViewById(rootView, id);
        if (firstCounter != null) {
            id = ViewIds.first_frame;
            FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
            if (firstFrame != null) {
                id = ViewIds.second_counter;
                CounterView secondCounter = ViewBindings.findChildViewById(rootView, id);
                if (secondCounter != null) {
                    id = ViewIds.icon;
                    AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                    if (icon != null) {
                        id = ViewIds.icon_frame;
                        FrameLayout iconFrame = ViewBindings.findChildViewById(rootView, id);
                        if (iconFrame != null) {
                            id = ViewIds.progress_view;
                            RadialProgressView progressView = ViewBindings.findChildViewById(rootView, id);
                            if (progressView != null) {
                                id = ViewIds.third_counter;
                                CounterView thirdCounter = ViewBindings.findChildViewById(rootView, id);
                                if (thirdCounter != null) {
                                    id = ViewIds.badge_frame;
                                    FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
                                    if (badgeFrame != null) {
                                        return new BadgeItemBinding(rootLayout, rootLayout, firstCounter, firstFrame, secondCounter, icon, iconFrame, progressView, thirdCounter, badgeFrame);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. Example: if first_counter and first_frame are found
        // but second_counter is not, id still equals ViewIds.second_counter, and the message ends
        // with that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
