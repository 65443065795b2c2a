/*
 * Shows the messages one sender posted in a group channel, loaded 20 at a time, and opens the chat
 * at a tapped message. initPresenter reads channelID and fromUID from the intent. initView works
 * out the name and avatar key for the adapter. initListener wires load-more and item clicks, then
 * loads the first page. Each load-more raises pageIndex and takes lastOrderSeq from the last
 * loaded message before querying again, and loadMessages uses pageIndex to choose between
 * replacing and appending rows.
 */
package com.chat.uikit.chat.search.member;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chat.base.base.WKBaseActivity;
import com.chat.uikit.StringIds;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannel;
import com.xinbida.wukongim.entity.WKChannelMember;
import com.xinbida.wukongim.entity.WKChannelType;
import com.xinbida.wukongim.entity.WKMsg;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;

import entity.ChatOpenParams;

import app.binding.RefreshListBinding2;

import app.common.CollectionUtils;

import adapter.MemberSearchAdapter;

/**
 * 搜索某人的聊天记录界面
 */
public class SearchWithMemberActivity extends WKBaseActivity<RefreshListBinding2> {

    private String channelID;//频道ID
    private String fromUID;//发送者UID

    MemberSearchAdapter adapter;
    /**
     * Page 1 means the first load; loadMessages replaces the adapter's rows only when this is 1
     * and appends otherwise.
     */
    private int pageIndex = 1;
    /**
     * The first query passes 0 here; each load-more replaces it with the order sequence of the
     * last loaded message.
     */
    private long lastOrderSeq = 0;

    @Override
    protected void initPresenter() {
        channelID = getIntent().getStringExtra("channelID");
        fromUID = getIntent().getStringExtra("fromUID");
    }

    @Override
    protected RefreshListBinding2 getViewBinding() {
        return RefreshListBinding2.inflate(getLayoutInflater());
    }

    @Override
    protected void setTitle(TextView titleTv) {
        titleTv.setText(StringIds.search_with_member_title);
    }

    @Override
    protected void initView() {
        // Name precedence is the personal channel remark, then the member remark, then the member
        // name; it stays empty when neither lookup finds anything, and only the personal channel
        // supplies the avatar key.
        WKChannelMember channelMember = WKIM.getInstance().getChannelMembersManager().getMember(channelID, WKChannelType.GROUP, fromUID);
        String name = "";
        String avatarKey = "";
        if (channelMember != null)
            name = TextUtils.isEmpty(channelMember.memberRemark) ? channelMember.memberName : channelMember.memberRemark;
        WKChannel channel = WKIM.getInstance().getChannelManager().getChannel(fromUID, WKChannelType.PERSONAL);
        if (channel != null) {
            if (!TextUtils.isEmpty(channel.channelRemark)) name = channel.channelRemark;
            avatarKey = channel.avatarCacheKey;
        }
        adapter = new MemberSearchAdapter(name, avatarKey);
        initAdapter(wkVBinding.list, adapter);
    }

    @Override
    protected void initListener() {
        // Pull-to-refresh is off, so only load-more reaches the listener and onRefresh has nothing
        // to do.
        wkVBinding.refreshLayout.setEnableRefresh(false);
        wkVBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {}

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page must be raised before loading so loadMessages appends instead of
                // replacing the list.
                pageIndex = pageIndex + 1;
                lastOrderSeq = findLastOrderSeq();
                loadMessages();
            }
        });
        adapter.setOnItemClickListener((adapter1, view, position) -> openChat(adapter1, view, position));
        loadMessages();
    }

    private void loadMessages() {
        // Ends any pending refresh or load-more indicator before the query, which runs
        // synchronously on this thread.
        wkVBinding.refreshLayout.finishRefresh();
        wkVBinding.refreshLayout.finishLoadMore();
        List<WKMsg> list = WKIM.getInstance().getMsgManager().getWithFromUID(
                channelID,
                WKChannelType.GROUP,
                fromUID,
                lastOrderSeq,
                20
        );
        // An empty result clears the list only on page 1; on any page it turns load-more off and
        // shows the no-more-data state.
        if (CollectionUtils.isEmpty(list)) {
            if (pageIndex == 1) {
                adapter.setList(new ArrayList<>());
            }
            wkVBinding.refreshLayout.setEnableLoadMore(false);
            wkVBinding.refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        if (pageIndex == 1) {
            adapter.setList(list);
        } else {
            adapter.addData(list);
        }
        // A full page keeps load-more on. For example, 20 rows leave it enabled, while 13 rows
        // disable it and mark no more data.
        wkVBinding.refreshLayout.setEnableLoadMore(list.size() >= 20);
        if (list.size() < 20) wkVBinding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    /**
     * Scans from the end for the last message with a positive orderSeq, skipping nulls and unset
     * values, and returns 0 when none is found.
     */
    private long findLastOrderSeq() {
        for (int i = adapter.getData().size() - 1; i >= 0; i--) {
            WKMsg msg = adapter.getData().get(i);
            if (msg != null && msg.orderSeq > 0) return msg.orderSeq;
        }
        return 0;
    }

    private void openChat(BaseQuickAdapter adapter, View view, int position) {
        WKMsg wkMsg = (WKMsg) adapter.getData().get(position);
        if (wkMsg != null) {
            // A message with no positive orderSeq has it looked up from its messageSeq, channel ID
            // and channel type, so the chat can still open at that message.
            long orderSeq = wkMsg.orderSeq <= 0
                    ? WKIM.getInstance().getMsgManager().getMessageOrderSeq(wkMsg.messageSeq, wkMsg.channelID, wkMsg.channelType)
                    : wkMsg.orderSeq;
            // The chat is opened by handing the message's channel and order sequence to the
            // "chat_show_chat_view" handler.
            Analytics.getInstance().invoke("chat_show_chat_view", new ChatOpenParams(this, wkMsg.channelID, wkMsg.channelType, orderSeq, false));
        }
    }
}
