/*
 * Lists one member's messages, each row showing the name given at construction, the message's text
 * and an avatar for the message's sender. The adapter starts with no data and gets its rows later
 * through the base adapter.
 */
package adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.ui.components.AvatarView;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.xinbida.wukongim.entity.WKChannelType;
import com.xinbida.wukongim.entity.WKMsg;

/**
 * The rows of one member's messages: the member's avatar and name, and each message's content
 * (its content model's display text where it has one).
 * The avatar is drawn for the sender's channel; avatarKey (its cache key) only marks a new avatar.
 */
public class MemberSearchAdapter extends BaseQuickAdapter<WKMsg, BaseViewHolder> {
    private final String name;

    public MemberSearchAdapter(String name, String avatarKey) {
        super(LayoutIds.member_search_item, null);
        this.name = name;
    }

    @Override
    protected void convert(BaseViewHolder holder, WKMsg msg) {
        // Every row gets the same name, whatever the message's sender.
        holder.setText(ViewIds.member_name_tv, name);
        // A message without a parsed content model falls back to its raw content string.
        holder.setText(ViewIds.member_content_tv, msg.baseContentMsgModel != null ? msg.baseContentMsgModel.getDisplayContent() : msg.content);
        // The avatar is looked up by fromUID as a personal channel.
        holder.<AvatarView>getView(ViewIds.member_avatar_view).showAvatar(msg.fromUID, WKChannelType.PERSONAL);
    }
}
