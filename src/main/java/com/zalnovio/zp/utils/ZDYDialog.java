package com.zalnovio.zp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalnovio.zp.R;

/**
 * A confirm dialog: title, message, 取消 (cancel listener) and 确定 (confirm listener).
 */
public class ZDYDialog extends Dialog {

    /**
     * Shows a titled confirm dialog from the dialog_zdy layout and wires its cancel and confirm
     * buttons to the given listeners. The buttons do not close the dialog themselves, so each
     * listener must dismiss it.
     */
    public ZDYDialog(Context context, String title, String message, View.OnClickListener cancel, View.OnClickListener confirm) {
        super(context);
        // Must come before setContentView, which would otherwise make this call throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_zdy);
        ((TextView) findViewById(R.id.dialogzdy_title)).setText(title);
        ((TextView) findViewById(R.id.dialogzdy_message)).setText(message);
        findViewById(R.id.dialogzdy_cancel).setOnClickListener(cancel);
        findViewById(R.id.dialogzdy_confirm).setOnClickListener(confirm);
    }
}
