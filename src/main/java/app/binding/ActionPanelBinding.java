/*
 * Binds the action_panel layout to typed view fields. Both inflate overloads build the view tree
 * and hand it to bind. bind looks up ten child views by ID in a fixed order and throws a
 * NullPointerException naming the first one that is absent. If all ten are found, it returns one
 * instance whose final fields hold the root and each view. Callers read the public fields directly
 * and use getRoot to place the tree on screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ViewIds;
import com.chat.uikit.LayoutIds;

public final class ActionPanelBinding implements ViewBinding {
    /**
     * Returned by getRoot. bind casts the passed view to LinearLayout only after every child
     * lookup succeeds, so a root of another type fails with ClassCastException, not with a
     * missing-view error.
     */
    private final LinearLayout rootView;

    /**
     * Like every public view field here, this is final and set once by the constructor. bind
     * refuses any null lookup, so no field of a constructed instance is null.
     */
    public final Button actionButton;
    public final TextView titleView;
    public final AppCompatTextView amountView;
    public final AppCompatTextView noteView;
    public final AppCompatTextView statusView;
    public final AppCompatTextView timeView;
    public final AppCompatTextView detailView;
    public final AppCompatTextView footerView;
    public final LinearLayout buttonRow;
    public final TextView hintView;

    /**
     * Private, so bind is the only way to build an instance and the non-null rule holds. Fields of
     * the same type are filled purely by argument position, so bind's argument order decides which
     * view each field gets.
     */
    private ActionPanelBinding(LinearLayout rootView, Button actionButton, TextView titleView, AppCompatTextView amountView, AppCompatTextView noteView, AppCompatTextView statusView, AppCompatTextView timeView, AppCompatTextView detailView, AppCompatTextView footerView, LinearLayout buttonRow, TextView hintView) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.titleView = titleView;
        this.amountView = amountView;
        this.noteView = noteView;
        this.statusView = statusView;
        this.timeView = timeView;
        this.detailView = detailView;
        this.footerView = footerView;
        this.buttonRow = buttonRow;
        this.hintView = hintView;
    }

    @Override public LinearLayout getRoot() {
        return rootView;
    }

    public static ActionPanelBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout parameters are not resolved against any container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    public static ActionPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false and the view is added by hand below. Passing the parent
        // still lets the inflater build layout params for the root. When attachToParent is true,
        // parent must be non-null or addView throws a NullPointerException.
        View root = inflater.inflate(LayoutIds.action_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActionPanelBinding bind(View rootView) {
        // Always holds the ID of the latest lookup, so after a break it names the first missing
        // view. For example, if the button and title are found but action_panel_amount is not, the
        // block exits with id set to that amount ID.
        int id;
        requireNonNullFailure: {
            id = ViewIds.action_panel_button;
            // findChildViewById searches beneath rootView, so the root's own ID cannot match. The
            // generic result is cast to Button here, so a view of another class under this ID
            // throws ClassCastException instead of returning null.
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.action_panel_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.action_panel_amount;
            AppCompatTextView amountView = ViewBindings.findChildViewById(rootView, id);
            if (amountView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.action_panel_note;
            AppCompatTextView noteView = ViewBindings.findChildViewById(rootView, id);
            if (noteView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.action_panel_status;
            AppCompatTextView statusView = ViewBindings.findChildViewById(rootView, id);
            if (statusView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.action_panel_time;
            AppCompatTextView timeView = ViewBindings.findChildViewById(rootView, id);
            if (timeView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.action_panel_detail;
            AppCompatTextView detailView = ViewBindings.findChildViewById(rootView, id);
            if (detailView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.action_panel_footer;
            AppCompatTextView footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.action_panel_button_row;
            LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.action_panel_hint;
            TextView hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break requireNonNullFailure;
            }
            return new ActionPanelBinding((LinearLayout) rootView, actionButton, titleView, amountView, noteView, statusView, timeView, detailView, footerView, buttonRow, hintView);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its
        // package:type/name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
