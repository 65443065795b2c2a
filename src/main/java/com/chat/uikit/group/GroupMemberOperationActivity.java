/*
 * Lets the user pick group members for one operation named by the "operation" extra: blacklist add
 * or remove, manager add or remove, or owner transfer. It then submits that choice. initPresenter
 * checks the extras and the caller's membership, and initView builds two lists: the member rows on
 * top and a horizontal strip of chosen members below, which ends in a search item. Rows come
 * either from GroupOperationManager or from the local paged member search, and each row's checked
 * flag is kept in step with the strip. On confirm, one GroupOperationManager request runs, and a
 * successful result refreshes the members and then finishes with RESULT_OK.
 */
package com.chat.uikit.group;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.AppConfig;
import com.chat.uikit.contacts.FriendUIEntity;
import com.chat.uikit.contacts.SelectedFriendAdapter;
import com.chat.uikit.StringIds;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;
import com.xinbida.wukongim.entity.WKChannelType;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import adapter.GroupMemberAdapter;

import groupservice.GroupOperationManager;

import java.util.ArrayList;
import java.util.List;


import app.binding.DualListBinding;

public class GroupMemberOperationActivity extends WKBaseActivity<DualListBinding> {
    /**
     * Group channel ID taken from the intent, used for every member query and operation request.
     */
    private String groupNo;
    /**
     * Operation key accepted by GroupPermissions.isValidOperation. It picks the member source, the
     * row filter, the texts and the request that is sent.
     */
    private String operation;
    /**
     * Search text for the local paged query. It starts empty and is replaced by each onSearch.
     */
    private String keyword = "";
    /**
     * One-based page of the local query. Page 1 replaces the rows and later pages append to them.
     */
    private int page = 1;
    /**
     * Null until getRightTvText stores it, and updateRightView does nothing while it is null.
     */
    private TextView rightTextView;
    private GroupMemberAdapter memberAdapter;
    /**
     * Holds the chosen members as itemType 0 entries plus one itemType 1 search item.
     * getSelectedUids and isMemberSelected read the selection from here.
     */
    private SelectedFriendAdapter selectedAdapter;

    @Override
    protected DualListBinding getViewBinding() {
        return DualListBinding.inflate(getLayoutInflater());
    }

    @Override
    protected String getRightTvText(TextView textView) {
        // Keeps the title's right-hand view so updateRightView can show, hide and relabel it
        // later.
        rightTextView = textView;
        return getOperationButtonText();
    }

    @Override
    protected void initData() {
        super.initData();
        // With nothing selected yet, this hides the action button before the first load.
        updateRightView();
        loadMembers();
    }

