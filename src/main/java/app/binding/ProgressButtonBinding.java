/*
 * Binds the progress button layout, which holds a content frame, a radial progress view and a
 * retry button. inflate loads the layout, optionally adds it to a parent, and calls bind on the
 * new root. bind checks each child in turn, stops at the first one it cannot find and throws
 * NullPointerException with that view's resource name; otherwise it returns a binding whose fields
 * are all set. The root must be a LinearLayout because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.RadialProgressView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.google.android.material.button.MaterialButton;

public final class ProgressButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RadialProgressView progressView;

  @NonNull
  public final MaterialButton retryButton;

  private ProgressButtonBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout contentFrame,
      @NonNull RadialProgressView progressView, @NonNull MaterialButton retryButton) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.progressView = progressView;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation leaves the root without container layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the layout's own root view, which bind needs.
    View root = inflater.inflate(LayoutIds.progressButton, parent, false);
    // parent must be non-null whenever attachToParent is true, or this call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressButtonBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Lookup order decides the reported id; with both progressView and retryButton absent, the
    // message names progressView.
    missingId: {
      id = ViewIds.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ViewIds.progressView;
      RadialProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = ViewIds.retryButton;
      MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // Only reached after all three lookups found a view; a root that is not a LinearLayout
      // throws ClassCastException.
      return new ProgressButtonBinding((LinearLayout) rootView, contentFrame, progressView,
          retryButton);
    }
    // The id becomes its full package:type/entry name so the message points at the exact resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
