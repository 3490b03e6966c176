// Stand-in for CustomLDialog written for zp, with only the members the app calls.
package top.limuyang2.customldialog;

import android.support.v4.app.FragmentManager;
import android.view.View;

/** What MaterialMsgDialog and IOSMsgDialog share: a builder that keeps what is set on it; nothing in the app shows it. */
public abstract class MsgDialog<D extends MsgDialog<D>> {
    private final FragmentManager fragmentManager;
    private String title, message, negativeText, positiveText;
    private View.OnClickListener negativeAction, positiveAction;
    private boolean cancelableOutside = true;

    MsgDialog(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @SuppressWarnings("unchecked")
    private D self() {
        return (D) this;
    }

    public D setTitle(String title) {
        this.title = title;
        return self();
    }

    public D setMessage(String message) {
        this.message = message;
        return self();
    }

    public D setNegativeButton(String text, View.OnClickListener action) {
        negativeText = text;
        negativeAction = action;
        return self();
    }

    public D setPositiveButton(String text, View.OnClickListener action) {
        positiveText = text;
        positiveAction = action;
        return self();
    }

    public D setCancelableOutside(boolean cancelable) {
        cancelableOutside = cancelable;
        return self();
    }
}
