/*
 * Builds rows for followed shops by nesting a ShoplistAdapter row, built from the same list,
 * inside each of its own rows, then adding the shop's trace text and two buttons. Tapping them
 * calls the listener with the action "ed" or "ck" and the row position; with no listener set the
 * taps do nothing. The inner row is kept in this row's holder, so it is recycled together with the
 * outer row.
 */
package com.zalnovio.zp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovio.zp.R;
import com.zalnovio.zp.models.Shoplistbean;

import java.util.List;

/**
 * Followed shops: the ShoplistAdapter row, the shop's trace note and the buttons 添加跟踪 ("ed") and
 * 查看跟踪 ("ck").
 */
public class ShopgzlistAdapter extends BaseAdapter {
    private Context context;
    private List<Shoplistbean> lists;
    /**
     * Built over the same list object, so its positions match this adapter's.
     */
    private ShoplistAdapter shoplistAdapter;

    private SubClickListener subClickListener;

    public ShopgzlistAdapter(Context context, List<Shoplistbean> lists) {
        this.context = context;
        this.lists = lists;
        this.shoplistAdapter = new ShoplistAdapter(context, lists);
    }

    public void setsubClickListener(SubClickListener subClickListener) {
        this.subClickListener = subClickListener;
    }

    public interface SubClickListener {
        void OntopicClickListener(View view, String action, int position);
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
        ViewHold hold;
        if (view == null) {
            view = View.inflate(context, R.layout.item_adapter_shopgz, null);
            hold = new ViewHold();
            hold.ly_shop = view.findViewById(R.id.itemadaptershopgz_lyshop);
            hold.tv_trace = view.findViewById(R.id.itemadaptershopgz_trace);
            hold.tv_ed = view.findViewById(R.id.itemadaptershopgz_ed);
            hold.tv_ck = view.findViewById(R.id.itemadaptershopgz_ck);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // the shop part is ShoplistAdapter's own row, recycled inside this one
        hold.shop = shoplistAdapter.getView(position, hold.shop, hold.ly_shop);
        // The inner row is attached only once; adding it again while it already has a parent would
        // throw.
        if (hold.shop.getParent() == null) {
            hold.ly_shop.addView(hold.shop);
        }
        hold.tv_trace.setText(lists.get(position).tracecontent);
        // Listeners are reset on each bind so the captured position is that of the row now shown.
        hold.tv_ed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(v, "ed", position);
                }
            }
        });
        hold.tv_ck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subClickListener != null) {
                    subClickListener.OntopicClickListener(v, "ck", position);
                }
            }
        });
        return view;
    }

    private static class ViewHold {
        private LinearLayout ly_shop;
        /**
         * The nested row from ShoplistAdapter, null until the first bind.
         */
        private View shop;
        private TextView tv_trace, tv_ed, tv_ck;
    }
}
