/*
 * Holds typed references to the views of the avatar list layout so callers reach them without
 * repeated lookups. Either inflate overload loads the layout and hands its root to bind, which
 * resolves the five child views in field order and stops at the first absent one. A binding is
 * built only after every lookup succeeds, so each public field holds a view for the binding's
 * whole lifetime. The root must be a LinearLayout because bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class AvatarListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AvatarView avatarView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Private, so bind is the only way to build one, and it passes only views it has already
   * checked.
   */
  private AvatarListBinding(@NonNull LinearLayout rootView, @NonNull AvatarView avatarView,
      @NonNull TextView nameText, @NonNull AppCompatImageView badgeIcon,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.nameText = nameText;
    this.badgeIcon = badgeIcon;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvatarListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes get no layout params from a container, and
    // the view is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvatarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so inflate returns the layout root itself rather than the parent;
    // a given parent still supplies the root's layout params.
    View root = inflater.inflate(LayoutIds.avatarList, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvatarListBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Because lookups run in field order, a layout missing both nameText and badgeIcon reports
    // nameText.
    missingId: {
      id = ViewIds.avatarView;
      AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = ViewIds.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ViewIds.badgeIcon;
      AppCompatImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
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

      // Reached only when all five lookups found a view; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new AvatarListBinding((LinearLayout) rootView, avatarView, nameText, badgeIcon,
          recyclerView, refreshLayout);
    }
    // getResourceName gives the id's package:type/entry name for the message, and throws
    // Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
