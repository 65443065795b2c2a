/*
 * Binds the mine layout, exposing sixteen child views: eleven LinearLayouts, three TextViews, an
 * AppCompatImageView and a SmartRefreshLayout. bind searches the root's descendants for them in a
 * fixed order and stops at the first one missing, throwing with its resource name. Otherwise it
 * passes all sixteen to the constructor in the same order. The inflate overloads only produce the
 * root and call bind. Because bind casts the root, the layout's outer view must be a LinearLayout.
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

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class MineBinding implements ViewBinding {
    /**
     * Outer view of the layout, returned by getRoot and not exposed as a public field.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout profileLayout;

    @NonNull
    public final LinearLayout settingsLayout;

    @NonNull
    public final LinearLayout favoriteLayout;

    @NonNull
    public final LinearLayout historyLayout;

    @NonNull
    public final LinearLayout aboutLayout;

    @NonNull
    public final TextView versionText;

    @NonNull
    public final LinearLayout logoutLayout;

    @NonNull
    public final LinearLayout helpLayout;

    @NonNull
    public final TextView nicknameText;

    @NonNull
    public final LinearLayout feedbackLayout;

    @NonNull
    public final TextView badgeText;

    @NonNull
    public final LinearLayout shareLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final AppCompatImageView avatarImage;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout scrollContainer;

    /**
     * The parameter order matches the lookup order in bind. All eleven LinearLayout parameters
     * share one type, so swapping two arguments would still compile. Keep both lists aligned when
     * adding a view.
     */
    private MineBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout profileLayout,
            @NonNull LinearLayout settingsLayout, @NonNull LinearLayout favoriteLayout,
            @NonNull LinearLayout historyLayout, @NonNull LinearLayout aboutLayout,
            @NonNull TextView versionText, @NonNull LinearLayout logoutLayout,
            @NonNull LinearLayout helpLayout, @NonNull TextView nicknameText,
            @NonNull LinearLayout feedbackLayout, @NonNull TextView badgeText,
            @NonNull LinearLayout shareLayout, @NonNull LinearLayout bottomLayout,
            @NonNull AppCompatImageView avatarImage, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull LinearLayout scrollContainer) {
        this.rootView = rootView;
        this.profileLayout = profileLayout;
        this.settingsLayout = settingsLayout;
        this.favoriteLayout = favoriteLayout;
        this.historyLayout = historyLayout;
        this.aboutLayout = aboutLayout;
        this.versionText = versionText;
        this.logoutLayout = logoutLayout;
        this.helpLayout = helpLayout;
        this.nicknameText = nicknameText;
        this.feedbackLayout = feedbackLayout;
        this.badgeText = badgeText;
        this.shareLayout = shareLayout;
        this.bottomLayout = bottomLayout;
        this.avatarImage = avatarImage;
        this.refreshLayout = refreshLayout;
        this.scrollContainer = scrollContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no container layout params and stays detached.
     */
    @NonNull
    public static MineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, supplies layout params for the root. addView then attaches the root only
     * if attachToParent is true, which requires a non-null parent.
     */
    @NonNull
    public static MineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * With sixteen required lookups, the exception names only the first missing one. If several
     * are missing, each following call reports the next one in order.
     */
    @NonNull
    public static MineBinding bind(@NonNull View rootView) {
        // Any child that cannot be found breaks out so its id is reported.
        int id;
        missingId: {
            id = ViewIds.profileLayout;
            // Each lookup searches rootView's descendants rather than the root itself.
            LinearLayout profileLayout = ViewBindings.findChildViewById(rootView, id);
            if (profileLayout == null) {
                break missingId;
            }

            id = ViewIds.settingsLayout;
            LinearLayout settingsLayout = ViewBindings.findChildViewById(rootView, id);
            if (settingsLayout == null) {
                break missingId;
            }

            id = ViewIds.entryLayout;
            LinearLayout favoriteLayout = ViewBindings.findChildViewById(rootView, id);
            if (favoriteLayout == null) {
                break missingId;
            }

            id = ViewIds.historyLayout;
            LinearLayout historyLayout = ViewBindings.findChildViewById(rootView, id);
            if (historyLayout == null) {
                break missingId;
            }

            id = ViewIds.aboutLayout;
            LinearLayout aboutLayout = ViewBindings.findChildViewById(rootView, id);
            if (aboutLayout == null) {
                break missingId;
            }

            id = ViewIds.versionText;
            TextView versionText = ViewBindings.findChildViewById(rootView, id);
            if (versionText == null) {
                break missingId;
            }

            id = ViewIds.mineLogoutLayout;
            // The logout row is found by ViewIds.mineLogoutLayout, a different id from the
            // ViewIds.logoutLayout that ProfileSettingsBinding uses.
            LinearLayout logoutLayout = ViewBindings.findChildViewById(rootView, id);
            if (logoutLayout == null) {
                break missingId;
            }

            id = ViewIds.helpLayout;
            LinearLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
            if (helpLayout == null) {
                break missingId;
            }

            id = ViewIds.nicknameText;
            TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
            if (nicknameText == null) {
                break missingId;
            }

            id = ViewIds.feedbackLayout;
            LinearLayout feedbackLayout = ViewBindings.findChildViewById(rootView, id);
            if (feedbackLayout == null) {
                break missingId;
            }

            id = ViewIds.badgeText;
            TextView badgeText = ViewBindings.findChildViewById(rootView, id);
            if (badgeText == null) {
                break missingId;
            }

            id = ViewIds.shareLayout;
            LinearLayout shareLayout = ViewBindings.findChildViewById(rootView, id);
            if (shareLayout == null) {
                break missingId;
            }

            id = ViewIds.bottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = ViewIds.avatarImage;
            AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.refreshLayout;
            // Found through the same id lookup as the plain views, even though it comes from the
            // smart refresh library.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.scrollContainer;
            LinearLayout scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed. The cast to LinearLayout can still
            // throw if the root is another view type.
            return new MineBinding((LinearLayout) rootView, profileLayout, settingsLayout, favoriteLayout,
                    historyLayout, aboutLayout, versionText, logoutLayout, helpLayout, nicknameText,
                    feedbackLayout, badgeText, shareLayout, bottomLayout, avatarImage, refreshLayout,
                    scrollContainer);
        }
        // For example, if every view up to helpLayout was found but nicknameText was not, id holds
        // ViewIds.nicknameText here and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
