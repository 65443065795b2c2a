/*
 * Wraps the settings layout, binding thirty-two required child views into public final fields next
 * to the LinearLayout root: section containers, text fields, SwitchView toggles, an AvatarView, a
 * SmartRefreshLayout and a RecyclerView. inflate creates the tree from LayoutIds.fragment_settings
 * and passes its root to bind, which is the only caller of the private constructor. bind resolves
 * the views one id at a time in a fixed order. It either returns a fully populated binding or
 * throws, naming the first id it could not find.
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

import com.chat.base.ui.components.AvatarView;
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * Returned by getRoot and set only through bind, which casts the view it was given.
     */
    private final LinearLayout rootView;

    public final LinearLayout accountSection;

    public final LinearLayout profileSection;

    public final TextView versionText;

    public final LinearLayout notificationSection;

    /**
     * Typed as a plain View, so any view carrying ViewIds.divider satisfies the lookup.
     */
    public final View divider;

    public final LinearLayout privacySection;

    /**
     * Like the other four SwitchView fields, this one is only checked by bind for presence and
     * type; its state is never read here.
     */
    public final SwitchView muteSwitch;

    public final LinearLayout languageSection;

    public final LinearLayout storageSection;

    /**
     * Looked up by ViewIds.settings_avatar, not the ViewIds.avatar id the item bindings use.
     */
    public final AvatarView avatar;

    public final LinearLayout blockedSection;

    public final LinearLayout helpSection;

    public final LinearLayout aboutSection;

    public final TextView nicknameText;

    public final LinearLayout statusSection;

    public final LinearLayout themeSection;

    public final TextView bioText;

    public final LinearLayout fontSection;

    public final LinearLayout soundSection;

    public final SwitchView vibrateSwitch;

    public final TextView phoneText;

    public final LinearLayout emailSection;

    /**
     * Shares ViewIds.refresh_layout with FragmentSearchBinding.
     */
    public final SmartRefreshLayout refreshLayout;

    public final LinearLayout logoutSection;

    public final TextView logoutText;

    public final LinearLayout dangerSection;

    public final SwitchView readReceiptSwitch;

    public final TextView lastSeenText;

    public final SwitchView onlineSwitch;

    public final SwitchView typingSwitch;

    public final LinearLayout footer;

    public final RecyclerView list;

    /**
     * The parameter order must match the argument list in bind exactly. Many parameters share a
     * type, so swapping two LinearLayout or TextView arguments still compiles but binds fields to
     * the wrong views.
     */
    private FragmentSettingsBinding(LinearLayout rootView, LinearLayout accountSection,
            LinearLayout profileSection, TextView versionText, LinearLayout notificationSection,
            View divider, LinearLayout privacySection, SwitchView muteSwitch, LinearLayout languageSection,
            LinearLayout storageSection, AvatarView avatar, LinearLayout blockedSection,
            LinearLayout helpSection, LinearLayout aboutSection, TextView nicknameText,
            LinearLayout statusSection, LinearLayout themeSection, TextView bioText,
            LinearLayout fontSection, LinearLayout soundSection, SwitchView vibrateSwitch,
            TextView phoneText, LinearLayout emailSection, SmartRefreshLayout refreshLayout,
            LinearLayout logoutSection, TextView logoutText, LinearLayout dangerSection,
            SwitchView readReceiptSwitch, TextView lastSeenText, SwitchView onlineSwitch,
            SwitchView typingSwitch, LinearLayout footer, RecyclerView list) {
        this.rootView = rootView;
        this.accountSection = accountSection;
        this.profileSection = profileSection;
        this.versionText = versionText;
        this.notificationSection = notificationSection;
        this.divider = divider;
        this.privacySection = privacySection;
        this.muteSwitch = muteSwitch;
        this.languageSection = languageSection;
        this.storageSection = storageSection;
        this.avatar = avatar;
        this.blockedSection = blockedSection;
        this.helpSection = helpSection;
        this.aboutSection = aboutSection;
        this.nicknameText = nicknameText;
        this.statusSection = statusSection;
        this.themeSection = themeSection;
        this.bioText = bioText;
        this.fontSection = fontSection;
        this.soundSection = soundSection;
        this.vibrateSwitch = vibrateSwitch;
        this.phoneText = phoneText;
        this.emailSection = emailSection;
        this.refreshLayout = refreshLayout;
        this.logoutSection = logoutSection;
        this.logoutText = logoutText;
        this.dangerSection = dangerSection;
        this.readReceiptSwitch = readReceiptSwitch;
        this.lastSeenText = lastSeenText;
        this.onlineSwitch = onlineSwitch;
        this.typingSwitch = typingSwitch;
        this.footer = footer;
        this.list = list;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience overload that inflates with no parent and no attachment.
     */
    public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout's own root rather than the
        // parent, which is what bind expects; the root is attached afterwards only when asked.
        View root = inflater.inflate(LayoutIds.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettingsBinding bind(View rootView) {
        int id;
        // The labeled block turns each failed lookup into a jump past the return. id keeps the
        // last id tried, so the message after the block names it.
        missingId:
        {
            id = ViewIds.account_section;
            // The generic lookup is cast to LinearLayout on assignment, so a view of another type
            // under this id throws ClassCastException instead of reaching the missing-id message.
            LinearLayout accountSection = ViewBindings.findChildViewById(rootView, id);
            if (accountSection == null) {
                break missingId;
            }

            id = ViewIds.profile_section;
            LinearLayout profileSection = ViewBindings.findChildViewById(rootView, id);
            if (profileSection == null) {
                break missingId;
            }

            id = ViewIds.version_text;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            id = ViewIds.notification_section;
            LinearLayout notificationSection = ViewBindings.findChildViewById(rootView, id);
            if (notificationSection == null) {
                break missingId;
            }

            // Because any view type is accepted for the divider, this lookup can fail only when
            // the id is absent.
            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ViewIds.privacy_section;
            LinearLayout privacySection = ViewBindings.findChildViewById(rootView, id);
            if (privacySection == null) {
                break missingId;
            }

            id = ViewIds.mute_switch;
            SwitchView muteSwitch = ViewBindings.findChildViewById(rootView, id);
            if (muteSwitch == null) {
                break missingId;
            }

            id = ViewIds.language_section;
            LinearLayout languageSection = ViewBindings.findChildViewById(rootView, id);
            if (languageSection == null) {
                break missingId;
            }

            id = ViewIds.storage_section;
            LinearLayout storageSection = ViewBindings.findChildViewById(rootView, id);
            if (storageSection == null) {
                break missingId;
            }

            // settings_avatar must resolve to an AvatarView; a different type under that id fails
            // at this assignment.
            id = ViewIds.settings_avatar;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ViewIds.blocked_section;
            LinearLayout blockedSection = ViewBindings.findChildViewById(rootView, id);
            if (blockedSection == null) {
                break missingId;
            }

            id = ViewIds.help_section;
            LinearLayout helpSection = ViewBindings.findChildViewById(rootView, id);
            if (helpSection == null) {
                break missingId;
            }

            id = ViewIds.about_section;
            LinearLayout aboutSection = ViewBindings.findChildViewById(rootView, id);
            if (aboutSection == null) {
                break missingId;
            }

            id = ViewIds.nickname_text;
            TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            id = ViewIds.status_section;
            LinearLayout statusSection = ViewBindings.findChildViewById(rootView, id);
            if (statusSection == null) {
                break missingId;
            }

            id = ViewIds.theme_section;
            LinearLayout themeSection = ViewBindings.findChildViewById(rootView, id);
            if (themeSection == null) {
                break missingId;
            }

            id = ViewIds.bio_text;
            TextView bioText = ViewBindings.findChildViewById(rootView, id);
            if (bioText == null) {
                break missingId;
            }

            id = ViewIds.font_section;
            LinearLayout fontSection = ViewBindings.findChildViewById(rootView, id);
            if (fontSection == null) {
                break missingId;
            }

            id = ViewIds.sound_section;
            LinearLayout soundSection = ViewBindings.findChildViewById(rootView, id);
            if (soundSection == null) {
                break missingId;
            }

            id = ViewIds.vibrate_switch;
            SwitchView vibrateSwitch = ViewBindings.findChildViewById(rootView, id);
            if (vibrateSwitch == null) {
                break missingId;
            }

            id = ViewIds.phone_text;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }

            id = ViewIds.email_section;
            LinearLayout emailSection = ViewBindings.findChildViewById(rootView, id);
            if (emailSection == null) {
                break missingId;
            }

            // If this SmartRefreshLayout is absent, the error names refresh_layout and the nine
            // lookups after it never run.
            id = ViewIds.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.logout_section;
            LinearLayout logoutSection = ViewBindings.findChildViewById(rootView, id);
            if (logoutSection == null) {
                break missingId;
            }

            id = ViewIds.logout_text;
            TextView logoutText = ViewBindings.findChildViewById(rootView, id);
            if (logoutText == null) {
                break missingId;
            }

            id = ViewIds.danger_section;
            LinearLayout dangerSection = ViewBindings.findChildViewById(rootView, id);
            if (dangerSection == null) {
                break missingId;
            }

            id = ViewIds.read_receipt_switch;
            SwitchView readReceiptSwitch = ViewBindings.findChildViewById(rootView, id);
            if (readReceiptSwitch == null) {
                break missingId;
            }

            id = ViewIds.last_seen_text;
            TextView lastSeenText = ViewBindings.findChildViewById(rootView, id);
            if (lastSeenText == null) {
                break missingId;
            }

            id = ViewIds.online_switch;
            SwitchView onlineSwitch = ViewBindings.findChildViewById(rootView, id);
            if (onlineSwitch == null) {
                break missingId;
            }

            id = ViewIds.typing_switch;
            SwitchView typingSwitch = ViewBindings.findChildViewById(rootView, id);
            if (typingSwitch == null) {
                break missingId;
            }

            id = ViewIds.settings_footer;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            // This is the last lookup; reaching the return below means all thirty-two views were
            // found.
            id = ViewIds.settings_list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root is cast only now, after every lookup, so a root that is not a LinearLayout
            // throws ClassCastException rather than a missing-id error.
            return new FragmentSettingsBinding((LinearLayout) rootView, accountSection,
                    profileSection, versionText, notificationSection, divider, privacySection,
                    muteSwitch, languageSection, storageSection, avatar, blockedSection, helpSection,
                    aboutSection, nicknameText, statusSection, themeSection, bioText, fontSection,
                    soundSection, vibrateSwitch, phoneText, emailSection, refreshLayout,
                    logoutSection, logoutText, dangerSection, readReceiptSwitch, lastSeenText,
                    onlineSwitch, typingSwitch, footer, list);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        // It throws Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing required view is reported as NullPointerException, as in the other bindings;
        // callers of inflate see it too, because inflate ends in bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
