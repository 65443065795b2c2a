/*
 * Renders each row of a member picker from a GroupMemberEntity. It shows the remark, or the name
 * when there is no remark, and colours the first match of the current search key in the theme's
 * primary colour. It also copies the entity's checked flag into the row's check box. Callers set
 * the key and then refresh the list, and both convert overloads draw the row the same way.
 */
package adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.chat.uikit.group.GroupMemberEntity;

import java.util.List;

import app.theme.ThemeUtils;

/**
 * The member picker's rows: the member's remark or name, with the search key marked, and a check
 * box showing whether the member is picked.
 */
public class GroupMemberAdapter extends BaseQuickAdapter<GroupMemberEntity, BaseViewHolder> {
    /**
     * Never null; an empty key means no highlighting.
     */
    private String searchKey = "";

    public GroupMemberAdapter(List<GroupMemberEntity> data) {
        super(LayoutIds.item_group_member, data);
    }

    public void setSearchKey(String searchKey) {
        // A null key is stored as "" so that convert can call isEmpty and indexOf with no null
        // check.
        this.searchKey = searchKey == null ? "" : searchKey;
    }

    @Override
    protected void convert(BaseViewHolder holder, GroupMemberEntity entity) {
        // A null or empty remark falls back to memberName, which may itself be null and is then
        // shown as "".
        String name = TextUtils.isEmpty(entity.member.memberRemark) ? entity.member.memberName : entity.member.memberRemark;
        SpannableString text = new SpannableString(name == null ? "" : name);
        // The match is case-sensitive and only the first one counts. For example, name "Alice"
        // with key "li" gives start 1 and a span over 1..3. An empty key gives -1, so nothing is
        // coloured.
        int start = searchKey.isEmpty() ? -1 : text.toString().indexOf(searchKey);
        if (start >= 0) {
            text.setSpan(new ForegroundColorSpan(ThemeUtils.primaryColor), start, start + searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.setText(ViewIds.nameTv, text);
        // Only a value of 1 ticks the box; any other value leaves it clear.
        holder.<CheckBox>getView(ViewIds.checkBox).setChecked(entity.checked == 1);
    }

    /** A change with a payload (a member unpicked from the chips) redraws the whole row. */
    @Override
    protected void convert(BaseViewHolder holder, GroupMemberEntity entity, List<?> payloads) {
        convert(holder, entity);
    }
}