    @Override
    protected void initListener() {
        wkVBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raises the page before loading, so renderMembers sees page 2 or later and
                // appends instead of replacing.
                page = page + 1;
                loadMembers();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh is disabled for this screen.
            }
        });
        // Relies on memberAdapter having been created in initView before this listener is
        // attached.
        memberAdapter.setOnItemClickListener((adapter, view, position) -> toggleMember(memberAdapter.getItem(position)));
    }

    @Override
    protected void initPresenter() {
        groupNo = getIntent().getStringExtra("groupNo");
        operation = getIntent().getStringExtra("operation");
        // A missing group number or an unrecognised operation closes the screen.
        if (groupNo == null || groupNo.isEmpty() || !GroupPermissions.isValidOperation(operation)) {
            finish();
            return;
        }
        // Reads the current user's own membership record for this group from the local member
        // store.
        WKChannelMember currentMember = WKIM.getInstance().getChannelMembersManager().getMember(groupNo, WKChannelType.GROUP, AppConfig.getInstance().getUid());
        boolean managerOperation = "manager_add".equals(operation) || "manager_remove".equals(operation) || "transfer_owner".equals(operation);
        // A caller with no membership record is closed out of every operation. The three
        // manager-level operations also need a role that GroupPermissions.canManage accepts.
        if (currentMember == null || (managerOperation && !GroupPermissions.canManage(currentMember.role))) {
            finish();
        }
    }

    @Override
    protected void initView() {
        memberAdapter = new GroupMemberAdapter(new ArrayList<>());
        initAdapter(wkVBinding.topList, memberAdapter);

        selectedAdapter = new SelectedFriendAdapter(new SelectedFriendAdapter.SelectedFriendListener() {
            @Override
            public void onSearch(String text) {
                keyword = text;
                // A new search goes back to page 1, so its results go through the first-page path
                // instead of following the previous keyword's pages, and may load more again.
                page = 1;
                wkVBinding.refreshLayout.setNoMoreData(false);
                memberAdapter.setSearchKey(keyword);
                loadMembers();
            }

            @Override
            public void onRemove(String uid) {
                // Clears the check on the first loaded row whose uid matches the removed member.
                // Rows not yet loaded get their state from isMemberSelected when they render.
                for (int i = 0; i < memberAdapter.getData().size(); i++) {
                    GroupMemberEntity entity = memberAdapter.getData().get(i);
                    if (entity.member.memberUID.equals(uid)) {
                        entity.checked = 0;
                        memberAdapter.notifyItemChanged(i, entity);
                        break;
                    }
                }
                updateRightView();
            }
        });
        // The search item has an empty personal channel and itemType 1. It is added first, so it
        // stays last because addSelectedMember always inserts before the final entry.
        FriendUIEntity searchEntity = new FriendUIEntity(new WKChannel("", WKChannelType.PERSONAL));
        searchEntity.itemType = 1;
        selectedAdapter.addData(searchEntity);
        wkVBinding.bottomList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        wkVBinding.bottomList.setAdapter(selectedAdapter);
        // Only load-more is used, so pull-to-refresh is switched off here to match the empty
        // onRefresh.
        wkVBinding.refreshLayout.setEnableRefresh(false);
        updateRightView();
    }

    @Override
    protected void rightLayoutClick() {
        super.rightLayoutClick();
        List<String> uids = getSelectedUids();
        // With no member chosen, no confirmation dialog opens.
        if (uids.isEmpty()) return;
        new AlertDialog.Builder(this)
                .setMessage(getConfirmMessageId())
                .setNegativeButton(StringIds.cancel, null)
                .setPositiveButton(StringIds.sure, (dialog, which) -> {
                    if ("transfer_owner".equals(operation)) {
                        // An owner transfer sends only the first selected uid.
                        transferOwner(uids.get(0));
                    } else {
                        submitOperation(uids);
                    }
                })
                .show();
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(getTitleText());
    }

    private void loadMembers() {
        if (GroupPermissions.loadsRemoteMembers(operation)) {
            // The fetched list is rendered with hasMore false, so load-more stops after this one
            // batch, and the keyword and page are not passed.
            GroupOperationManager.getInstance().fetchMembers(groupNo, members -> renderMembers(members, false));
        } else {
            // Local query with the current keyword and page and a page size of 50. The callback's
            // hasMore decides whether load-more stays open.
            WKIM.getInstance().getChannelMembersManager().getWithPageOrSearch(groupNo, WKChannelType.GROUP, keyword, page, 50, (memberList, hasMore) -> renderMembers(memberList, hasMore));
        }
    }

    private void renderMembers(List<WKChannelMember> members, boolean hasMore) {
        List<GroupMemberEntity> entities = new ArrayList<>();
        if (members != null) {
            for (WKChannelMember member : members) {
                // Only members that GroupPermissions.canSelect allows for this operation are
                // shown, judged against the current user's uid and the member's role and status.
                if (GroupPermissions.canSelect(operation, AppConfig.getInstance().getUid(), member.memberUID, member.role, member.status)) {
                    GroupMemberEntity entity = new GroupMemberEntity(member);
                    // Restores the check mark from the strip, so a member chosen earlier stays
                    // checked after a new search or page load.
                    entity.checked = isMemberSelected(member.memberUID) ? 1 : 0;
                    entities.add(entity);
                }
            }
        }
        wkVBinding.refreshLayout.finishLoadMore();
        // A page whose rows were all filtered out still lets the next page load while hasMore is
        // true.
        if (!hasMore) {
            wkVBinding.refreshLayout.finishLoadMoreWithNoMoreData();
        }
        // The empty tip is set only on page 1, when the first page leaves no selectable rows.
        if (page == 1) {
            memberAdapter.setList(entities);
            if (entities.isEmpty()) {
                TextView emptyTv = new TextView(this);
                emptyTv.setGravity(Gravity.CENTER);
                emptyTv.setText(getEmptyTipId());
                memberAdapter.setEmptyView(emptyTv);
            }
        } else {
            memberAdapter.addData(entities);
        }
    }

    private void toggleMember(GroupMemberEntity entity) {
        if (entity == null || entity.member == null) return;
        // In single-select mode, choosing an unchecked row first clears every other choice.
        // Tapping the already checked row just unchecks it.
        if (GroupPermissions.isSingleSelect(operation) && entity.checked != 1) {
            clearSelection();
        }
        entity.checked = entity.checked == 1 ? 0 : 1;
        if (entity.checked == 1) {
            addSelectedMember(entity.member);
        } else {
            removeSelectedMember(entity.member.memberUID);
        }
        // Redraws the whole list rather than one row, because clearSelection may have unchecked
        // other rows.
        memberAdapter.notifyDataSetChanged();
        updateRightView();
    }

    private void addSelectedMember(WKChannelMember member) {
        // The duplicate guard keeps a member from appearing twice in the strip.
        if (isMemberSelected(member.memberUID)) return;
        // Builds a personal channel from the member's name, remark and avatar fields, so the strip
        // can show the member like a friend entry.
        WKChannel channel = new WKChannel();
        channel.channelID = member.memberUID;
        channel.channelType = WKChannelType.PERSONAL;
        channel.channelName = member.memberName;
        channel.channelRemark = member.memberRemark;
        channel.avatar = member.memberAvatar;
        channel.avatarCacheKey = member.memberAvatarCacheKey;
        // Insert before the trailing search item.
        selectedAdapter.addData(selectedAdapter.getData().size() - 1, new FriendUIEntity(channel));
    }

    private void removeSelectedMember(String uid) {
        // Removes only the first strip entry whose channel ID equals the uid, then stops.
        for (int i = 0; i < selectedAdapter.getData().size(); i++) {
            if (uid.equals(selectedAdapter.getData().get(i).channel.channelID)) {
                selectedAdapter.removeAt(i);
                return;
            }
        }
    }

    private boolean isMemberSelected(String uid) {
        for (FriendUIEntity entity : selectedAdapter.getData()) {
            // Skips the search item, which has itemType 1, so only real selections count.
            if (entity.itemType == 0 && uid.equals(entity.channel.channelID)) {
                return true;
            }
        }
        return false;
    }

    private void clearSelection() {
        // Removes from the front until only the trailing search item is left. For example, three
        // chips plus the search item take three removals.
        while (selectedAdapter.getData().size() > 1) {
            selectedAdapter.removeAt(0);
        }
        // Unchecks the loaded rows without notifying the adapter, so the caller must redraw.
        for (GroupMemberEntity entity : memberAdapter.getData()) {
            entity.checked = 0;
        }
    }

    private List<String> getSelectedUids() {
        List<String> result = new ArrayList<>();
        for (FriendUIEntity entity : selectedAdapter.getData()) {
            if (entity.itemType == 0) {
                result.add(entity.channel.channelID);
            }
        }
        return result;
    }

    private void transferOwner(String uid) {
        // The title loading state stays until onOperationResult hides it or finishes the screen.
        showTitleRightLoading();
        GroupOperationManager.getInstance().transferOwner(groupNo, uid, (status, msg) -> onOperationResult(status, msg));
    }

    private void submitOperation(List<String> uids) {
        showTitleRightLoading();
        // Blacklist changes share one request, with "add" or "remove" as its action. Manager
        // changes use separate add and remove requests.
        if ("blacklist_add".equals(operation)) {
            GroupOperationManager.getInstance().updateBlacklist(groupNo, "add", uids, (status, msg) -> onOperationResult(status, msg));
        } else if ("blacklist_remove".equals(operation)) {
            GroupOperationManager.getInstance().updateBlacklist(groupNo, "remove", uids, (status, msg) -> onOperationResult(status, msg));
        } else if ("manager_add".equals(operation)) {
            GroupOperationManager.getInstance().addManagers(groupNo, uids, (status, msg) -> onOperationResult(status, msg));
        } else if ("manager_remove".equals(operation)) {
            GroupOperationManager.getInstance().removeManagers(groupNo, uids, (status, msg) -> onOperationResult(status, msg));
        }
    }

    private void onOperationResult(int status, String msg) {
        // Only status 200 counts as success. Any other status hides the loading state and shows
        // the returned message.
        if (status == 200) {
            // Re-fetches the group members first, then posts the result handling to the main
            // looper so that finish and the toast run on the UI thread.
            GroupOperationManager.getInstance().refreshMembers(groupNo, (refreshStatus, refreshMsg) -> new Handler(Looper.getMainLooper()).post(() -> {
                if (refreshStatus == 200) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    hideTitleRightLoading();
                    showToast(refreshMsg);
                }
            }));
        } else {
            hideTitleRightLoading();
            showToast(msg);
        }
    }

    private void updateRightView() {
        // The count is read from the strip, so a change made through a row or a chip both update
        // the button.
        int count = getSelectedUids().size();
        if (rightTextView == null) return;
        if (count == 0) {
            rightTextView.setVisibility(View.INVISIBLE);
            hideTitleRightView();
        } else {
            rightTextView.setVisibility(View.VISIBLE);
            // Formats the selectedCount string with the operation's button text and the number of
            // chosen members.
            rightTextView.setText(getString(StringIds.selectedCount, getOperationButtonText(), count));
            showTitleRightView();
        }
    }

    /**
     * Removal operations use their own title strings and add operations reuse their button labels.
     * Any operation not matched here falls back to the transfer-owner text.
     */
    private String getTitleText() {
        if ("blacklist_remove".equals(operation)) return getString(StringIds.blacklistRemoveTitle);
        if ("blacklist_add".equals(operation)) return getString(StringIds.blacklistAdd);
        if ("manager_remove".equals(operation)) return getString(StringIds.managerRemoveTitle);
        if ("manager_add".equals(operation)) return getString(StringIds.managerAdd);
        return getString(StringIds.transferOwner);
    }

    private String getOperationButtonText() {
        if ("blacklist_remove".equals(operation)) return getString(StringIds.blacklistRemove);
        if ("blacklist_add".equals(operation)) return getString(StringIds.blacklistAdd);
        if ("manager_remove".equals(operation)) return getString(StringIds.managerRemove);
        if ("manager_add".equals(operation)) return getString(StringIds.managerAdd);
        return getString(StringIds.transferOwner);
    }

    /**
     * The message shown in the confirmation dialog, following the same fallback to transfer owner.
     */
    private int getConfirmMessageId() {
        if ("blacklist_add".equals(operation)) return StringIds.blacklistAddConfirm;
        if ("blacklist_remove".equals(operation)) return StringIds.blacklistRemoveConfirm;
        if ("manager_add".equals(operation)) return StringIds.managerAddConfirm;
        if ("manager_remove".equals(operation)) return StringIds.managerRemoveConfirm;
        return StringIds.transferOwnerConfirm;
    }

    /**
     * The tip shown when page 1 has no selectable members, following the same fallback to transfer
     * owner.
     */
    private int getEmptyTipId() {
        if ("blacklist_add".equals(operation)) return StringIds.blacklistAddEmpty;
        if ("blacklist_remove".equals(operation)) return StringIds.blacklistRemoveEmpty;
        if ("manager_add".equals(operation)) return StringIds.managerAddEmpty;
        if ("manager_remove".equals(operation)) return StringIds.managerRemoveEmpty;
        return StringIds.transferOwnerEmpty;
    }
}
