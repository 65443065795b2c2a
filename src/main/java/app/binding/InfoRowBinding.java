/*
 * Binds the info_row layout, pairing five required child views with public fields whose names
 * differ from the IDs they are read from. inflate builds the tree and delegates to bind, which
 * looks up each ID in turn and either returns the full binding or throws, naming the first missing
 * ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class InfoRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * scanView holds the view found at info_header_layout, and charityView holds the one at
     * body_layout.
     */
    @NonNull
    public final LinearLayout scanView;
    @NonNull
    public final LinearLayout charityView;
    /**
     * tipView holds the sub_tv view and charityTitleView holds the value_tv view, while titleText
     * holds info_title_tv.
     */
    @NonNull
    public final TextView tipView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView charityTitleView;

    private InfoRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout scanView,
            @NonNull LinearLayout charityView, @NonNull TextView tipView,
            @NonNull TextView titleText, @NonNull TextView charityTitleView) {
        this.rootView = rootView;
        this.scanView = scanView;
        this.charityView = charityView;
        this.tipView = tipView;
        this.titleText = titleText;
        this.charityTitleView = charityTitleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching, so attachment, when requested, goes through parent.addView;
        // parent must then be non-null.
        View root = inflater.inflate(LayoutIds.info_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoRowBinding bind(@NonNull View rootView) {
        // Local names follow the layout IDs; the constructor call below maps them onto the fields,
        // so headerLayout becomes scanView and valueText becomes charityTitleView.
        int id = ViewIds.info_header_layout;
        LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
        if (headerLayout != null) {
            id = ViewIds.info_title_tv;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.body_layout;
                LinearLayout valueLayout = ViewBindings.findChildViewById(rootView, id);
                if (valueLayout != null) {
                    id = ViewIds.value_tv;
                    TextView valueText = ViewBindings.findChildViewById(rootView, id);
                    if (valueText != null) {
                        id = ViewIds.sub_tv;
                        TextView subText = ViewBindings.findChildViewById(rootView, id);
                        if (subText != null) {
                            return new InfoRowBinding((LinearLayout) rootView, headerLayout, valueLayout, subText, titleText, valueText);
                        }
                    }
                }
            }
        }
        // Turns the failed ID into a resource name of the form package:id/entry for the exception
        // text, so a missing sub_tv is reported by that full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
