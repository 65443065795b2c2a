/*
 * Builds the chat function panel: the items returned for the "chat_function" key are split into
 * pages of at most eight, shown in a ViewPager2, with a horizontal RecyclerView of page dots. One
 * shared instance is reached through getInstance, but buildView keeps no state in it, so each call
 * inflates and wires a new view. The pager adapter receives the pages, the page width and the
 * caller's listener. A page-change callback keeps the selected dot in step with the current page.
 */
package com.chat.uikit.chat.manager;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.chat.base.config.ChatConfig;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

import java.util.ArrayList;
import java.util.List;

import app.analytics.Analytics;
import entity.ChatFunctionItem;
import chat.ChatActivityContext;
import panel.FunctionPagerAdapter;
import panel.PageIndicatorAdapter;
import panel.PageIndicatorItem;

import app.common.DisplayUtils;

public class ChatFunctionPanel {
    /**
     * Private, so the only instance is the one created by SingletonHolder.
     */
    private ChatFunctionPanel() {

    }

    public interface ItemSelectListener {
        void onItemSelected(ChatFunctionItem item);
    }

    /**
     * The holder class is initialised only when getInstance first reads it, so the JVM creates the
     * instance lazily and exactly once.
     */
    private static abstract class SingletonHolder {
        static final ChatFunctionPanel instance = new ChatFunctionPanel();
    }

    public static ChatFunctionPanel getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns an unattached view inflated with a null parent, so the caller must add it to a
     * container. The pager and indicator are both fully set up before it returns.
     */
    public View buildView(ChatActivityContext context, ItemSelectListener itemSelectListener) {
        View functionView = LayoutInflater.from(context.getContext()).inflate(LayoutIds.chat_function_layout, null);
        ViewPager2 functionPagers = functionView.findViewById(ViewIds.function_view_pager);
        RecyclerView functionIndicatorRecyclerView = functionView.findViewById(ViewIds.indicator_recycler_view);
        int width = ChatConfig.getContentViewWidth();
        // A width of 0 means no content width is available, so 280dp is used; the page width then
        // subtracts 23dp, so 280dp gives a 257dp page.
        if (width == 0) {
            width = DisplayUtils.dp(280f);
        }
        int pageWidth = width - DisplayUtils.dp(23f);
        List<ChatFunctionItem> functionItems = Analytics.getInstance().getFunctionItems("chat_function", context);
        List<ChatFunctionItem> quickItems = new ArrayList<>();
        List<List<ChatFunctionItem>> quickItemAll = new ArrayList<>();
        // 每页最多 8 个功能
        for (int i = 0, size = functionItems.size(); i < size; i++) {
            if (quickItems.size() < 8) {
                quickItems.add(functionItems.get(i));
                if (i == functionItems.size() - 1) {
                    quickItemAll.add(quickItems);
                    quickItems = new ArrayList<>();
                }
            } else {
                quickItemAll.add(quickItems);
                quickItems = new ArrayList<>();
                quickItems.add(functionItems.get(i));
                if (i == functionItems.size() - 1) {
                    quickItemAll.add(quickItems);
                    quickItems = new ArrayList<>();
                }
            }

        }
        // Each page gets a 10dp slot in the indicator strip, so three pages make it 30dp wide and
        // no pages make it zero wide.
        functionIndicatorRecyclerView.getLayoutParams().width = DisplayUtils.dp(10 * quickItemAll.size());
        FunctionPagerAdapter pagerAdapter = new FunctionPagerAdapter(context.getContext(), quickItemAll, pageWidth, itemSelectListener);
        functionPagers.setAdapter(pagerAdapter);
        PageIndicatorAdapter indicatorAdapter = new PageIndicatorAdapter();
        functionIndicatorRecyclerView.setLayoutManager(new LinearLayoutManager(context.getContext(), LinearLayoutManager.HORIZONTAL, false));
        functionIndicatorRecyclerView.setAdapter(indicatorAdapter);
        List<PageIndicatorItem> list = new ArrayList<>();

        // Only the first dot starts selected, matching the pager's initial page 0.
        for (int i = 0; i < quickItemAll.size(); i++) {
            list.add(new PageIndicatorItem(i == 0));
        }
        indicatorAdapter.setList(list);
        functionPagers.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // isNotify stays true unless the selected dot is already at position; a selected
                // dot elsewhere is cleared and the scan stops there, since only one dot is marked
                // at a time.
                boolean isNotify = true;
                int size = indicatorAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    if (indicatorAdapter.getData().get(i).isSelected()) {
                        if (position == i) {
                            isNotify = false;
                        } else {
                            indicatorAdapter.getData().get(i).setSelected(false);
                            indicatorAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                // This also covers the case where no dot was selected, so the new page ends up
                // marked either way.
                if (isNotify) {
                    indicatorAdapter.getData().get(position).setSelected(true);
                    indicatorAdapter.notifyItemChanged(position);
                }
            }
        });
        return functionView;
    }
}
