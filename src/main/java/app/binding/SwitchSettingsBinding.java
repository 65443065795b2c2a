/*
 * Binds the switch_settings layout to two SwitchView fields and five LinearLayout rows. The
 * inflate overloads create the tree and pass it to bind. bind looks up seven generically named IDs
 * in order and throws a NullPointerException naming the first that is absent. It then passes the
 * found views positionally into fields with specific names, so constructor argument order alone
 * maps each ID to its field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.ViewIds;
import com.chat.uikit.LayoutIds;

public final class SwitchSettingsBinding implements ViewBinding {
    /**
     * The view getRoot returns. It is cast to LinearLayout only after all seven lookups succeed.
     */
    private final LinearLayout rootView;

    /**
     * Filled from switch_settings_first_switch. pinnedMessageSwitch comes from
     * switch_settings_second_switch.
     */
    public final SwitchView historyMsgSwitch;
    public final SwitchView pinnedMessageSwitch;
    /**
     * The five row fields come from switch_settings_first_row through fifth_row, in field order.
     * For example, blacklistRemoveView holds second_row and transferOwnerView holds fifth_row.
     */
    public final LinearLayout blacklistAddView;
    public final LinearLayout blacklistRemoveView;
    public final LinearLayout managerAddView;
    public final LinearLayout managerRemoveView;
    public final LinearLayout transferOwnerView;

    /**
     * Private, so bind is the only way in. Two SwitchView and five LinearLayout parameters are
     * matched only by position, so reordering them in bind would compile yet swap rows.
     */
    private SwitchSettingsBinding(LinearLayout rootView, SwitchView historyMsgSwitch, SwitchView pinnedMessageSwitch, LinearLayout blacklistAddView, LinearLayout blacklistRemoveView, LinearLayout managerAddView, LinearLayout managerRemoveView, LinearLayout transferOwnerView) {
        this.rootView = rootView;
        this.historyMsgSwitch = historyMsgSwitch;
        this.pinnedMessageSwitch = pinnedMessageSwitch;
        this.blacklistAddView = blacklistAddView;
        this.blacklistRemoveView = blacklistRemoveView;
        this.managerAddView = managerAddView;
        this.managerRemoveView = managerRemoveView;
        this.transferOwnerView = transferOwnerView;
    }

    @Override public LinearLayout getRoot() {
        return rootView;
    }

    public static SwitchSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SwitchSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflation. The parent is passed only for layout params,
        // and it must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.switch_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SwitchSettingsBinding bind(View rootView) {
        // Records the current ID. For example, if the first four rows exist but
        // switch_settings_fifth_row does not, the thrown message names the fifth row.
        int id;
        requireNonNullFailure: {
            id = ViewIds.switch_settings_first_switch;
            // Searches only beneath rootView. A view of another class under this ID throws
            // ClassCastException at this assignment.
            SwitchView firstSwitch = ViewBindings.findChildViewById(rootView, id);
            if (firstSwitch == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.switch_settings_second_switch;
            SwitchView secondSwitch = ViewBindings.findChildViewById(rootView, id);
            if (secondSwitch == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.switch_settings_first_row;
            LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
            if (firstRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.switch_settings_second_row;
            LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
            if (secondRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.switch_settings_third_row;
            LinearLayout thirdRow = ViewBindings.findChildViewById(rootView, id);
            if (thirdRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.switch_settings_fourth_row;
            LinearLayout fourthRow = ViewBindings.findChildViewById(rootView, id);
            if (fourthRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.switch_settings_fifth_row;
            LinearLayout fifthRow = ViewBindings.findChildViewById(rootView, id);
            if (fifthRow == null) {
                break requireNonNullFailure;
            }
            // The generic locals become the specific fields purely by position. Each one is
            // guaranteed non-null at this point.
            return new SwitchSettingsBinding((LinearLayout) rootView, firstSwitch, secondSwitch, firstRow, secondRow, thirdRow, fourthRow, fifthRow);
        }
        // Reached only after a break. It converts the stored ID into its resource name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
