/*
 * Inflates or binds a LinearLayout settings screen with four SwitchViews, two rows, a top layout,
 * a label and a SmartRefreshLayout, and exposes each as a final field. Both inflate overloads end
 * in bind, which finds the nine children by ID in a fixed order. bind throws a
 * NullPointerException naming the first absent ID, and casts the root to LinearLayout only after
 * all are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class SettingsBinding2 implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout firstRow;
    public final SwitchView firstSwitch;
    public final LinearLayout secondRow;
    public final SwitchView secondSwitch;
    public final LinearLayout topLayout;
    public final TextView labelText;
    public final SwitchView thirdSwitch;
    public final SwitchView fourthSwitch;
    public final SmartRefreshLayout refreshLayout;

    /**
     * Private and called only by bind, in bind's lookup order rather than field order. Four
     * SwitchView and three LinearLayout parameters share types, so swapping any of them would
     * compile yet attach the wrong views.
     */
    private SettingsBinding2(LinearLayout root, LinearLayout topLayout, SwitchView firstSwitch, SwitchView secondSwitch, LinearLayout firstRow, LinearLayout secondRow, SmartRefreshLayout refreshLayout, SwitchView thirdSwitch, TextView labelText, SwitchView fourthSwitch) {
        this.root = root;
        this.topLayout = topLayout;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.refreshLayout = refreshLayout;
        this.thirdSwitch = thirdSwitch;
        this.labelText = labelText;
        this.fourthSwitch = fourthSwitch;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Uses a null parent and no attach, so the returned root is detached.
     */
    public static SettingsBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is always told not to attach; addView runs only when attachToParent is true and
     * then requires a non-null parent. bind follows, so a missing child is reported after any
     * attach.
     */
    public static SettingsBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.settings2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsBinding2 bind(View rootView) {
        // Holds the ID of the lookup in progress, which after an early exit is the ID that was not
        // found.
        int id;
        id = ViewIds.top_layout;
        LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
        if (topLayout != null) {
            id = ViewIds.first_switch;
            SwitchView firstSwitch = ViewBindings.findChildViewById(rootView, id);
            if (firstSwitch != null) {
                id = ViewIds.second_switch;
                SwitchView secondSwitch = ViewBindings.findChildViewById(rootView, id);
                if (secondSwitch != null) {
                    id = ViewIds.first_row;
                    LinearLayout firstRow = ViewBindings.findChildViewById(rootView, id);
                    if (firstRow != null) {
                        id = ViewIds.second_row;
                        LinearLayout secondRow = ViewBindings.findChildViewById(rootView, id);
                        if (secondRow != null) {
                            id = ViewIds.refresh_layout;
                            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
                            if (refreshLayout != null) {
                                id = ViewIds.third_switch;
                                SwitchView thirdSwitch = ViewBindings.findChildViewById(rootView, id);
                                if (thirdSwitch != null) {
                                    id = ViewIds.label_text;
                                    TextView labelText = ViewBindings.findChildViewById(rootView, id);
                                    if (labelText != null) {
                                        id = ViewIds.fourth_switch;
                                        SwitchView fourthSwitch = ViewBindings.findChildViewById(rootView, id);
                                        if (fourthSwitch != null) {
                                            return new SettingsBinding2((LinearLayout) rootView, topLayout, firstSwitch, secondSwitch, firstRow, secondRow, refreshLayout, thirdSwitch, labelText, fourthSwitch);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if top_layout through second_row are found but refresh_layout is not, id equals
        // ViewIds.refresh_layout, and the message ends with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
