/*
 * Wraps a profile-style layout whose LinearLayout root holds 24 required views: text fields,
 * buttons, an avatar, row and section containers, a refresh layout and a badge image. The inflate
 * methods build the view tree and pass it to bind. bind searches for each view in a fixed
 * sequence, stopping at the first miss and reporting that one id. Only after all 24 lookups
 * succeed does bind call the private constructor, so callers never see a partly filled binding.
 * The fields are public and final, and they reference views that still live inside the inflated
 * hierarchy under root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ProfileDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same view object that was passed to bind, cast to
     * LinearLayout.
     */
    private final LinearLayout root;

    public final TextView nameText;

    public final TextView subtitleText;

    public final MaterialButton followButton;

    public final AvatarView avatar;

    public final TextView followerCount;

    public final TextView followingCount;

    public final LinearLayout statsRow;

    public final LinearLayout infoRow;

    public final LinearLayout rowA;

    public final LinearLayout rowB;

    public final LinearLayout rowC;

    public final TextView rowCText;

    public final LinearLayout rowD;

    public final TextView rowDText;

    public final TextView lineOne;

    public final LinearLayout section;

    public final TextView sectionTitle;

    public final LinearLayout section2;

    public final LinearLayout section3;

    public final SmartRefreshLayout refreshLayout;

    public final LinearLayout bottomBar;

    public final MaterialButton bottomButton;

    public final AppCompatImageView badge;

    public final TextView footerText;

    /**
     * Private so that bind, after checking every view, is the only way to create an instance.
     */
    private ProfileDetailBinding(
            LinearLayout root,
            TextView nameText,
            TextView subtitleText,
            MaterialButton followButton,
            AvatarView avatar,
            TextView followerCount,
            TextView followingCount,
            LinearLayout statsRow,
            LinearLayout infoRow,
            LinearLayout rowA,
            LinearLayout rowB,
            LinearLayout rowC,
            TextView rowCText,
            LinearLayout rowD,
            TextView rowDText,
            TextView lineOne,
            LinearLayout section,
            TextView sectionTitle,
            LinearLayout section2,
            LinearLayout section3,
            SmartRefreshLayout refreshLayout,
            LinearLayout bottomBar,
            MaterialButton bottomButton,
            AppCompatImageView badge,
            TextView footerText
    ) {
        // Only references are stored; nothing is copied, and the views stay in the hierarchy under
        // root.
        this.root = root;
        this.nameText = nameText;
        this.subtitleText = subtitleText;
        this.followButton = followButton;
        this.avatar = avatar;
        this.followerCount = followerCount;
        this.followingCount = followingCount;
        this.statsRow = statsRow;
        this.infoRow = infoRow;
        this.rowA = rowA;
        this.rowB = rowB;
        this.rowC = rowC;
        this.rowCText = rowCText;
        this.rowD = rowD;
        this.rowDText = rowDText;
        this.lineOne = lineOne;
        this.section = section;
        this.sectionTitle = sectionTitle;
        this.section2 = section2;
        this.section3 = section3;
        this.refreshLayout = refreshLayout;
        this.bottomBar = bottomBar;
        this.bottomButton = bottomButton;
        this.badge = badge;
        this.footerText = footerText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the result is detached and its root has no container-derived
     * layout params.
     */
    public static ProfileDetailBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static ProfileDetailBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing the parent with attach set to false lets it supply layout params for the root,
        // while attachment is left to the explicit addView below; that call needs a non-null
        // parent when attachToParent is true.
        View view = inflater.inflate(LayoutIds.profileDetail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ProfileDetailBinding bind(View rootView) {
        // id is reassigned before every search and is read after the labelled block ends, so it
        // must always equal the id of the view currently being searched.
        int id = ViewIds.nameTv;
        // A missing view breaks out of this block so its id can be reported.
        missingId:
        {
            // Each search starts from rootView and looks through its descendants, so a view may
            // sit anywhere under the root rather than directly beneath it.
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = ViewIds.profileSubtitleTv;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ViewIds.followBtn;
            MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
            if (followButton == null) {
                break missingId;
            }
            id = ViewIds.avatarView;
            AvatarView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }
            // For example, if the layout lacks the following-count view, the first five searches
            // succeed, id is ViewIds.followingCountTv at the break, and the views after it are
            // never searched.
            id = ViewIds.followerCountTv;
            TextView followerCount = ViewBindings.findChildViewById(rootView, id);
            if (followerCount == null) {
                break missingId;
            }
            id = ViewIds.followingCountTv;
            TextView followingCount = ViewBindings.findChildViewById(rootView, id);
            if (followingCount == null) {
                break missingId;
            }
            id = ViewIds.statsLayout;
            LinearLayout statsRow = ViewBindings.findChildViewById(rootView, id);
            if (statsRow == null) {
                break missingId;
            }
            id = ViewIds.infoLayout;
            LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break missingId;
            }
            // The four item rows and their text views are all required; a layout that drops any
            // row fails binding even if the code using this binding never touches it.
            id = ViewIds.firstItemLayout;
            LinearLayout rowA = ViewBindings.findChildViewById(rootView, id);
            if (rowA == null) {
                break missingId;
            }
            id = ViewIds.secondItemLayout;
            LinearLayout rowB = ViewBindings.findChildViewById(rootView, id);
            if (rowB == null) {
                break missingId;
            }
            id = ViewIds.thirdItemLayout;
            LinearLayout rowC = ViewBindings.findChildViewById(rootView, id);
            if (rowC == null) {
                break missingId;
            }
            // The row text views are searched from rootView, not from rowC or rowD, so moving a
            // text view outside its row would still bind.
            id = ViewIds.thirdItemTv;
            TextView rowCText = ViewBindings.findChildViewById(rootView, id);
            if (rowCText == null) {
                break missingId;
            }
            id = ViewIds.fourthItemLayout;
            LinearLayout rowD = ViewBindings.findChildViewById(rootView, id);
            if (rowD == null) {
                break missingId;
            }
            id = ViewIds.fourthItemTv;
            TextView rowDText = ViewBindings.findChildViewById(rootView, id);
            if (rowDText == null) {
                break missingId;
            }
            id = ViewIds.lineOneTv;
            TextView lineOne = ViewBindings.findChildViewById(rootView, id);
            if (lineOne == null) {
                break missingId;
            }
            // Sections are searched in order, so with both the first and the third section
            // missing, only the first section's id appears in the message.
            id = ViewIds.sectionLayout;
            LinearLayout section = ViewBindings.findChildViewById(rootView, id);
            if (section == null) {
                break missingId;
            }
            id = ViewIds.sectionTitleTv;
            TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (sectionTitle == null) {
                break missingId;
            }
            id = ViewIds.secondSectionLayout;
            LinearLayout section2 = ViewBindings.findChildViewById(rootView, id);
            if (section2 == null) {
                break missingId;
            }
            id = ViewIds.thirdSectionLayout;
            LinearLayout section3 = ViewBindings.findChildViewById(rootView, id);
            if (section3 == null) {
                break missingId;
            }
            id = ViewIds.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
            id = ViewIds.bottomBarLayout;
            LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomBar == null) {
                break missingId;
            }
            id = ViewIds.bottomBtn;
            MaterialButton bottomButton = ViewBindings.findChildViewById(rootView, id);
            if (bottomButton == null) {
                break missingId;
            }
            // The badge is an image view, and its lookup is checked like every other, so it cannot
            // be left out of the layout.
            id = ViewIds.badgeIv;
            AppCompatImageView badge = ViewBindings.findChildViewById(rootView, id);
            if (badge == null) {
                break missingId;
            }
            id = ViewIds.footerTv;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Arguments must follow the constructor's parameter order exactly; many neighbours
            // share a type, so swapping two LinearLayouts or TextViews would compile and put the
            // wrong view in a field.
            return new ProfileDetailBinding((LinearLayout) rootView, nameText, subtitleText, followButton, avatar, followerCount, followingCount, statsRow, infoRow, rowA, rowB, rowC, rowCText, rowD, rowDText, lineOne, section, sectionTitle, section2, section3, refreshLayout, bottomBar, bottomButton, badge, footerText);
        }

        // getResourceName turns the numeric id into a readable package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
