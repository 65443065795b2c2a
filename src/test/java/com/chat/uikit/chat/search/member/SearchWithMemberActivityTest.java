/*
 * Seeds the IM message store of group g1 with alternating messages from two senders, opens
 * SearchWithMemberActivity for sender m, and checks what its adapter and rows show. The paging
 * test asks the refresh layout to load more and advances the looper clock. It then taps a row and
 * captures the ChatOpenParams passed to the Analytics endpoint registered as chat_show_chat_view.
 * The second test stores one message of type 7001 with JSON content and reads the text its row
 * shows.
 */
package com.chat.uikit.chat.search.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.analytics.Analytics;

import com.chat.uikit.ViewIds;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xinbida.wukongim.WKIM;
import com.xinbida.wukongim.entity.WKChannelType;
import com.xinbida.wukongim.entity.WKMsg;

import entity.ChatOpenParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** One member's messages in a group, 20 a page, newest first; a tap opens the chat there. */
@RunWith(RobolectricTestRunner.class)
public class SearchWithMemberActivityTest {

    /**
     * Content is the sender followed by the seq, so store("m", 3) gives "m3" and an assertion can
     * tell exactly which message a row holds.
     */
    private static void store(String fromUID, int messageSeq) {
        WKMsg msg = new WKMsg();
        msg.channelID = "g1";
        msg.channelType = WKChannelType.GROUP;
        msg.fromUID = fromUID;
        msg.messageSeq = messageSeq;
        msg.content = fromUID + messageSeq;
        WKIM.getInstance().getMsgManager().saveMsg(msg);
    }

    @Test
    public void listsMemberMessagesByPagesAndOpensTappedOne() {
        // m gets the odd seqs 1 to 89 and n the even seqs 2 to 90, 90 messages in all. m's 45 fill
        // two full pages of 20 and a last page of 5.
        for (int i = 1; i <= 45; i++) {
            store("m", 2 * i - 1);
            store("n", 2 * i);
        }
        // A one-slot array lets the lambda record its parameter, since a captured local must be
        // effectively final.
        Object[] opened = new Object[1];
        Analytics.getInstance().register("chat_show_chat_view", param -> opened[0] = param);
        Intent intent = new Intent().putExtra("channelID", "g1").putExtra("fromUID", "m");
        SearchWithMemberActivity activity = Robolectric.buildActivity(SearchWithMemberActivity.class, intent).setup().get();

        assertEquals(20, activity.adapter.getData().size());
        for (int page = 2; page <= 3; page++) {
            ((SmartRefreshLayout) activity.findViewById(ViewIds.refreshLayout)).autoLoadMore(); // the list's end is reached
            // Runs everything the main looper has due within the next two simulated seconds, so
            // any delayed work from the load also runs before the next page is asked for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }

        List<WKMsg> shown = activity.adapter.getData();
        assertEquals(45, shown.size());
        for (int i = 0; i < 45; i++) {
            // Newest first means descending seq: index 0 is m89, index 1 is m87 and index 44 is
            // m1; no n message may appear.
            assertEquals("m" + (89 - 2 * i), shown.get(i).content); // newest first, only m's
        }
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        // Scrolling then idling makes RecyclerView lay out a holder for position 30, so
        // findViewHolderForAdapterPosition returns one to click.
        list.scrollToPosition(30);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(30).itemView.performClick();
        ChatOpenParams params = (ChatOpenParams) opened[0];
        assertSame(activity, params.activity);
        assertEquals("g1", params.channelID);
        assertEquals(WKChannelType.GROUP, params.channelType);
        assertEquals(shown.get(30).orderSeq, params.orderSeq);
    }

    @Test
    public void aRedpacketRowShowsItsDisplayTextNotItsJson() {
        store("m", 1);
        WKMsg msg = new WKMsg();
        msg.channelID = "g1";
        msg.channelType = WKChannelType.GROUP;
        msg.fromUID = "m";
        msg.messageSeq = 2;
        msg.type = 7001;
        msg.content = "{\"redpacket_no\":\"r1\",\"total_count\":3}";
        WKIM.getInstance().getMsgManager().saveMsg(msg);
        Intent intent = new Intent().putExtra("channelID", "g1").putExtra("fromUID", "m");
        SearchWithMemberActivity activity = Robolectric.buildActivity(SearchWithMemberActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        assertEquals("[红包]", text(list, 0));
        assertEquals("m1", text(list, 1));
    }

    private static String text(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.member_content_tv)).getText().toString();
    }
}
