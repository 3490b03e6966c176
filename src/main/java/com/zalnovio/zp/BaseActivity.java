/*
 * Gives each subclass one start-up order and a shared spinner. onCreate registers the activity
 * with ActivityManager, sets the layout from intiLayout, then calls initView(Bundle) and initData,
 * so views exist before data loading begins. showProgress and hideProgress reuse one lazily
 * created HUD, and onDestroy unregisters the activity.
 */
package com.zalnovio.zp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.kaopiz.kprogresshud.KProgressHUD;

/**
 * Base of every screen: sets the layout from intiLayout(), then runs initView and initData; keeps
 * itself on the ActivityManager's stack while it lives.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected KProgressHUD progressHUD;

    public abstract int intiLayout();

    public abstract void initView();

    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getActivityStackManager().pushActivity(this);
        setContentView(intiLayout());
        // Subclasses that need the saved state, as SelectMapActivity does for its MapView,
        // override this overload; the default only forwards to initView().
        initView(savedInstanceState);
        initData();
    }

    protected void initView(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getActivityStackManager().popActivity(this);
        super.onDestroy();
    }

    /**
     * 显示设置进度条
     */
    protected void showProgress() {
        // A finishing activity can no longer show a dialog, so the spinner is skipped when a
        // request starts during finish.
        if (!isFinishing()) {
            // The HUD is built on the first call and reused; each call resets it to cancellable
            // before showing.
            if (progressHUD == null) {
                progressHUD = KProgressHUD.create(this)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            }
            progressHUD.setCancellable(true);
            progressHUD.show();
        }
    }

    /**
     * 隐藏进度条
     */
    protected void hideProgress() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }
}
