/*
 * Drives a strip of chosen people through BaseMultiItemQuickAdapter, with view type 0 for a person
 * chip and 1 for a search field. A tap on a chip removes that item and passes its channel ID to
 * the listener's onRemove. The search field's watcher forwards every text change to onSearch. The
 * adapter only binds names; which items exist is up to the caller.
 */
package com.chat.uikit.contacts;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

/**
 * The strip of chosen people: a chip per person (a tap takes it away) and a search entry whose
 * text goes to the listener as it changes.
 */
public class SelectedFriendAdapter extends BaseMultiItemQuickAdapter<FriendUIEntity, BaseViewHolder> {

    public interface SelectedFriendListener {
        void onSearch(String text);

        void onRemove(String uid);
    }

    private final SelectedFriendListener listener;

    public SelectedFriendAdapter(SelectedFriendListener listener) {
        this.listener = listener;
        // These view types must match FriendUIEntity.itemType: 0 inflates item_selected_friend and
        // 1 inflates item_selected_search.
        addItemType(0, LayoutIds.item_selected_friend);
        addItemType(1, LayoutIds.item_selected_search);
        setOnItemClickListener((adapter, view, position) -> {
            FriendUIEntity entity = getItem(position);
            // Taps on the search entry (type 1) are ignored here; only person chips react.
            if (entity.itemType == 0) {
                // The item is removed from the adapter before the listener runs, so the listener
                // sees the strip without that person.
                removeAt(position);
                listener.onRemove(entity.channel.channelID);
            }
        });
    }

    @Override
    protected void onItemViewHolderCreated(BaseViewHolder holder, int viewType) {
        // The watcher is attached once, when the holder is created, not in convert, so a rebind
        // does not add another watcher to the same EditText.
        if (viewType == 1) {
            holder.<EditText>getView(ViewIds.editText).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Fires on every edit, including clearing the field, which sends an empty
                    // string.
                    listener.onSearch(s.toString());
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, FriendUIEntity entity) {
        if (entity.itemType == 0) {
            // The remark wins whenever it is non-empty; otherwise the channel name is shown.
            holder.setText(ViewIds.nameTv, TextUtils.isEmpty(entity.channel.channelRemark) ? entity.channel.channelName : entity.channel.channelRemark);
        }
    }
}
