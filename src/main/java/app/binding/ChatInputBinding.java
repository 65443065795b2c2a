/*
 * Wraps the chat input layout and exposes its back button, input row, list, send button and edit
 * text as typed, non-null fields. inflate loads the layout, optionally adds it to a parent, then
 * calls bind. bind checks each required child in turn and throws NullPointerException naming the
 * first one it cannot find, so a returned binding is always complete. getRoot hands back the
 * LinearLayout that bind cast the root to.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

public final class ChatInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button sendButton;

  @NonNull
  public final AppCompatEditText editText;

  private ChatInputBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView backButton,
      @NonNull LinearLayout inputLayout, @NonNull RecyclerView recyclerView,
      @NonNull Button sendButton, @NonNull AppCompatEditText editText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.inputLayout = inputLayout;
    this.recyclerView = recyclerView;
    this.sendButton = sendButton;
    this.editText = editText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attachment, so the caller places getRoot() in the
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below rather than by the inflater, so root is always the layout's
    // own root view.
    View root = inflater.inflate(LayoutIds.chatInput, parent, false);
    // A true flag with a null parent fails here with NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInputBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // The order of lookups fixes which id is reported; if inputLayout and editText are both
    // absent, the message names inputLayout.
    missingId: {
      id = ViewIds.backButton;
      AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ViewIds.inputLayout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = ViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ViewIds.sendButton;
      Button sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = ViewIds.editText;
      AppCompatEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here.
      return new ChatInputBinding((LinearLayout) rootView, backButton, inputLayout, recyclerView,
          sendButton, editText);
    }
    // Resolving the name only on the failure path keeps the success path free of resource lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
