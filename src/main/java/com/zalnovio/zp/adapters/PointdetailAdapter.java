/*
 * Fills point-history rows with the action's name, its time and the point change, reusing recycled
 * rows through a holder stored in the row's tag so child lookups happen once per inflated row.
 */
package com.zalnovio.zp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnovio.zp.R;
import com.zalnovio.zp.models.PointRecordbean;

import java.util.List;

/**
 * Point record rows: action, time and the signed point change.
 */
public class PointdetailAdapter extends BaseAdapter {
    private Context context;
    private List<PointRecordbean> lists;

    public PointdetailAdapter(Context context, List<PointRecordbean> lists) {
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
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHold hold;
        if (view == null) {
            view = View.inflate(context, R.layout.item_adapter_pointdetail, null);
            hold = new ViewHold();
            hold.tv_name = view.findViewById(R.id.itemadapterpointdetail_name);
            hold.tv_time = view.findViewById(R.id.itemadapterpointdetail_time);
            hold.tv_point = view.findViewById(R.id.itemadapterpointdetail_point);
            // The tag links the row to its holder for later reuse.
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        PointRecordbean bean = lists.get(position);
        hold.tv_name.setText(bean.action_zh);
        hold.tv_time.setText(bean.create_time);
        // Concatenates the sign with the amount, e.g. symbol "-" and point 5 show "-5"; the sign
        // shown comes from the record's action_symbol field.
        hold.tv_point.setText(bean.action_symbol + bean.point);
        return view;
    }

    /**
     * Holds the three text views of one row.
     */
    private static class ViewHold {
        private TextView tv_name, tv_time, tv_point;
    }
}
