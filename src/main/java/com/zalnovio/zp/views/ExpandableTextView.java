/*
 * Shows text cut to three lines with an ellipsis until tapped, then all of it. Each tap flips the
 * expanded flag and sets the line limit to match. Setting a new String text starts collapsed
 * again.
 */
package com.zalnovio.zp.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * A text shown collapsed to 3 lines; a tap toggles between 3 lines and all of it.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }

    /** Sets the text, collapsed. */
    public void setText(String text) {
        // Reset so that a new text never opens expanded just because the previous one was.
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
        super.setText(text);
    }
}
