/*
 * Supplies the rows of a dropdown of area names, drawing the row at selectItem with highlight text
 * and background colours and every other row plainly; a null list counts as empty, so nothing is
 * drawn until one is given.
 */
package com.zalnovio.zp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnovio.zp.R;

import java.util.List;

/**
 * Area names of the filter dropdown; the selected row is highlighted. The list is null until the
 * filter options have arrived.
 */
public class AreaAdapter extends BaseAdapter {
    private Context context;
    private List<String> lists;
    /**
     * Index of the highlighted row; -1 matches no position, so no row is highlighted at first.
     */
    private int selectItem = -1;

    public AreaAdapter(Context context, List<String> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged to redraw, e.g.
     * setSelectItem(2) followed by a refresh recolours the third row.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int i) {
        return lists.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_adapter_area, null);
        }
        TextView tv_name = view.findViewById(R.id.itemadapterarea_name);
        tv_name.setText(lists.get(position));
        // Both colours are set on every call, so a recycled row that was highlighted before is
        // reset when it shows another position.
        boolean selected = position == selectItem;
        tv_name.setTextColor(selected ? Color.parseColor("#FECD01") : Color.parseColor("#333333"));
        tv_name.setBackgroundColor(selected ? Color.parseColor("#FFF8E0") : Color.WHITE);
        return view;
    }
}
