package com.zalnovio.zp.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of picked photos; its RecyclerView is not inside a scroll view, so a plain
 * GridLayoutManager suffices.
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * Adds nothing to GridLayoutManager; every argument passes straight through.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
