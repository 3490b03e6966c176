/*
 * Binds a list of shop listings to list rows, each showing a rounded thumbnail, the shop's
 * facility tags, title, area, size with a rental or transfer label, a price and an optional
 * viewing label. getView builds the row's child views once for each new row and keeps them in a
 * ViewHold saved as the view's tag. When a recycled row is passed back in, getView refills it from
 * the bean at that position. Images load through Glide via loadRoundImage, which rounds the
 * bitmap's corners after it arrives.
 */
package com.zalnovio.zp.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.zalnovio.zp.R;
import com.zalnovio.zp.models.Shoplistbean;
import com.zalnovio.zp.models.Shoplistfacilitybean;
import com.zalnovio.zp.models.Shoplistimgbean;

import java.util.ArrayList;
import java.util.List;

public class ShoplistAdapter extends BaseAdapter {
    private Context context;
    private List<Shoplistbean> lists;
    /**
     * Set again on each getView call to the current row's image list, so it carries nothing from
     * one row to the next.
     */
    private List<Shoplistimgbean> imglist;
    /**
     * Set again on each getView call to the current row's facility list while its tags are built.
     */
    private List<Shoplistfacilitybean> facilitylist;

    private SubClickListener subClickListener;

    public ShoplistAdapter(Context context, List<Shoplistbean> lists) {
        this.context = context;
        this.lists = lists;
    }

    public void setsubClickListener(SubClickListener editTraceListener) {
        this.subClickListener = editTraceListener;
    }


    public interface SubClickListener {
        void OntopicClickListener(View view, String status, int position);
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
        ViewHold hold = null;
        // A null view means there is no row to reuse, so one is inflated and its children are
        // looked up once. Otherwise the holder stored in the tag avoids repeating the findViewById
        // calls.
        if (view == null) {
            view = View.inflate(context, R.layout.item_shoplist, null);
            hold = new ViewHold();
            hold.topicon = view.findViewById(R.id.itemshoplist_ivimg);
            hold.tv_name = view.findViewById(R.id.itemshoplist_title);
            hold.ly_type = view.findViewById(R.id.itemshoplist_lytype);
            hold.tv_type = view.findViewById(R.id.itemshoplist_mj);
            hold.tv_area = view.findViewById(R.id.itemshoplist_area);
            hold.tv_pric = view.findViewById(R.id.itemshoplist_pric);
            hold.tv_kanfang = view.findViewById(R.id.itemshoplist_tvkanfang);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // Tags from the row this view showed last are cleared first, because the loop below only
        // appends.
        hold.ly_type.removeAllViews();
        imglist = new ArrayList<>();
        imglist = lists.get(position).shopimglist;
        // Only the first image of the item is shown; an item without images shows none, and a
        // recycled row drops the image of the row it showed before.
        if (imglist != null && imglist.size() != 0) {
            loadRoundImage(context, 30, "https://files.example" + imglist.get(0).img, hold.topicon);
        } else {
            Glide.with(context).clear(hold.topicon);
        }
        if (lists.get(position).facilitylist != null && !lists.get(position).equals("") && !lists.get(position).facilitylist.equals("null")) {
            facilitylist = new ArrayList<>();
            facilitylist = lists.get(position).facilitylist;
            // One LayoutParams instance is shared by all tag views in the row. Each tag wraps its
            // content and gets a right margin of 15 pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < facilitylist.size(); i++) {
                TextView textView = new TextView(context);
                textView.setText(facilitylist.get(i).name);
                textView.setBackgroundResource(R.drawable.my_imgbg);
                textView.setTextColor(Color.parseColor("#FECD01"));
                // The size 12 is in scaled pixels, the unit TextView uses by default.
                textView.setTextSize(12);
                layoutParams.rightMargin = 15;
                textView.setLayoutParams(layoutParams);
                hold.ly_type.addView(textView);
            }
        }
        if (lists.get(position).title != null) {
            hold.tv_name.setText(lists.get(position).title);
        }
        if (lists.get(position).area != null) {
            hold.tv_area.setText(lists.get(position).area);
        }
        // The rent field picks the layout. A rental shows the size with the monthly price, and a
        // transfer shows the size with the transfer price. For example, square "50" and price
        // "3000" on a rental give "50m² | 出租" and "3000元/月".
        if (lists.get(position).rent.equals("出租")) {
            hold.tv_type.setText(lists.get(position).square + "m² | 出租");
            hold.tv_pric.setText(lists.get(position).price + "元/月");
        } else if (lists.get(position).rent.equals("转让")) {
            hold.tv_type.setText(lists.get(position).square + "m² | 转让");
            hold.tv_pric.setText(lists.get(position).transfer_price + "元");
        }

        // The viewing label is hidden again for a shop without one, as a recycled view may show
        // it from an earlier row.
        if (lists.get(position).is_use != null && !lists.get(position).is_use.equals("")) {
            hold.tv_kanfang.setVisibility(View.VISIBLE);
        } else {
            hold.tv_kanfang.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the child views of one inflated row, so they are found only when the row is first
     * created.
     */
    private static class ViewHold {
        private ImageView topicon;
        private TextView tv_name,tv_type,tv_area,tv_pric,tv_kanfang;
        private LinearLayout ly_type;
    }

    /**
     * Loads url as a bitmap and shows it with rounded corners of radius dp. The value goes
     * straight to setCornerRadius, which takes pixels, so 30 gives a 30-pixel radius on every
     * screen density.
     */
    public static void loadRoundImage(Context context, int dp, String url, ImageView imageView) {
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The superclass first shows the plain bitmap. The lines after it swap in
                        // a rounded drawable made from the same bitmap.
                        super.setResource(resource);
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCornerRadius(dp);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

}
