/*
 * Binds a settings layout whose LinearLayout root holds rows, a title and text views, a switch and
 * two images. The inflate methods hand the new view to bind, which searches for ten children in
 * order and throws on the first one missing. The eleven view fields are filled from those ten
 * lookups plus the root, because one field is given the root view rather than a searched child.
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

import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class SettingsBinding implements ViewBinding {
    /**
     * Also passed as secondRow, so both fields refer to one view object.
     */
    private final LinearLayout root;

    public final LinearLayout firstRow;

    public final LinearLayout secondRow;

    public final LinearLayout thirdRow;

    public final TextView titleText;

    public final SwitchView toggle;

    public final AppCompatImageView icon;

    public final AppCompatImageView arrow;

    public final LinearLayout fourthRow;

    public final TextView valueText;

    public final TextView detailText;

    public final LinearLayout footer;

    /**
     * bind passes the same object for root and secondRow, so a change made through either field
     * affects one view.
     */
    private SettingsBinding(
            LinearLayout root,
            LinearLayout firstRow,
            LinearLayout secondRow,
            LinearLayout thirdRow,
            TextView titleText,
            SwitchView toggle,
            AppCompatImageView icon,
            AppCompatImageView arrow,
            LinearLayout fourthRow,
            TextView valueText,
            TextView detailText,
            LinearLayout footer
    ) {
        this.root = root;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.titleText = titleText;
        this.toggle = toggle;
        this.icon = icon;
        this.arrow = arrow;
        this.fourthRow = fourthRow;
        this.valueText = valueText;
        this.detailText = detailText;
        this.footer = footer;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static SettingsBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    public static SettingsBinding inflateWithParent(
            LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent
    ) {
        // parent supplies layout params; addView below needs a non-null parent when attachToParent
        // is true.
        View view = inflater.inflate(LayoutIds.settings, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static SettingsBinding bind(View rootView) {
        // id holds the id being searched, so after a break it names the missing view.
        int id = ViewIds.firstRowLayout;
        // A missing view breaks out of this block so its id can be reported.
        missingId:
        {
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break missingId;
            }
            // secondRow is never searched for, so the search skips from the first row to the
            // third; no second-row id can ever appear in the error.
            id = ViewIds.thirdRowLayout;
            LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break missingId;
            }
            id = ViewIds.settingTitleTv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ViewIds.toggleSwitch;
            SwitchView toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }
            id = ViewIds.iconIv;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = ViewIds.arrowIv;
            AppCompatImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }
            // For example, if every view up to the arrow exists but the fourth row does not, id is
            // ViewIds.fourthRowLayout at the break, and the value, detail and footer views are not
            // searched.
            id = ViewIds.fourthRowLayout;
            LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
            if (fourthRow == null) {
                break missingId;
            }
            id = ViewIds.valueTv;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            id = ViewIds.detailTv;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }
            id = ViewIds.footerLayout;
            LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            // The root view itself also serves as the second row.
            return new SettingsBinding((LinearLayout) rootView, firstRow, (LinearLayout) rootView, thirdRow, titleText, toggle, icon, arrow, fourthRow, valueText, detailText, footer);
        }

        // Reached only by a break, so id is the first missing view's id; getResourceName turns it
        // into a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
