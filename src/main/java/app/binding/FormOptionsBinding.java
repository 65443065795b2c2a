/*
 * Binds the form_options layout to typed fields for its inputs, labels, spinner, radio buttons and
 * submit button. The two inflate overloads create the tree and pass it to bind. bind resolves
 * eleven child IDs one by one, in constructor order. It either returns an instance holding all of
 * them or throws a NullPointerException naming the first absent ID. The instance is immutable, and
 * getRoot exposes the top-level LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.ViewIds;
import com.chat.uikit.LayoutIds;

public final class FormOptionsBinding implements ViewBinding {
    /**
     * The top-level view that getRoot returns. It is only cast to LinearLayout once all eleven
     * children have been found.
     */
    private final LinearLayout rootView;

    /**
     * Every public field is final and assigned exactly once. Because bind stops at the first null
     * lookup, a caller never sees a null view here.
     */
    public final EditText nameInput;
    public final TextView nameLabel;
    public final EditText valueInput;
    public final LinearLayout optionRow;
    public final Spinner typeSpinner;
    public final RadioButton firstRadio;
    public final EditText secondInput;
    public final RadioButton secondRadio;
    public final Button submitButton;
    public final TextView helpText;
    public final RadioGroup choiceGroup;

    /**
     * Private, so instances come only from bind. There are three EditText and two RadioButton
     * parameters, and they are told apart only by position, so swapping two arguments in bind
     * would compile and quietly mix them up.
     */
    private FormOptionsBinding(LinearLayout rootView, EditText nameInput, TextView nameLabel, EditText valueInput, LinearLayout optionRow, Spinner typeSpinner, RadioButton firstRadio, EditText secondInput, RadioButton secondRadio, Button submitButton, TextView helpText, RadioGroup choiceGroup) {
        this.rootView = rootView;
        this.nameInput = nameInput;
        this.nameLabel = nameLabel;
        this.valueInput = valueInput;
        this.optionRow = optionRow;
        this.typeSpinner = typeSpinner;
        this.firstRadio = firstRadio;
        this.secondInput = secondInput;
        this.secondRadio = secondRadio;
        this.submitButton = submitButton;
        this.helpText = helpText;
        this.choiceGroup = choiceGroup;
    }

    @Override public LinearLayout getRoot() {
        return rootView;
    }

    public static FormOptionsBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent means the root's layout attributes are not turned into
        // params for any container.
        return inflate(inflater, null, false);
    }

    public static FormOptionsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. The parent is passed only so it can build layout
        // params, and attaching happens by hand below. A null parent together with attachToParent
        // true makes addView throw a NullPointerException.
        View root = inflater.inflate(LayoutIds.form_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FormOptionsBinding bind(View rootView) {
        // Tracks the ID being looked up. The error path reads it to report which view was missing.
        // For example, if the first ten views exist but form_options_choice_group does not, id
        // still holds that group's ID when the block is left.
        int id;
        requireNonNullFailure: {
            id = ViewIds.form_options_name_input;
            // Searches rootView's descendants, not rootView itself. The call-site cast means a
            // view of the wrong class under this ID throws ClassCastException.
            EditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_name_label;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_value_input;
            EditText valueInput = ViewBindings.findChildViewById(rootView, id);
            if (valueInput == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_option_row;
            LinearLayout optionRow = ViewBindings.findChildViewById(rootView, id);
            if (optionRow == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_type_spinner;
            Spinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (typeSpinner == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_first_radio;
            // The two radio buttons are fetched as separate fields before their RadioGroup, which
            // is looked up last. So a missing group is only reported after every other view has
            // been found.
            RadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
            if (firstRadio == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_second_input;
            EditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_second_radio;
            RadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
            if (secondRadio == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_submit;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_help;
            TextView helpText = ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break requireNonNullFailure;
            }
            id = ViewIds.form_options_choice_group;
            RadioGroup choiceGroup = ViewBindings.findChildViewById(rootView, id);
            if (choiceGroup == null) {
                break requireNonNullFailure;
            }
            // Reached only if none of the eleven lookups broke out. The arguments must follow the
            // constructor's parameter order exactly.
            return new FormOptionsBinding((LinearLayout) rootView, nameInput, nameLabel, valueInput, optionRow, typeSpinner, firstRadio, secondInput, secondRadio, submitButton, helpText, choiceGroup);
        }
        // Only runs after a break. getResourceName turns the stored ID into a readable
        // package:type/name string for the exception.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
