/*
 * Inflates or binds a LinearLayout input form holding three EditTexts, a submit Button and an
 * error TextView. Both inflate overloads route through bind. bind checks each child by ID in a
 * fixed order and throws a NullPointerException naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class InputFormBinding implements ViewBinding {
    private final LinearLayout root;
    public final Button submitButton;
    public final TextView errorText;
    public final EditText contentInput;
    public final EditText extraInput;
    public final EditText titleInput;

    /**
     * Parameter order follows the lookup order in bind, not the field order. The three EditText
     * parameters share a type, so swapping two of them would compile but bind the wrong inputs.
     */
    private InputFormBinding(LinearLayout root, EditText titleInput, EditText contentInput, Button submitButton, EditText extraInput, TextView errorText) {
        this.root = root;
        this.titleInput = titleInput;
        this.contentInput = contentInput;
        this.submitButton = submitButton;
        this.extraInput = extraInput;
        this.errorText = errorText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static InputFormBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates without attaching, then calls addView itself when attachToParent is true,
     * which requires parent to be non-null.
     */
    public static InputFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.input_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InputFormBinding bind(View rootView) {
        // Holds the ID currently being sought, so after a null result it names the missing view.
        int id;
        id = ViewIds.title_input;
        EditText titleInput = ViewBindings.findChildViewById(rootView, id);
        if (titleInput != null) {
            id = ViewIds.content_input;
            EditText contentInput = ViewBindings.findChildViewById(rootView, id);
            if (contentInput != null) {
                id = ViewIds.submit_button;
                Button submitButton = ViewBindings.findChildViewById(rootView, id);
                if (submitButton != null) {
                    id = ViewIds.extra_input;
                    EditText extraInput = ViewBindings.findChildViewById(rootView, id);
                    if (extraInput != null) {
                        id = ViewIds.error_text;
                        TextView errorText = ViewBindings.findChildViewById(rootView, id);
                        if (errorText != null) {
                            return new InputFormBinding((LinearLayout) rootView, titleInput, contentInput, submitButton, extraInput, errorText);
                        }
                    }
                }
            }
        }
        // Example: with title_input and content_input present but submit_button absent, id is
        // ViewIds.submit_button here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
