/*
 * Shows facility names as grid cells that toggle on tap: a tap flips the bean's ischeck in place
 * and recolours only that cell, without refreshing the adapter. The selection lives in the beans
 * of the caller's list, so the caller reads it back from that list.
 */
package com.zalnovio.zp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnovio.zp.R;
import com.zalnovio.zp.models.ShopFacilitybean;

import java.util.List;

/**
 * Facility names in a grid; a tap toggles the item's ischeck and shows it.
 */
public class ShopFacilityAdapter extends BaseAdapter {
    private Context context;
    private List<ShopFacilitybean> lists;

    public ShopFacilityAdapter(Context context, List<ShopFacilitybean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return lists.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_adapter_facility, null);
        }
        final TextView tv_name = view.findViewById(R.id.itemadapterfacility_name);
        final ShopFacilitybean bean = lists.get(position);
        tv_name.setText(bean.name);
        // Colours are reapplied on each bind because the cell may be recycled from an item in the
        // other state.
        show(tv_name, bean.ischeck);
        // Replaced on every bind so the closure refers to the bean now shown in this recycled
        // cell.
        tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.ischeck = !bean.ischeck;
                show(tv_name, bean.ischeck);
            }
        });
        return view;
    }

    /**
     * Checked and unchecked cells each get their own background and text colour.
     */
    private static void show(TextView tv, boolean check) {
        tv.setBackgroundColor(check ? Color.parseColor("#FED21E") : Color.parseColor("#F2F2F2"));
        tv.setTextColor(check ? Color.BLACK : Color.parseColor("#666666"));
    }
}
