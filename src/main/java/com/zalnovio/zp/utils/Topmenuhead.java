/*
 * Holds a title bar's back-button area, heading and right-hand text views, looked up once by id
 * from the view given to the constructor.
 */
package com.zalnovio.zp.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovio.zp.R;

public class Topmenuhead {
    public LinearLayout iv_back;
    public TextView tv_head,tv_right;
    public Topmenuhead(View view) {
        iv_back = view.findViewById(R.id.item_imageback);
        tv_head = view.findViewById(R.id.item_headss);
        tv_right = view.findViewById(R.id.item_rightbutton);
    }
}
