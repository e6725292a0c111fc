/*
 * RecyclerView adapter that shows a list of plain strings with the `item_search_history` row
 * layout, putting each string into the `keywords_tv` text view.
 */
package com.pridario.xxys.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pridario.xxys.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HistorySearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HistorySearchAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_history, data);
    }
    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, String item) {
        // The row shows the string exactly as stored, with no formatting.
        baseViewHolder.setText(R.id.keywords_tv, item);
    }
}
