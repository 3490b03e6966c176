// Stand-in for CustomLDialog written for zp, with only the members the app calls.
package top.limuyang2.customldialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

/** A builder that keeps what is set on it; nothing in the app shows it. */
public class IOSMsgDialog {
    public static final Companion Companion = new Companion();
    private final FragmentManager fragmentManager;
    private String title, message, negativeText, positiveText;
    private View.OnClickListener negativeAction, positiveAction;
    private boolean cancelableOutside = true;

    private IOSMsgDialog(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public IOSMsgDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public IOSMsgDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public IOSMsgDialog setNegativeButton(String text, View.OnClickListener action) {
        negativeText = text;
        negativeAction = action;
        return this;
    }

    public IOSMsgDialog setPositiveButton(String text, View.OnClickListener action) {
        positiveText = text;
        positiveAction = action;
        return this;
    }

    public IOSMsgDialog setCancelableOutside(boolean cancelable) {
        cancelableOutside = cancelable;
        return this;
    }

    public static final class Companion {
        public IOSMsgDialog init(FragmentManager fragmentManager) {
            return new IOSMsgDialog(fragmentManager);
        }
    }
}
