/*
 * Wraps the refresh-and-loading layout: a title, a list inside a refresh container, and a loading
 * view. inflate loads the layout, attaches it only on request, then passes the root to bind. bind
 * resolves the four children in field order and throws NullPointerException naming the first
 * missing one, so a returned binding never holds a null view. getRoot returns the root as the
 * LinearLayout bind cast it to.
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

import com.chat.base.ui.components.CommonLoadingView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final CommonLoadingView loadingView;

  private RefreshLoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull CommonLoadingView loadingView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RefreshLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent no layout params come from a container, and the root must be added to the
    // hierarchy by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RefreshLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that root is the layout root; a supplied parent is used
    // only for layout params here.
    View root = inflater.inflate(LayoutIds.refreshLoading, parent, false);
    // When attachToParent is true with a null parent, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshLoadingBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Since titleText is checked first, a layout lacking both titleText and loadingView reports
    // titleText.
    missingId: {
      id = ViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = ViewIds.loadingView;
      CommonLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Every lookup has succeeded by this point; the cast fails with ClassCastException if the
      // root is not a LinearLayout.
      return new RefreshLoadingBinding((LinearLayout) rootView, titleText, recyclerView,
          refreshLayout, loadingView);
    }
    // If the id is not a known resource, getResourceName throws Resources.NotFoundException before
    // the intended exception is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
