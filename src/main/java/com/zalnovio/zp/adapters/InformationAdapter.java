/*
 * Fills article rows with an image, a title and a publish time from each ArticleListbean, reusing
 * recycled rows through a holder kept in the row's tag so the child views are looked up only when
 * a row is first inflated.
 */
package com.zalnovio.zp.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalnovio.zp.R;
import com.zalnovio.zp.models.ArticleListbean;

import java.util.List;

/**
 * Article rows: image, title and publish time.
 */
public class InformationAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount reads its size directly, so the list must not be null.
     */
    private List<ArticleListbean> lists;

    public InformationAdapter(Context context, List<ArticleListbean> lists) {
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
            view = View.inflate(context, R.layout.item_adapter_information, null);
            hold = new ViewHold();
            hold.iv_img = view.findViewById(R.id.itemadapterinformation_img);
            hold.tv_title = view.findViewById(R.id.itemadapterinformation_title);
            hold.tv_time = view.findViewById(R.id.itemadapterinformation_time);
            // Stores the holder on the row so a recycled row skips findViewById.
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        ArticleListbean bean = lists.get(position);
        hold.tv_title.setText(bean.title);
        hold.tv_time.setText(bean.pubtime);
        // The bean's img is appended to a fixed host prefix, and Glide loads the result
        // asynchronously into the recycled ImageView.
        Glide.with(context).load("https://app.example" + bean.img).into(hold.iv_img);
        return view;
    }

    /**
     * Caches the three child views of one row.
     */
    private static class ViewHold {
        private ImageView iv_img;
        private TextView tv_title, tv_time;
    }
}
