/*
 * Binds the user_profile layout: an avatar and title area, an icon and action row, a badge, a
 * footer, and a SmartRefreshLayout with an empty-state layout and text. bind checks twelve child
 * IDs one after another, each nested inside the previous success, and only the innermost branch
 * constructs the binding. Any null result skips to the end, where the most recently tried ID is
 * turned into its resource name and thrown in a NullPointerException. Both inflate overloads lead
 * into bind, so inflated trees and trees built elsewhere go through the same checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class UserProfileBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind requires the root itself to be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;
    /**
     * avatar is read from avatar_view, the same ID ContactItemBinding uses for its avatar.
     */
    @NonNull
    public final AvatarView avatar;
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout badgeLayout;
    @NonNull
    public final TextView badgeText;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final LinearLayout footerLayout;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    /**
     * subtitleText is read from name_tv, the ID CardRowBinding binds as its titleText.
     */
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView titleText;

    private UserProfileBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatar,
            @NonNull LinearLayout actionLayout, @NonNull LinearLayout badgeLayout,
            @NonNull TextView badgeText, @NonNull LinearLayout container,
            @NonNull LinearLayout emptyLayout, @NonNull TextView emptyText,
            @NonNull LinearLayout footerLayout, @NonNull AppCompatImageView icon,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView subtitleText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.actionLayout = actionLayout;
        this.badgeLayout = badgeLayout;
        this.badgeText = badgeText;
        this.container = container;
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.icon = icon;
        this.refreshLayout = refreshLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root is neither given container layout parameters nor attached.
     */
    @NonNull
    public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the inflater never adds the view itself; the branch below
        // adds it once and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.user_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserProfileBinding bind(@NonNull View rootView) {
        // The order is avatar, container, title, icon, action, name, badge layout, badge text,
        // footer, refresh, empty layout, then empty text. If only the empty-state views are
        // absent, every earlier check passes and the message names empty_layout.
        int id = ViewIds.avatar_view;
        AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
        if (avatar != null) {
            id = ViewIds.profile_container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = ViewIds.profile_title_tv;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ViewIds.profile_icon_iv;
                    AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                    if (icon != null) {
                        id = ViewIds.profile_action_layout;
                        LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
                        if (actionLayout != null) {
                            id = ViewIds.name_tv;
                            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                id = ViewIds.badge_layout;
                                LinearLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
                                if (badgeLayout != null) {
                                    id = ViewIds.badge_tv;
                                    TextView badgeText = ViewBindings.findChildViewById(rootView, id);
                                    if (badgeText != null) {
                                        id = ViewIds.footer_layout;
                                        LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (footerLayout != null) {
                                            id = ViewIds.refresh_layout;
                                            // A view of a different class at refresh_layout makes
                                            // this typed lookup throw a ClassCastException rather
                                            // than reach the missing-view message.
                                            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (refreshLayout != null) {
                                                id = ViewIds.empty_layout;
                                                LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (emptyLayout != null) {
                                                    id = ViewIds.empty_tv;
                                                    TextView emptyText = ViewBindings.findChildViewById(rootView, id);
                                                    if (emptyText != null) {
                                                        // Arguments go in constructor order, which is not
                                                        // the lookup order, so a misplaced argument of the
                                                        // same type would still compile and bind the wrong
                                                        // view.
                                                        return new UserProfileBinding((LinearLayout) rootView, avatar, actionLayout, badgeLayout, badgeText, container, emptyLayout, emptyText, footerLayout, icon, refreshLayout, subtitleText, titleText);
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
        // id holds the ID whose lookup came back null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
