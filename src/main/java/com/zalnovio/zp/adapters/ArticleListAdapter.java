/*
 * Shows article beans through InformationAdapter's rows unchanged, adding only its own type for
 * callers.
 */
package com.zalnovio.zp.adapters;

import android.content.Context;

import com.zalnovio.zp.models.ArticleListbean;

import java.util.List;

/**
 * Article rows, the same as InformationAdapter's.
 */
public class ArticleListAdapter extends InformationAdapter {
    public ArticleListAdapter(Context context, List<ArticleListbean> lists) {
        super(context, lists);
    }
}
