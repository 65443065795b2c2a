/*
 * Checks ChatMessageInsertPolicy's rule for when two messages are the same, each given as a
 * sequence number, client number and id. It also checks the policy's choice to ignore, refresh or
 * insert an incoming message.
 */
package com.chat.uikit.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.chat.uikit.chat.ChatMessageInsertPolicy.Action;

import org.junit.Test;

/** Whether an incoming message is the same as a shown one, and what the list does with it. */
public class ChatMessageInsertPolicyTest {

    @Test
    public void sameMessageBySeqThenClientNoThenId() {
        assertTrue(ChatMessageInsertPolicy.isSameMessage(7, "a", "x", 7, "b", "y"));
        // Zero sequence numbers and null keys never count as a match.
        assertFalse(ChatMessageInsertPolicy.isSameMessage(0, null, null, 0, null, null));
        assertTrue(ChatMessageInsertPolicy.isSameMessage(0, "c1", null, 0, "c1", null));
        // Empty client numbers and empty ids do not match each other.
        assertFalse(ChatMessageInsertPolicy.isSameMessage(7, "", "", 8, "", ""));
        // Different sequence numbers do not rule out a match: equal ids still make the messages
        // the same.
        assertTrue(ChatMessageInsertPolicy.isSameMessage(7, "", "id", 8, "other", "id"));
    }

    @Test
    public void otherChannelOrHiddenIsIgnoredElseRefreshOrInsert() {
        byte group = 2;
        // A difference in the channel type or channel id, or a null id, gives IGNORE, as does a
        // third argument of 1 instead of 0.
        assertEquals(Action.IGNORE, ChatMessageInsertPolicy.decide("g1", group, 0, false, "g1", (byte) 1, false));
        assertEquals(Action.IGNORE, ChatMessageInsertPolicy.decide("g1", group, 0, false, "g2", group, false));
        assertEquals(Action.IGNORE, ChatMessageInsertPolicy.decide("g1", group, 0, false, null, group, false));
        assertEquals(Action.IGNORE, ChatMessageInsertPolicy.decide("g1", group, 1, false, "g1", group, false));
        assertEquals(Action.IGNORE, ChatMessageInsertPolicy.decide("g1", group, 0, true, "g1", group, true));
        // The last flag on its own gives REFRESH; with the fourth flag also set, the result is
        // IGNORE.
        assertEquals(Action.REFRESH, ChatMessageInsertPolicy.decide("g1", group, 0, false, "g1", group, true));
        assertEquals(Action.INSERT, ChatMessageInsertPolicy.decide("g1", group, 0, false, "g1", group, false));
    }
}
