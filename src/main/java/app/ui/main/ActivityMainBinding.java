/*
 * View binding for the app's activity_main layout, whose root is a RelativeLayout. It exposes only
 * that root and no child views. Both inflate overloads inflate detached, attach only when
 * attachToParent is set, and then go through from, which rejects null and casts.
 */
package app.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import cc.fujixiang.www.R;

public final class ActivityMainBinding implements ViewBinding {
    private final RelativeLayout root;

    private ActivityMainBinding(RelativeLayout rootView) {
        this.root = rootView;
    }

    public static ActivityMainBinding from(View view) {
        if (view == null) throw new NullPointerException("rootView");
        // A root that is not a RelativeLayout fails here with ClassCastException.
        return new ActivityMainBinding((RelativeLayout) view);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false keeps the returned view as the layout root, not the
        // parent, before it is added by hand.
        View view = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) parent.addView(view);
        return from(view);
    }

    @Override
    public RelativeLayout getRoot() { return root; }
}
