// Stand-in for CustomLDialog written for zp, with only the members the app calls.
package top.limuyang2.customldialog;

import android.support.v4.app.FragmentManager;

import java.util.List;

import top.limuyang2.customldialog.adapter.BottomTextListAdapter;

/** A builder that keeps what is set on it; nothing in the app shows it. */
public class BottomTextListDialog {
    public static final Companion Companion = new Companion();
    private final FragmentManager fragmentManager;
    private BottomTextListAdapter.OnItemClickListener onItemClickListener;
    private List<String> textList;
    private boolean cancelableOutside = true;

    private BottomTextListDialog(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public BottomTextListDialog setOnItemClickListener(BottomTextListAdapter.OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public BottomTextListDialog setTextList(List<String> textList) {
        this.textList = textList;
        return this;
    }

    public BottomTextListDialog setCancelableOutside(boolean cancelable) {
        cancelableOutside = cancelable;
        return this;
    }

    public static final class Companion {
        public BottomTextListDialog init(FragmentManager fragmentManager) {
            return new BottomTextListDialog(fragmentManager);
        }
    }
}
