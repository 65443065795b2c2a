/*
 * Registers ten function items under "chat_function" and builds the panel in a plain AppCompat
 * activity. It then checks that the pager and the dot list agree as the page changes.
 */
package com.chat.uikit.chat.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.analytics.Analytics;

import chat.ChatActivityContext;

import com.chat.uikit.ViewIds;

import entity.ChatFunctionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The items registered under chat_function, 8 a page, with one dot a page following the pager. */
@RunWith(RobolectricTestRunner.class)
public class ChatFunctionPanelTest {

    @Test
    public void tenItemsMakeTwoPagesAndTheDotFollowsThePage() {
        List<ChatFunctionItem> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add(new ChatFunctionItem(android.R.drawable.ic_menu_camera, "f" + i));
        }
        // Registered before the panel is built, so buildView finds the ten items.
        Analytics.getInstance().register("chat_function", param -> items);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        View panel = ChatFunctionPanel.getInstance().buildView(new ChatActivityContext(activity), item -> { });
        activity.setContentView(panel);
        // Setting the content view and idling lays out the pager and the dots; before that they
        // have no children to check.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = panel.findViewById(ViewIds.function_view_pager);
        RecyclerView dots = panel.findViewById(ViewIds.indicator_recycler_view);

        // Ten items at eight to a page give two pages.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertFalse(dots.getChildAt(1).isSelected());

        // false jumps without smooth scrolling, and the idle that follows lets the page callback
        // move the selection to the second dot.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());
        // ViewPager2's first child is its internal RecyclerView, whose view holder for position 1
        // exists only because that page is now shown.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The second page's grid holds the 10 - 8 = 2 remaining items.
        assertEquals(2, ((RecyclerView) pages.findViewHolderForAdapterPosition(1).itemView).getAdapter().getItemCount());
    }
}
