/*
 * Feeds a RecyclerView grid of picked media: one thumbnail per LocalMedia, each with a delete
 * control, and a trailing add tile while the list holds fewer than selectMax items. Taps on the
 * add tile go to the add-picture listener given at construction, and taps on a thumbnail go to the
 * optional item listener. Deleting removes the entry from the list shared with the caller and
 * redraws the whole grid, so the caller's list shrinks too.
 */
package com.zalnovio.zp.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.zalnovio.zp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Thumbnails of the picked pictures, each with a delete control, plus an add tile while fewer
 * than selectMax are picked. The list is the caller's own (shared by reference).
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private Context context;
    /**
     * Replaced by setList; the empty default keeps getItemCount working before setList is called,
     * showing only the add tile.
     */
    private List<LocalMedia> list = new ArrayList<>();
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.context = context;
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add tile while below the cap: with selectMax 9, three pictures
        // give 4 items and nine give 9, with no add tile.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_adapter_gridimage, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The add tile is always the slot right after the last picture.
        boolean add = position == list.size();
        holder.tv_add.setVisibility(add ? View.VISIBLE : View.GONE);
        holder.tv_del.setVisibility(add ? View.GONE : View.VISIBLE);
        if (add) {
            // Clears any bitmap left from a holder that last showed a thumbnail.
            holder.iv_img.setImageDrawable(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position);
        // Prefers the compressed file, then the cropped one, then the original path.
        String path = media.isCompressed() ? media.getCompressPath() : media.isCut() ? media.getCutPath() : media.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample factor can be computed without
        // decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Downsamples so the longer side lands near 300 px: a 4000x3000 picture gives 4000/300 =
        // 13, and anything under 600 px on its longer side gives 1, i.e. full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 300);
        options.inJustDecodeBounds = false;
        holder.iv_img.setImageBitmap(BitmapFactory.decodeFile(path, options));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Reads the holder's position at click time rather than the bound one, since
                    // items may have shifted after deletions.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
        holder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // Skips a holder that is no longer bound or an index past the end of the list.
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    // Redraws everything, which also brings back the add tile once the count drops
                    // below selectMax.
                    notifyDataSetChanged();
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        View tv_add, tv_del;

        ViewHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.itemadaptergridimage_img);
            tv_add = view.findViewById(R.id.itemadaptergridimage_add);
            tv_del = view.findViewById(R.id.itemadaptergridimage_del);
        }
    }
}
