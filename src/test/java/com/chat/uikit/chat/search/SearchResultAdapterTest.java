/*
 * Builds a real activity under Robolectric, puts a RecyclerView with a one-item
 * SearchResultAdapter into it and lays it out. It then reads the first row's text view to check
 * both the item's text and that its colour equals ThemeUtils.primaryColor.
 */
package com.chat.uikit.chat.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.ThemeUtils;

import com.chat.uikit.ViewIds;

import entity.SearchItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A search row shows its item's text in the theme's colour. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultAdapterTest {

    @Test
    public void rowShowsTextInThemeColour() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SearchItem item = new SearchItem();
        item.text = "hello";
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SearchResultAdapter(Collections.singletonList(item)));
        activity.setContentView(list);
        // RecyclerView creates and binds rows only during a layout pass, which runs when the
        // paused main looper is idled; without it getChildAt(0) would return null.
        shadowOf(Looper.getMainLooper()).idle();

        TextView row = list.getChildAt(0).findViewById(ViewIds.search_item_text);
        assertEquals("hello", row.getText().toString());
        assertEquals(ThemeUtils.primaryColor, row.getCurrentTextColor());
    }
}
