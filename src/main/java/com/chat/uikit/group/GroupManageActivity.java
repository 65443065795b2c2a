/*
 * Settings screen for one group, identified by the groupNo intent extra, that lets a member with a
 * sufficient role toggle two group switches and open member operations. The role comes from the
 * local member record, or from the channel's remote extras when no record exists; a role that
 * fails GroupPermissions.hasGroupPermission closes the screen with a toast. Switch states are read
 * from the channel's remote extras, where 1 means on. A switch change goes to
 * GroupOperationManager.updateSwitch; success writes the value into the local channel, failure
 * restores the switch from stored data. A channel listener registered in initData and removed in
 * onDestroy keeps the switches current.
 */
package com.chat.uikit.group;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chat.base.base.WKBaseActivity;
import com.chat.base.config.AppConfig;
import com.chat.base.entity.ChannelInfoEntity;
import com.chat.base.entity.WKChannelCustomerExtras;
import com.chat.base.ui.components.SwitchView;
import com.chat.uikit.StringIds;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;
import com.xinbida.wukongim.entity.WKChannelType;

import java.util.HashMap;

import app.common.ToastHelper;

import app.binding.SwitchSettingsBinding;

import groupservice.GroupOperationManager;

import ui.ViewUtils;

public class GroupManageActivity extends WKBaseActivity<SwitchSettingsBinding> {
    private String groupNo;
    private WKChannel channel;
    /**
     * Stays 0 until loaded, and keeps its previous value when neither a member record nor remote
     * extras are found.
     */
    private int memberRole = 0;
    /**
     * Held in a field so the same instance is passed to both addChannelListener and
     * removeChannelListener.
     */
    private final GroupOperationManager.IChannelInfoListener channelListener = this::onChannelInfoChanged;

    @Override
    protected void initPresenter() {
        groupNo = getIntent().getStringExtra("groupNo");
    }

    @Override
    protected void initView() {
        // May finish the activity immediately when the current user lacks permission.
        refreshPermissionView();
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(StringIds.groupManageTitle);
    }

    @Override
    protected SwitchSettingsBinding getViewBinding() {
        return SwitchSettingsBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void initData() {
        super.initData();
        GroupOperationManager.getInstance().addChannelListener(groupNo, channelListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GroupOperationManager.getInstance().removeChannelListener(groupNo, channelListener);
    }

    @Override
    protected void initListener() {
        wkVBinding.historyMsgSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            // isPressed filters out changes made by setChecked in refreshSwitches, so only a
            // user's touch sends a request.
            if (v.isPressed()) {
                requestSwitchChange("allow_view_history_msg", isChecked, v);
            }
        });
        wkVBinding.pinnedMessageSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (v.isPressed()) {
                requestSwitchChange("allow_member_pinned_message", isChecked, v);
            }
        });
        ViewUtils.setClickListener(wkVBinding.blacklistAddView, view -> openMemberOperation("blacklist_add"));
        ViewUtils.setClickListener(wkVBinding.blacklistRemoveView, view -> openMemberOperation("blacklist_remove"));
        ViewUtils.setClickListener(wkVBinding.managerAddView, view -> openMemberOperation("manager_add"));
        ViewUtils.setClickListener(wkVBinding.managerRemoveView, view -> openMemberOperation("manager_remove"));
        ViewUtils.setClickListener(wkVBinding.transferOwnerView, view -> openMemberOperation("transfer_owner"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks permission on every return, so a role lost while another screen was open
        // closes this one.
        if (wkVBinding != null) {
            refreshPermissionView();
        }
    }

    private void onChannelInfoChanged(int type, String channelID, ChannelInfoEntity infoEntity) {
        loadChannelAndRole();
        // Unlike refreshPermissionView, a lost permission here only skips the switch refresh; the
        // screen stays open and row visibility is left unchanged.
        if (GroupPermissions.hasGroupPermission(memberRole)) {
            refreshSwitches();
        }
    }


    private void openMemberOperation(String operation) {
        Intent intent = new Intent(this, GroupMemberOperationActivity.class);
        intent.putExtra("groupNo", groupNo);
        intent.putExtra("operation", operation);
        startActivity(intent);
    }

    private void refreshPermissionView() {
        loadChannelAndRole();
        if (!GroupPermissions.hasGroupPermission(memberRole)) {
            ToastHelper.getInstance().showToast(getString(StringIds.noGroupPermission));
            finish();
            return;
        }
        // Only the manager and owner-transfer rows depend on canManageMembers; the blacklist rows
        // keep their layout visibility.
        int memberManageVisibility = GroupPermissions.canManageMembers(memberRole) ? View.VISIBLE : View.GONE;
        wkVBinding.managerAddView.setVisibility(memberManageVisibility);
        wkVBinding.managerRemoveView.setVisibility(memberManageVisibility);
        wkVBinding.transferOwnerView.setVisibility(memberManageVisibility);
        refreshSwitches();
    }

    private void loadChannelAndRole() {
        channel = WKIM.getInstance().getChannelManager().getChannel(groupNo, WKChannelType.GROUP);
        WKChannelMember member = WKIM.getInstance().getChannelMembersManager().getMember(groupNo, WKChannelType.GROUP, AppConfig.getInstance().getUid());
        if (member != null) {
            memberRole = member.role;
        } else if (channel != null && channel.remoteExtraMap != null) {
            // Used only when the user has no member record; remote extras without a role entry
            // leave memberRole as it was.
            memberRole = WKChannelCustomerExtras.intValue(channel.remoteExtraMap.get("role"));
        }
    }

    private int getRemoteExtraInt(String key) {
        // A missing channel or extras map reads as 0, which refreshSwitches shows as off.
        if (channel == null || channel.remoteExtraMap == null) {
            return 0;
        }
        return WKChannelCustomerExtras.intValue(channel.remoteExtraMap.get(key));
    }

    private void refreshSwitches() {
        int allowViewHistoryMsg = getRemoteExtraInt("allow_view_history_msg");
        int allowMemberPinnedMessage = getRemoteExtraInt("allow_member_pinned_message");
        // Only exactly 1 turns a switch on; 0 or any other value leaves it off.
        wkVBinding.historyMsgSwitch.setChecked(allowViewHistoryMsg == 1);
        wkVBinding.pinnedMessageSwitch.setChecked(allowMemberPinnedMessage == 1);
    }

    private void requestSwitchChange(String field, boolean checked, SwitchView switchView) {
        // checked maps to 1 and unchecked to 0; turning history on sends allow_view_history_msg=1,
        // and status 200 then stores 1 locally.
        GroupOperationManager.getInstance().updateSwitch(groupNo, field, checked ? 1 : 0, (status, message) -> {
            if (status == 200) {
                saveRemoteExtra(field, checked ? 1 : 0);
            } else {
                // Clearing pressed first keeps the listener from treating the following setChecked
                // as a user change and sending another request.
                switchView.setPressed(false);
                refreshSwitches();
                ToastHelper.getInstance().showToast(message);
            }
        });
    }

    /**
     * Skipped when no channel was loaded; otherwise the local copy is updated and saved so later
     * refreshSwitches calls read the new value.
     */
    private void saveRemoteExtra(String field, int value) {
        if (channel == null) {
            return;
        }
        if (channel.remoteExtraMap == null) {
            channel.remoteExtraMap = new HashMap<>();
        }
        channel.remoteExtraMap.put(field, value);
        WKIM.getInstance().getChannelManager().saveOrUpdateChannel(channel);
    }

}
