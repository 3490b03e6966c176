/*
 * Binds a list of trace entries to list rows that show an avatar, a masked phone number, a
 * creation time and the entry's text. getView reuses a recycled row when one is passed and keeps
 * that row's child views in a ViewHold stored as the view's tag. It then refills every field from
 * the bean at that position. Glide fetches each avatar from a fixed host prefix joined with the
 * bean's avatar path.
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
import com.zalnovio.zp.models.TraceListbean;

import java.util.List;

public class TraceListAdapter extends BaseAdapter {
    private Context context;
    private List<TraceListbean> lists;

    private SubClickListener subClickListener;

    public TraceListAdapter(Context context, List<TraceListbean> lists) {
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
        // With no recycled row, the layout is inflated and its children are looked up once.
        // Otherwise they are taken from the stored holder.
        if (view == null) {
            view = View.inflate(context, R.layout.item_tracelist, null);
            hold = new ViewHold();
            hold.topicon = view.findViewById(R.id.itemtracelist_img);
            hold.tv_name = view.findViewById(R.id.itemtracelist_phone);
            hold.tv_time = view.findViewById(R.id.itemtracelist_time);
            hold.tv_cont = view.findViewById(R.id.itemtracelist_cont);
            view.setTag(hold);
        } else {
            hold = (ViewHold) view.getTag();
        }
        // show the phone number with its middle digits masked
        if (lists.get(position).phone != null && !lists.get(position).phone.equals("") && !lists.get(position).phone.equals("null")) {
            // The first three and last four characters stay around four asterisks, so
            // "12345678901" becomes "123****8901". The number needs at least four characters, or
            // substring throws.
            String start= lists.get(position).phone.substring(0,3);
            String end=lists.get(position).phone.substring(lists.get(position).phone.length()-4,lists.get(position).phone.length());
            hold.tv_name.setText(start+"****"+end);
        } else {
            // A null, empty or literal "null" phone clears the text, so a reused row shows no old
            // number.
            hold.tv_name.setText("");
        }

        // Time and content are set on every call, so a recycled row never keeps its earlier
        // values.
        hold.tv_time.setText(lists.get(position).create_time);
        hold.tv_cont.setText(lists.get(position).content);
        // With a null avatar no load is started, and a recycled row drops the previous row's image.
        if (lists.get(position).avatar != null){
            Glide.with(context).load("https://files.example"+lists.get(position).avatar).into(hold.topicon);
        } else {
            Glide.with(context).clear(hold.topicon);
        }

        return view;
    }

    /**
     * Caches one row's child views, so each is looked up only once.
     */
    private static class ViewHold {
        private ImageView topicon;
        private TextView tv_name, tv_time, tv_cont;

    }


}
