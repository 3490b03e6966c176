/*
 * Lists industry names for multiple choice: each row shows its bean's name and a check mark while
 * ischeck is true. A tap flips ischeck on the bean in the caller's list and redraws the list.
 * Then, if a listener is set, it reports the tap with the action "isck" and the row position.
 */
package com.zalnovio.zp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnovio.zp.R;
import com.zalnovio.zp.models.Shopcanlistbean;

import java.util.List;

/**
 * Industry names to multi-select: a tap toggles the item's ischeck, then tells the listener "isck".
 */
public class ShopcanlistAdapter extends BaseAdapter {
    private Context context;
    private List<Shopcanlistbean> lists;

    private SubClickListener subClickListener;

    public ShopcanlistAdapter(Context context, List<Shopcanlistbean> lists) {
        this.context = context;
        this.lists = lists;
    }

    /**
     * Optional; taps still toggle the selection when none is set.
     */
    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    public interface SubClickListener {
        void OntopicClickListener(View view, String ytype, int position);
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
            view = View.inflate(context, R.layout.item_adapter_shopcan, null);
        }
        final Shopcanlistbean bean = lists.get(position);
        ((TextView) view.findViewById(R.id.itemadaptershopcan_name)).setText(bean.name);
        // INVISIBLE rather than GONE keeps the mark's space, so names stay aligned whether checked
        // or not.
        view.findViewById(R.id.itemadaptershopcan_check).setVisibility(bean.ischeck ? View.VISIBLE : View.INVISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.ischeck = !bean.ischeck;
                // Redraws all rows so the mark follows the new state before the listener runs.
                notifyDataSetChanged();
                if (subClickListener != null) {
                    // The position is the one captured when this row was last bound.
                    subClickListener.OntopicClickListener(v, "isck", position);
                }
            }
        });
        return view;
    }
}
