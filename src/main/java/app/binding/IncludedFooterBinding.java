/*
 * View binding for a footer include whose root is a LinearLayout; bind only casts and holds that
 * root, and looks up no children.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the chat panel's footer include (layout included_footer); it binds only its root.
 */
public final class IncludedFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private IncludedFooterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedFooterBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout throws ClassCastException here.
    return new IncludedFooterBinding((LinearLayout) rootView);
  }
}
