/*
 * Binds the redpacket_detail layout, whose root is a FrameLayout, to twenty-one typed fields. The
 * inflate overloads build the tree and call bind. bind looks up eighteen IDs in a fixed order,
 * casts the root partway through, and hands one included subtree to IncludeBinding.bind. The first
 * absent ID ends the lookups and is reported in a NullPointerException. Many fields are filled
 * from IDs with different names, so the order of constructor arguments is the only link between a
 * resource ID and the field that holds its view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.ViewIds;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.wallet.RedpacketDetailArcView;

import common.IncludeBinding;

public final class RedpacketDetailBinding implements ViewBinding {
    /**
     * Returned by getRoot. The same object is also stored in rootLayout, so the two always refer
     * to one view.
     */
    private final FrameLayout rootView;

    public final ImageView coverImage;
    public final LinearLayout headerLayout;
    public final LinearLayout contentLayout;
    public final LinearLayout amountLayout;
    /**
     * Holds the root frame itself, not a child found by ID.
     */
    public final FrameLayout rootLayout;
    public final NestedScrollView scrollView;
    /**
     * Not a view but the object returned by IncludeBinding.bind for the view found under
     * redpacket_detail_include.
     */
    public final IncludeBinding titleBar;
    /**
     * Filled with the TextView found under redpacket_detail_amount.
     */
    public final TextView summaryTv;
    /**
     * Filled with the RedpacketDetailArcView found under redpacket_detail_arc.
     */
    public final RedpacketDetailArcView headerBgView;
    /**
     * Filled with the LinearLayout found under redpacket_detail_detail_row. headerLayout,
     * contentLayout and amountLayout are likewise taken from the header_row, info_row and
     * action_row IDs.
     */
    public final LinearLayout claimListLayout;
    /**
     * Filled with the FrameLayout found under redpacket_detail_badge.
     */
    public final FrameLayout headerContainer;
    /**
     * messageTv and amountTv are taken from redpacket_detail_title and redpacket_detail_subtitle.
     * walletTipTv is taken from redpacket_detail_message.
     */
    public final AppCompatTextView messageTv;
    public final AppCompatTextView amountTv;
    public final TextView walletTipTv;
    public final AvatarView senderAvatarView;
    public final AppCompatTextView senderNameTv;
    /**
     * Filled with the TextView found under redpacket_detail_time.
     */
    public final TextView claimEmptyView;
    public final View summaryTopDivider;
    public final View summaryBottomDivider;
    /**
     * Filled with the TextView found under redpacket_detail_footer.
     */
    public final TextView bottomPanel;
    public final TextView statusTv;

    /**
     * Private, so only bind creates instances. It takes twenty-two arguments, several of the same
     * type, matched by position alone. Reordering any argument in bind moves a view into a
     * different field without a compile error.
     */
    private RedpacketDetailBinding(FrameLayout rootView, ImageView coverImage, LinearLayout headerLayout, LinearLayout contentLayout, LinearLayout amountLayout, FrameLayout rootLayout, NestedScrollView scrollView, IncludeBinding titleBar, TextView summaryTv, RedpacketDetailArcView headerBgView, LinearLayout claimListLayout, FrameLayout headerContainer, AppCompatTextView messageTv, AppCompatTextView amountTv, TextView walletTipTv, AvatarView senderAvatarView, AppCompatTextView senderNameTv, TextView claimEmptyView, View summaryTopDivider, View summaryBottomDivider, TextView bottomPanel, TextView statusTv) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.amountLayout = amountLayout;
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.summaryTv = summaryTv;
        this.headerBgView = headerBgView;
        this.claimListLayout = claimListLayout;
        this.headerContainer = headerContainer;
        this.messageTv = messageTv;
        this.amountTv = amountTv;
        this.walletTipTv = walletTipTv;
        this.senderAvatarView = senderAvatarView;
        this.senderNameTv = senderNameTv;
        this.claimEmptyView = claimEmptyView;
        this.summaryTopDivider = summaryTopDivider;
        this.summaryBottomDivider = summaryBottomDivider;
        this.bottomPanel = bottomPanel;
        this.statusTv = statusTv;
    }

    @Override public FrameLayout getRoot() {
        return rootView;
    }

    public static RedpacketDetailBinding inflate(LayoutInflater inflater) {
        // A null parent means no container is used to produce layout params for the root frame.
        return inflate(inflater, null, false);
    }

    public static RedpacketDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches. The parent is passed only for layout params, and the view is
        // attached by hand below. attachToParent true with a null parent makes addView throw a
        // NullPointerException.
        View root = inflater.inflate(LayoutIds.redpacket_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RedpacketDetailBinding bind(View rootView) {
        // Holds the latest ID looked up. For example, if every view through redpacket_detail_badge
        // exists but redpacket_detail_title does not, the thrown message names the title ID.
        int id;
        requireNonNullFailure: {
            id = ViewIds.redpacket_detail_cover;
            // findChildViewById looks below rootView only. The cast at the assignment throws
            // ClassCastException if a view of another class carries this ID.
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_header_row;
            LinearLayout headerRow = ViewBindings.findChildViewById(rootView, id);
            if (headerRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_info_row;
            LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
            if (infoRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_action_row;
            LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
            if (actionRow == null) {
                break requireNonNullFailure;
            }
            // The root view is also exposed as the content frame.
            FrameLayout contentFrame = (FrameLayout) rootView;
            // The FrameLayout cast just above runs before this lookup. So a root of another type
            // fails with ClassCastException before any of the IDs below are checked, unlike a cast
            // placed at the end.
            id = ViewIds.redpacket_detail_scroll;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_include;
            View bindingIncludeView = ViewBindings.findChildViewById(rootView, id);
            if (bindingIncludeView == null) {
                break requireNonNullFailure;
            }
            // IncludeBinding.bind runs before the remaining lookups, so any exception it raises
            // appears ahead of a missing-view error for the IDs that follow.
            IncludeBinding bindingInclude = IncludeBinding.bind(bindingIncludeView);
            id = ViewIds.redpacket_detail_amount;
            TextView amountView = ViewBindings.findChildViewById(rootView, id);
            if (amountView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_arc;
            RedpacketDetailArcView arcView = ViewBindings.findChildViewById(rootView, id);
            if (arcView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_detail_row;
            LinearLayout detailRow = ViewBindings.findChildViewById(rootView, id);
            if (detailRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_badge;
            FrameLayout badgeFrame = ViewBindings.findChildViewById(rootView, id);
            if (badgeFrame == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_title;
            AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_subtitle;
            AppCompatTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_message;
            TextView messageView = ViewBindings.findChildViewById(rootView, id);
            if (messageView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_avatar;
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_name;
            AppCompatTextView nameView = ViewBindings.findChildViewById(rootView, id);
            if (nameView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_time;
            TextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_divider_top;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_divider_bottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_footer;
            TextView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.redpacket_detail_status;
            TextView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break requireNonNullFailure;
            }
            // contentFrame is passed twice: once as the root and once as the rootLayout field.
            return new RedpacketDetailBinding(contentFrame, coverImage, headerRow, infoRow, actionRow, contentFrame, scrollView, bindingInclude, amountView, arcView, detailRow, badgeFrame, titleView, subtitleView, messageView, avatarView, nameView, timeView, dividerTop, dividerBottom, footerView, statusView);
        }
        // Only reached through a break. getResourceName turns the stored ID into its
        // package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
