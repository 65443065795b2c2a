/*
 * A list adapter that binds each SearchItem to a search_item_layout row. It sets the row's text,
 * colours it with the theme's primary colour, and then applies the theme to that same text view.
 */
package com.chat.uikit.chat.search;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;

import java.util.List;

import entity.SearchItem;

import app.theme.ThemeUtils;

class SearchResultAdapter extends BaseQuickAdapter<SearchItem, BaseViewHolder> {
    public SearchResultAdapter(List<SearchItem> data) {
        super(LayoutIds.search_item_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchItem item) {
        helper.setText(ViewIds.search_item_text, item.text);
        // The colour is set before applyTheme runs, so any colour that applyTheme sets on this
        // view is applied last.
        helper.setTextColor(ViewIds.search_item_text, ThemeUtils.primaryColor);
        ThemeUtils.applyTheme(helper.getView(ViewIds.search_item_text));
    }
}
