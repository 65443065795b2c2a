/*
 * Binds the profile_settings layout: a back icon, an avatar, a title, a refresh container, several
 * LinearLayout rows and two SwitchView toggles. The inflate overloads create the root and call
 * bind. bind resolves twelve children in field order and either returns a binding with all of them
 * set or throws naming the first id it could not find. Nothing is cached between calls; each bind
 * searches the view tree afresh. The outer view must be a LinearLayout, since bind casts the root.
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
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ProfileSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final AvatarView avatar;

    @NonNull
    public final LinearLayout accountLayout;

    @NonNull
    public final LinearLayout phoneLayout;

    @NonNull
    public final LinearLayout emailLayout;

    @NonNull
    public final LinearLayout genderLayout;

    @NonNull
    public final LinearLayout passwordLayout;

    /**
     * notifySwitch and muteSwitch are both SwitchView and are told apart only by their ids.
     */
    @NonNull
    public final SwitchView notifySwitch;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout logoutLayout;

    @NonNull
    public final SwitchView muteSwitch;

    /**
     * The seven LinearLayout parameters and the two SwitchView parameters share types. The
     * argument order must match bind's call exactly, or rows would be swapped without a compile
     * error.
     */
    private ProfileSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView backIcon, @NonNull AvatarView avatar,
            @NonNull LinearLayout accountLayout, @NonNull LinearLayout phoneLayout,
            @NonNull LinearLayout emailLayout, @NonNull LinearLayout genderLayout,
            @NonNull LinearLayout passwordLayout, @NonNull SwitchView notifySwitch,
            @NonNull TextView titleText, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull LinearLayout logoutLayout, @NonNull SwitchView muteSwitch) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.avatar = avatar;
        this.accountLayout = accountLayout;
        this.phoneLayout = phoneLayout;
        this.emailLayout = emailLayout;
        this.genderLayout = genderLayout;
        this.passwordLayout = passwordLayout;
        this.notifySwitch = notifySwitch;
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
        this.logoutLayout = logoutLayout;
        this.muteSwitch = muteSwitch;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root detached, with no layout params from a container.
     */
    @NonNull
    public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater uses parent only for layout params. The root is added to parent here only when
     * attachToParent is true, which needs parent to be non-null.
     */
    @NonNull
    public static ProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.profile_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * On the failure path, if backIcon and avatar are found but accountLayout is missing, the
     * block breaks with id equal to ViewIds.accountLayout.
     */
    @NonNull
    public static ProfileSettingsBinding bind(@NonNull View rootView) {
        // Any child that cannot be found breaks out so its id is reported.
        int id;
        missingId: {
            id = ViewIds.backIcon;
            AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            // The avatar is found by ViewIds.avatar, the same constant ContactItemBinding2 uses,
            // while ChatItemBinding uses ViewIds.chatAvatar.
            id = ViewIds.avatar;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.accountLayout;
            LinearLayout accountLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountLayout == null) {
                break missingId;
            }

            id = ViewIds.entryLayout;
            LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
            if (phoneLayout == null) {
                break missingId;
            }

            id = ViewIds.emailLayout;
            LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailLayout == null) {
                break missingId;
            }

            id = ViewIds.genderLayout;
            LinearLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
            if (genderLayout == null) {
                break missingId;
            }

            id = ViewIds.passwordLayout;
            LinearLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            id = ViewIds.notifySwitch;
            SwitchView notifySwitch = ViewBindings.findChildViewById(rootView, id);
            if (notifySwitch == null) {
                break missingId;
            }

            id = ViewIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.logoutLayout;
            LinearLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
            if (logoutLayout == null) {
                break missingId;
            }

            id = ViewIds.muteSwitch;
            SwitchView muteSwitch = ViewBindings.findChildViewById(rootView, id);
            if (muteSwitch == null) {
                break missingId;
            }

            // Every argument was null-checked above; only the root cast can still throw.
            return new ProfileSettingsBinding((LinearLayout) rootView, backIcon, avatar, accountLayout,
                    phoneLayout, emailLayout, genderLayout, passwordLayout, notifySwitch, titleText,
                    refreshLayout, logoutLayout, muteSwitch);
        }
        // getResourceName throws Resources.NotFoundException if the id is unknown to the root's
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
