/*
 * Inflates or binds a LinearLayout profile screen and exposes fourteen of its child views as final
 * fields, including an AvatarView, a RecyclerView, a ProgressBar and several TextViews. Both
 * inflate overloads lead to bind, which searches the children by ID in a fixed order. The first
 * absent ID ends the search and is reported in a NullPointerException; otherwise every field of
 * the returned binding is non-null. The root itself is stored only for getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class ProfileBinding implements ViewBinding {
    private final LinearLayout root;
    public final AvatarView avatar;
    public final LinearLayout actionsLayout;
    public final TextView countText;
    /**
     * Declared as a plain View, so bind accepts any view type found under ViewIds.divider; the
     * same holds for separator.
     */
    public final View divider;
    public final TextView hintText;
    public final LinearLayout footerLayout;
    public final TextView moreText;
    public final TextView nameText;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    public final View separator;
    public final TextView statusText;
    public final TextView subtitleText;
    public final TextView timeText;

    /**
     * Private and reached only from bind. Parameters follow bind's lookup order rather than the
     * field order. Seven are TextViews and two are plain Views, so a swapped pair compiles and
     * silently binds the wrong view.
     */
    private ProfileBinding(LinearLayout root, TextView nameText, AvatarView avatar, TextView subtitleText, TextView timeText, ProgressBar progressBar, View divider, LinearLayout actionsLayout, TextView countText, RecyclerView recyclerView, View separator, LinearLayout footerLayout, TextView statusText, TextView hintText, TextView moreText) {
        this.root = root;
        this.nameText = nameText;
        this.avatar = avatar;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.progressBar = progressBar;
        this.divider = divider;
        this.actionsLayout = actionsLayout;
        this.countText = countText;
        this.recyclerView = recyclerView;
        this.separator = separator;
        this.footerLayout = footerLayout;
        this.statusText = statusText;
        this.hintText = hintText;
        this.moreText = moreText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Passes a null parent and no attach, so the root is returned detached.
     */
    public static ProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the view itself; addView is called afterwards only when
     * attachToParent is true, which needs a non-null parent. bind runs last, so a missing child is
     * reported after any attach has happened.
     */
    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout. The cast runs only after all fourteen lookups succeed, so a
     * missing child is reported before a wrong root type would be.
     */
    public static ProfileBinding bind(View rootView) {
        // Each lookup sets this first, so it carries the ID that failed when the chain exits
        // early.
        int id;
        id = ViewIds.name_text;
        // findChildViewById yields null when the ID is absent, and the nested checks skip every
        // later search once that happens.
        TextView nameText = ViewBindings.findChildViewById(rootView, id);
        if (nameText != null) {
            id = ViewIds.avatar;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar != null) {
                id = ViewIds.subtitle_text;
                TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = ViewIds.time_text;
                    TextView timeText = ViewBindings.findChildViewById(rootView, id);
                    if (timeText != null) {
                        id = ViewIds.progress_bar;
                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = ViewIds.divider;
                            View divider = ViewBindings.findChildViewById(rootView, id);
                            if (divider != null) {
                                id = ViewIds.actions_layout;
                                LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
                                if (actionsLayout != null) {
                                    id = ViewIds.count_text;
                                    TextView countText = ViewBindings.findChildViewById(rootView, id);
                                    if (countText != null) {
                                        id = ViewIds.recycler_view;
                                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                                        if (recyclerView != null) {
                                            id = ViewIds.separator;
                                            View separator = ViewBindings.findChildViewById(rootView, id);
                                            if (separator != null) {
                                                id = ViewIds.footer_layout;
                                                LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (footerLayout != null) {
                                                    id = ViewIds.status_text;
                                                    TextView statusText = ViewBindings.findChildViewById(rootView, id);
                                                    if (statusText != null) {
                                                        id = ViewIds.hint_text;
                                                        TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                                        if (hintText != null) {
                                                            id = ViewIds.more_text;
                                                            TextView moreText = ViewBindings.findChildViewById(rootView, id);
                                                            if (moreText != null) {
                                                                return new ProfileBinding((LinearLayout) rootView, nameText, avatar, subtitleText, timeText, progressBar, divider, actionsLayout, countText, recyclerView, separator, footerLayout, statusText, hintText, moreText);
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
        }
        // Example: if the first nine views through recycler_view are found but separator is
        // absent, id equals ViewIds.separator. getResourceName turns it into the full resource
        // name, and the message reports that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
