/*
 * Declares the typed view fields of the chat panel layout on top of the data binding base class,
 * leaving view lookup to a subclass. The subclass maps the layout into an array and passes each
 * view, already cast, through the single protected constructor, which stores them unchanged in
 * final fields. Two fields are themselves bindings for the included header and footer, and those
 * may be null when the layout lacks that part; every other field is marked non-null. Callers read
 * the fields directly once construction has finished.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.ui.components.ContactEditText;
import com.chat.base.views.blurview.ShapeBlurView;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

public abstract class ChatPanelBinding extends ViewDataBinding {
    @NonNull public final ShapeBlurView blurView;
    @NonNull public final LinearLayout bottomBar;
    @NonNull public final LinearLayout contentLayout;
    @NonNull public final FrameLayout loadingFrame;
    /**
     * Null when the mapped layout has no view under the header id; ChatPanelBindingImpl binds it
     * only when that slot is filled.
     */
    @Nullable public final IncludedHeaderBinding headerBinding;
    @NonNull public final LinearLayout actionBar;
    @NonNull public final RelativeContentContainer relativeContent;
    @NonNull public final ContactEditText messageInput;
    @NonNull public final View divider;
    @NonNull public final AppCompatImageView emojiButton;
    @NonNull public final FrameLayout stickerFrame;
    @NonNull public final TextView sendText;
    @NonNull public final AppCompatImageView attachButton;
    @NonNull public final AppCompatImageView voiceButton;
    @NonNull public final AppCompatImageView cameraButton;
    @NonNull public final LinearLayout toolsLayout;
    @NonNull public final LinearLayout panelRow;
    @NonNull public final PanelContainer panelContainer;
    @NonNull public final PanelView panelView;
    /**
     * Filled from slot 4, which ChatPanelBindingImpl maps to ViewIds.panelSwitch.
     */
    @NonNull public final PanelSwitchLayout panelSwitch;
    @NonNull public final FrameLayout mediaFrame;
    @NonNull public final LinearLayout listLayout;
    /**
     * ChatPanelBindingImpl fills this from the view with id ViewIds.recyclerView, not from an id
     * named after the field.
     */
    @NonNull public final RecyclerView messageList;
    @NonNull public final FrameLayout overlayFrame;
    /**
     * This field and quickBar come from slots 1 and 0, the only slots with no id in
     * ChatPanelBindingImpl's table.
     */
    @NonNull public final RelativeLayout rootOverlay;
    @NonNull public final LinearLayout quickBar;
    @NonNull
    public final LinearLayout extraLayout;
    @NonNull public final AppCompatImageView extraIcon;

    @NonNull public final TextView extraText;

    @NonNull public final RecyclerView extraList;

    /**
     * Same rule as headerBinding: null when the footer view is absent from the mapped layout.
     */
    @Nullable
    public final IncludedFooterBinding footerBinding;

    // 通用构造函数（声明为protected，供子类调用）
    protected ChatPanelBinding(Object bindingComponent, View root, int localFieldCount, ShapeBlurView blurView, LinearLayout bottomBar, LinearLayout contentLayout, FrameLayout loadingFrame, IncludedHeaderBinding headerBinding, LinearLayout actionBar, RelativeContentContainer relativeContent, ContactEditText messageInput, View divider, AppCompatImageView emojiButton, FrameLayout stickerFrame, TextView sendText, AppCompatImageView attachButton, AppCompatImageView voiceButton, AppCompatImageView cameraButton, LinearLayout toolsLayout, LinearLayout panelRow, PanelContainer panelContainer, PanelView panelView, PanelSwitchLayout panelSwitch, FrameLayout mediaFrame, LinearLayout listLayout, RecyclerView messageList, FrameLayout overlayFrame, RelativeLayout rootOverlay, LinearLayout quickBar, LinearLayout extraLayout, AppCompatImageView extraIcon, TextView extraText, RecyclerView extraList, IncludedFooterBinding footerBinding) {
        // Passes the binding component, root and observable-field count to ViewDataBinding; the
        // other arguments are stored without any null check, so the @NonNull markings hold only if
        // the subclass passes non-null views.
        super(bindingComponent, root, localFieldCount);
        this.blurView = blurView;
        this.bottomBar = bottomBar;
        this.contentLayout = contentLayout;
        this.loadingFrame = loadingFrame;
        this.headerBinding = headerBinding;
        this.actionBar = actionBar;
        this.relativeContent = relativeContent;
        this.messageInput = messageInput;
        this.divider = divider;
        this.emojiButton = emojiButton;
        this.stickerFrame = stickerFrame;
        this.sendText = sendText;
        this.attachButton = attachButton;
        this.voiceButton = voiceButton;
        this.cameraButton = cameraButton;
        this.toolsLayout = toolsLayout;
        this.panelRow = panelRow;
        this.panelContainer = panelContainer;
        this.panelView = panelView;
        this.panelSwitch = panelSwitch;
        this.mediaFrame = mediaFrame;
        this.listLayout = listLayout;
        this.messageList = messageList;
        this.overlayFrame = overlayFrame;
        this.rootOverlay = rootOverlay;
        this.quickBar = quickBar;
        this.extraLayout = extraLayout;
        this.extraIcon = extraIcon;
        this.extraText = extraText;
        this.extraList = extraList;
        this.footerBinding = footerBinding;
    }

}
