// Stand-in for LabelsView written for zp, with only the members the app calls.
package com.donkingliang.labels;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Labels as TextViews in wrapping rows; a tap toggles a label's selection. */
public class LabelsView extends ViewGroup {
    private OnLabelSelectChangeListener listener;

    public LabelsView(Context context) {
        super(context);
    }

    /**
     * Any XML attributes are only handed to ViewGroup, unlike the real LabelsView, which reads the
     * label text colour, background, padding and margins from them; this stub always uses a fixed
     * grey or yellow background, 12dp and 6dp padding and 8dp gaps.
     */
    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setLabels(List<T> labels) {
        removeAllViews();
        for (T data : labels) {
            final TextView label = new TextView(getContext());
            label.setText(String.valueOf(data));
            label.setTag(data);
            label.setPadding(dp(12), dp(6), dp(12), dp(6));
            label.setTextColor(0xFF333333);
            paint(label);
            // Every tap toggles the label, whatever selection type the real LabelsView would be
            // given.
            label.setOnClickListener(v -> {
                label.setSelected(!label.isSelected());
                paint(label);
                if (listener != null) {
                    listener.onLabelSelectChange(label, label.getTag(), label.isSelected(), indexOfChild(label));
                }
            });
            addView(label);
        }
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> datas = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isSelected()) datas.add((T) getChildAt(i).getTag());
        }
        return datas;
    }

    private void paint(TextView label) {
        label.setBackgroundColor(label.isSelected() ? 0xFFFED21E : 0xFFEEEEEE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int height = flow(width, false);
        setMeasuredDimension(resolveSize(width == Integer.MAX_VALUE ? 0 : width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        flow(r - l, true);
    }

    /** Places (or only measures) the labels in rows of the given width; returns the height used. */
    private int flow(int width, boolean place) {
        int gap = dp(8), x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (place) child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
        return y + rowHeight + getPaddingBottom();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }
}
