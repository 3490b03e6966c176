// Stand-in for CustomLDialog written for zp, with only the members the app calls.
package top.limuyang2.customldialog.adapter;

import android.view.View;

public class BottomTextListAdapter {
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }
}
