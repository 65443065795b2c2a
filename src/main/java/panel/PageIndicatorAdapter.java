/*
 * Binds page-indicator dots from PageIndicatorItem flags. The adapter starts without a list, and
 * the caller supplies and updates the dots.
 */
package panel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.uikit.LayoutIds;

/**
 * The dots of a pager's page indicator: the selected page's dot shows selected.
 */
public class PageIndicatorAdapter extends BaseQuickAdapter<PageIndicatorItem, BaseViewHolder> {
    public PageIndicatorAdapter() {
        super(LayoutIds.page_indicator_item, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, PageIndicatorItem item) {
        // Set on every bind so that a recycled dot never keeps an old state.
        holder.itemView.setSelected(item.isSelected());
    }
}
