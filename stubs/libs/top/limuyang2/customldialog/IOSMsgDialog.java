// Stand-in for CustomLDialog written for zp, with only the members the app calls.
package top.limuyang2.customldialog;

import android.support.v4.app.FragmentManager;

public class IOSMsgDialog extends MsgDialog<IOSMsgDialog> {
    public static final Companion Companion = new Companion();

    private IOSMsgDialog(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public static final class Companion {
        public IOSMsgDialog init(FragmentManager fragmentManager) {
            return new IOSMsgDialog(fragmentManager);
        }
    }
}
