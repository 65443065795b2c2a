/*
 * Shows the function panel as pages: each page the outer RecyclerView creates is itself a
 * RecyclerView with a four-column grid. Binding a page gives that grid a new item adapter over the
 * page's list. Cell widths come from the width passed in, and a tap finds its item again in pages
 * by the page's bound position before calling the listener.
 */
package panel;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.uikit.LayoutIds;
import com.chat.uikit.ViewIds;
import com.chat.uikit.chat.manager.ChatFunctionPanel;

import java.util.List;

import entity.ChatFunctionItem;

/**
 * The pages of the chat function panel: each page is a grid of its items, four to a row across the
 * given width; a tap on an item hands it to the listener.
 */
public class FunctionPagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int COLUMNS = 4;
    private final Context context;
    private final List<List<ChatFunctionItem>> pages;
    private final int width;
    private final ChatFunctionPanel.ItemSelectListener listener;

    public FunctionPagerAdapter(Context context, List<List<ChatFunctionItem>> pages, int width, ChatFunctionPanel.ItemSelectListener listener) {
        this.context = context;
        this.pages = pages;
        this.width = width;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The page view is built in code and fills its parent, so there is no layout file. All
        // pages share one view type and viewType is ignored.
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(grid) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A new adapter is made on every bind and replaces the grid's old one, so a recycled page
        // view shows only the list of the page now bound.
        BaseQuickAdapter<ChatFunctionItem, BaseViewHolder> items = new BaseQuickAdapter<ChatFunctionItem, BaseViewHolder>(LayoutIds.chat_function_item, pages.get(position)) {
            @Override
            protected void convert(BaseViewHolder helper, ChatFunctionItem item) {
                // Integer division: a width of 1080 gives cells of 270, and 1081 also gives 270,
                // leaving the spare pixel unused.
                helper.itemView.getLayoutParams().width = width / COLUMNS;
                helper.setImageResource(ViewIds.function_icon_iv, item.imageResource);
                helper.setText(ViewIds.function_name_tv, item.text);
            }
        };
        items.setOnItemClickListener((adapter, view, itemPosition) -> listener.onItemSelected(pages.get(position).get(itemPosition)));
        ((RecyclerView) holder.itemView).setAdapter(items);
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }
}
