/*
 * Binds the section_list layout, exposing its title TextView and its RecyclerView. bind resolves
 * both below the root and throws naming the first one missing. The inflate overloads inflate the
 * layout and call bind. The root must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class SectionListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RecyclerView itemList;

    /**
     * Only bind creates instances, so both fields are always non-null.
     */
    private SectionListBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
            @NonNull RecyclerView itemList) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.itemList = itemList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null. The inflater is not asked to attach, so
     * addView does it here.
     */
    @NonNull
    public static SectionListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.section_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionListBinding bind(@NonNull View rootView) {
        // Any child that cannot be found breaks out so its id is reported.
        int id;
        missingId: {
            // The title is found by ViewIds.sectionTitleText and the list by the shared
            // ViewIds.recyclerView id.
            id = ViewIds.sectionTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.recyclerView;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            return new SectionListBinding((LinearLayout) rootView, titleText, itemList);
        }
        // If the title is present but the list is not, id holds ViewIds.recyclerView at this
        // point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
