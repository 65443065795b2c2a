/*
 * Builds the chat panel binding by mapping the layout's views into a 31-slot array and casting
 * each slot into the matching constructor argument of ChatPanelBinding. The static table ties view
 * ids to slot numbers, and the private constructor reads those same numbers, so the two must
 * change together. The binding declares no variables or observable fields, so the dirty flag only
 * tracks whether a rebind was requested: invalidateAll sets it and asks for a rebind, and
 * executeBindings clears it. Access to the flag is synchronized on the instance.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.chat.uikit.ViewIds;

public class ChatPanelBindingImpl extends ChatPanelBinding {

    // 视图ID缓存映射，用于快速查找视图
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    
    static {
        // No includes are declared here; the header and footer are picked up by id at slots 2 and
        // 3 and bound in the constructor instead.
        sIncludes = null;
        // 初始化视图ID与索引的映射关系，用于在绑定时快速定位视图
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the array mapBindings returns. For example,
        // ViewIds.recyclerView goes to slot 8, which the constructor casts to RecyclerView and
        // passes as messageList; a wrong slot number shows up as a ClassCastException or a
        // misplaced view.
        sViewsWithIds.put(ViewIds.footer, 2);
        sViewsWithIds.put(ViewIds.header, 3);
        sViewsWithIds.put(ViewIds.panelSwitch, 4);
        sViewsWithIds.put(ViewIds.relativeContent, 5);
        sViewsWithIds.put(ViewIds.attachButton, 6);
        sViewsWithIds.put(ViewIds.blurView, 7);
        sViewsWithIds.put(ViewIds.recyclerView, 8);
        sViewsWithIds.put(ViewIds.overlayFrame, 9);
        sViewsWithIds.put(ViewIds.extraLayout, 10);
        sViewsWithIds.put(ViewIds.contentLayout, 11);
        sViewsWithIds.put(ViewIds.listLayout, 12);
        sViewsWithIds.put(ViewIds.extraText, 13);
        sViewsWithIds.put(ViewIds.stickerFrame, 14);
        sViewsWithIds.put(ViewIds.bottomBar, 15);
        sViewsWithIds.put(ViewIds.loadingFrame, 16);
        sViewsWithIds.put(ViewIds.mediaFrame, 17);
        sViewsWithIds.put(ViewIds.actionBar, 18);
        sViewsWithIds.put(ViewIds.panelRow, 19);
        sViewsWithIds.put(ViewIds.toolsLayout, 20);
        sViewsWithIds.put(ViewIds.cameraButton, 21);
        sViewsWithIds.put(ViewIds.messageInput, 22);
        sViewsWithIds.put(ViewIds.sendText, 23);
        sViewsWithIds.put(ViewIds.emojiButton, 24);
        sViewsWithIds.put(ViewIds.voiceButton, 25);
        sViewsWithIds.put(ViewIds.divider, 26);
        sViewsWithIds.put(ViewIds.extraIcon, 27);
        sViewsWithIds.put(ViewIds.extraList, 28);
        sViewsWithIds.put(ViewIds.panelContainer, 29);
        sViewsWithIds.put(ViewIds.panelView, 30);
    }

    // 用于标记视图是否需要更新（脏标记），位掩码方式实现
    private long mDirtyFlags = -1L;

    /**
     * The count 31 must cover the highest slot used, 30 for panelView; mapBindings returns the
     * array that the private constructor then unpacks.
     */
    public ChatPanelBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 映射布局中的视图后交给私有构造函数初始化
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }

    // 私有构造函数，使用已映射的视图数组进行初始化
    private ChatPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields matches onFieldChange never reporting a change; the header and footer
        // slots are wrapped in their own bindings only when non-null.
        super(bindingComponent, root, 0
                , (com.chat.base.views.blurview.ShapeBlurView) bindings[7]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[11]
                , (android.widget.FrameLayout) bindings[16]
                , (bindings[3] != null) ? IncludedHeaderBinding.bind((android.view.View) bindings[3]) : null
                , (android.widget.LinearLayout) bindings[18]
                , (com.effective.android.panel.view.content.RelativeContentContainer) bindings[5]
                , (com.chat.base.ui.components.ContactEditText) bindings[22]
                , (View) bindings[26]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[24]
                , (android.widget.FrameLayout) bindings[14]
                , (android.widget.TextView) bindings[23]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[25]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
                , (android.widget.LinearLayout) bindings[20]
                , (android.widget.LinearLayout) bindings[19]
                , (com.effective.android.panel.view.panel.PanelContainer) bindings[29]
                , (com.effective.android.panel.view.panel.PanelView) bindings[30]
                , (com.effective.android.panel.view.PanelSwitchLayout) bindings[4]
                , (android.widget.FrameLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[12]
                , (androidx.recyclerview.widget.RecyclerView) bindings[8]
                , (android.widget.FrameLayout) bindings[9]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[10]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[27]
                , (android.widget.TextView) bindings[13]
                , (androidx.recyclerview.widget.RecyclerView) bindings[28]
                , (bindings[2] != null) ? IncludedFooterBinding.bind((android.view.View) bindings[2]) : null
        );

        // 设置根视图的标签为null，然后设置绑定的根视图
        this.rootOverlay.setTag(null);
        // Slots 0 and 1 have no id in the table, so mapBindings finds them by their tags; clearing
        // those tags afterwards frees them for other use.
        this.quickBar.setTag(null);
        // Stores this binding on the root view's tag so the binding can be retrieved from that
        // view later.
        setRootTag(root);

        // 触发所有视图的绑定，执行绑定逻辑
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from expressions, so executing only clears the flag, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            // 线程安全地重置脏标记
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // 检查是否有待处理的绑定操作
        synchronized (this) {
            // Any nonzero value counts as pending, including the initial -1 and the 1 set by
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // 设置所有脏标记，触发重新绑定
        synchronized (this) {
            // Only bit 0 is set; the constructor calls this so a first rebind is requested
            // straight after construction.
            mDirtyFlags = 1L;
        }
        // 标记需要重新绑定，ViewDataBinding框架会在适当时机调用executeBindings()
        requestRebind();
    }

    /**
     * With no observable fields registered, no change ever leads to a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 没有可观察的字段，直接返回false
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 没有绑定变量，直接返回true
        return true;
    }


}
