// Stand-in for Android-PickerView written for zp, with only the members the app calls.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** show() opens a dialog with one NumberPicker per column, 取消 and 确定. */
public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final String title;
    private final int[] selected = new int[3];
    private List<?> options1, options2, options3;
    private boolean linked;
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title, int option1, int option2) {
        this.context = context;
        this.listener = listener;
        this.title = title;
        selected[0] = option1;
        selected[1] = option2;
    }

    /** Independent columns; a null list means no column. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        linked = false;
    }

    /** Linked columns: column 2 shows options2.get(selection 1). */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        linked = true;
    }

    public void show() {
        // A plain Dialog of NumberPickers stands in for the library's wheel panel, so wheel
        // styling such as colours, text size, labels and cyclic scrolling does not apply.
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dialog.dismiss());
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(android.view.Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            int[] values = new int[3];
            for (int i = 0; i < 3; i++) values[i] = pickers[i] == null ? 0 : pickers[i].getValue();
            listener.onOptionsSelect(values[0], values[1], values[2], v);
            dialog.dismiss();
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        root.addView(wheels);
        for (int i = 0; i < 3; i++) {
            pickers[i] = null;
            if (items(i) == null) continue;
            final int column = i;
            pickers[i] = new NumberPicker(context);
            pickers[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            pickers[i].setOnValueChangedListener((picker, oldValue, newValue) -> refill(column + 1));
            wheels.addView(pickers[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            fill(pickers[i], items(i), selected[i]);
        }
        dialog.setContentView(root);
        dialog.show();
    }

    /** The items of a column, which for linked columns depend on the current selections. */
    private List<?> items(int column) {
        if (column == 0 || !linked) return column == 0 ? options1 : column == 1 ? options2 : options3;
        int s1 = pickers[0] == null ? selected[0] : pickers[0].getValue();
        if (column == 1) return options2 == null ? null : (List<?>) options2.get(s1);
        int s2 = pickers[1] == null ? selected[1] : pickers[1].getValue();
        return options3 == null ? null : (List<?>) ((List<?>) options3.get(s1)).get(s2);
    }

    /** Linked columns from the given one on follow a new selection. */
    private void refill(int column) {
        if (!linked) return;
        for (int i = column; i < 3; i++) {
            if (pickers[i] != null) fill(pickers[i], items(i), 0);
        }
    }

    private static void fill(NumberPicker picker, List<?> items, int value) {
        String[] values = new String[Math.max(items.size(), 1)];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) values[i] = String.valueOf(items.get(i));
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.min(value, values.length - 1));
    }
}
