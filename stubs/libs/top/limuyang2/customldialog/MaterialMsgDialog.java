// Stand-in for CustomLDialog written for zp, with only the members the app calls.
package top.limuyang2.customldialog;

import android.support.v4.app.FragmentManager;

public class MaterialMsgDialog extends MsgDialog<MaterialMsgDialog> {
    public static final Companion Companion = new Companion();

    private MaterialMsgDialog(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public static final class Companion {
        public MaterialMsgDialog init(FragmentManager fragmentManager) {
            return new MaterialMsgDialog(fragmentManager);
        }
    }
}
