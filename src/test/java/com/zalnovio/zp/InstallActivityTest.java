/*
 * Drives the settings screen and each screen it opens, then checks both what the UI shows and what
 * the base class's backend stores. The intents a screen starts are only read back through
 * started(), so each test starts the target screen itself with start() after opens has checked the
 * hop. confirm checks the ZDYDialog message before tapping confirm, so a test stops at the wrong
 * dialog rather than confirming it. Tests that change or end the account log in first, because
 * those screens act on the stored token.
 */
package com.zalnovio.zp;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.AboutzpActivity;
import com.zalnovio.zp.activitys.ChangePhoneActivity;
import com.zalnovio.zp.activitys.ChangePhonenextActivity;
import com.zalnovio.zp.activitys.InstallActivity;
import com.zalnovio.zp.activitys.LoginActivity;
import com.zalnovio.zp.activitys.SuggestionActivity;
import com.zalnovio.zp.activitys.UpdatepwdActivity;
import com.zalnovio.zp.utils.Content;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings and its screens (password, feedback, phone, about), cache and logout. */
public class InstallActivityTest extends AppTestBase {

    /** Starts settings as the my tab does, taps the row and asserts the screen it opened. */
    private static void opens(int row, Class<?> screen) {
        // A fresh settings screen for each call means no state from an earlier tap affects which
        // row opens what.
        InstallActivity install = start(InstallActivity.class);
        click(install, row);
        // Only the component class is compared, so this checks which screen the row leads to, not
        // the extras it carries.
        assertEquals(screen.getName(), started(install).getComponent().getClassName());
    }

    /** Taps the confirm button of the ZDYDialog shown last, after checking its message. */
    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message is checked before the tap, so a different dialog fails here instead of being
        // confirmed.
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialogzdy_message)).getText().toString());
        dialog.findViewById(R.id.dialogzdy_confirm).performClick();
        // idle() runs the work the confirm button queued, so callers can assert its result on the
        // next line.
        idle();
    }

    @Test
    public void showsTheVersionAndClearsTheCache() throws IOException {
        InstallActivity install = start(InstallActivity.class);
        assertEquals("1.0", text(install, R.id.install_tvbbh));
        // A 2048-byte file gives a known cache size: 2048 / 1024 is 2.0, the "2.0KB" the confirm
        // message must show.
        try (FileOutputStream out = new FileOutputStream(new File(install.getCacheDir(), "page.html"))) {
            out.write(new byte[2048]);
        }
        click(install, R.id.install_rlqchc);
        confirm("当前缓存2.0KB,是否确认清除");
        // Zero entries means the file itself was deleted, not just the size label reset.
        assertEquals(0, install.getCacheDir().list().length);
    }

    @Test
    public void logoutEndsTheTokenAndOpensLogin() {
        login("13800000002");
        // The token is read before logging out because logout empties the preferences it is stored
        // in.
        String token = prefs().getString("token", "");
        InstallActivity install = start(InstallActivity.class);
        click(install, R.id.install_tvoutlogin);
        confirm("是否退出登录!");
        // Logout must remove the token from the backend's token map, and the next line checks that
        // the whole preference store is cleared, not only the token key.
        assertFalse(backend.tokens.containsKey(token));
        assertTrue(prefs().getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), started(install).getComponent().getClassName());
        assertTrue(install.isFinishing());
    }

    @Test
    public void changedPasswordLogsIn() {
        login("13800000002");
        // opens only checks that the settings row leads here; the password screen is then started
        // on its own below.
        opens(R.id.install_rlupdatepwd, UpdatepwdActivity.class);
        UpdatepwdActivity update = start(UpdatepwdActivity.class);
        type(update, R.id.updatepwd_oldpwd, "123456");
        type(update, R.id.updatepwd_newpwd, "newpwd1");
        type(update, R.id.updatepwd_newpwds, "newpwd1");
        click(update, R.id.updatepwd_tvbutton);
        assertEquals("密码修改成功", toast());
        assertTrue(update.isFinishing());
        // A login screen that finishes means the new password was accepted.
        assertTrue(signIn("13800000002", "newpwd1").isFinishing());
    }

    @Test
    public void changePasswordRefusesMissingOrDifferentPasswords() {
        login("13800000002");
        UpdatepwdActivity update = start(UpdatepwdActivity.class);
        type(update, R.id.updatepwd_oldpwd, "123456");
        type(update, R.id.updatepwd_newpwd, "newpwd1");
        // The repeat field is still empty, so the completeness check fires before any comparison.
        click(update, R.id.updatepwd_tvbutton);
        assertEquals("请填写完整信息", toast());
        // "newpwd2" now differs from "newpwd1", so the second check fires.
        type(update, R.id.updatepwd_newpwds, "newpwd2");
        click(update, R.id.updatepwd_tvbutton);
        assertEquals("两次输入的密码不同", toast());
        assertFalse(update.isFinishing());
        // The backend account at index 1 still has its old password, so neither refusal changed
        // the stored password.
        assertEquals("123456", backend.accounts.get(1).getString("pwd"));
    }

    @Test
    public void feedbackIsStoredOrRefusedWhenIncomplete() {
        opens(R.id.install_rlyjfk, SuggestionActivity.class);
        SuggestionActivity feedback = start(SuggestionActivity.class);
        type(feedback, R.id.suggestion_etcont, "希望增加地图找铺");
        // Phone and name are still empty, so the form is refused and nothing reaches the backend's
        // messages.
        click(feedback, R.id.suggestion_tvbutton);
        assertEquals("请填写完整信息", toast());
        assertTrue(backend.messages.isEmpty());
        type(feedback, R.id.suggestion_etphone, "13900000009");
        type(feedback, R.id.suggestion_etname, "王先生");
        click(feedback, R.id.suggestion_tvbutton);
        JSONObject stored = backend.messages.get(0);
        // Joining the three stored fields with "/" lets one assertion check content, phone and
        // contact name together.
        assertEquals("希望增加地图找铺/13900000009/王先生", stored.get("content") + "/" + stored.get("phone") + "/" + stored.get("linkman"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void phoneIsChangedInTwoStepsAndTheNewOneLogsIn() {
        login("13800000002");
        Content.phone = "13800000002"; // as the my tab stores it from the user data
        opens(R.id.install_rlhbphone, ChangePhoneActivity.class);
        ChangePhoneActivity current = start(ChangePhoneActivity.class);
        // The number is masked to its first three and last four digits: 13800000002 becomes
        // 138****0002.
        assertEquals("138****0002", text(current, R.id.changephone_tvphone));
        click(current, R.id.changephone_tvgetcode);
        // backend.lastCode returns the code sent to that number, typed back as a user would.
        type(current, R.id.changephone_etcode, backend.lastCode("13800000002"));
        click(current, R.id.changephone_tvbutton);
        assertEquals(ChangePhonenextActivity.class.getName(), started(current).getComponent().getClassName());
        // The first step closes itself once it opens the second, so back does not return to it.
        assertTrue(current.isFinishing());
        ChangePhonenextActivity next = start(ChangePhonenextActivity.class);
        type(next, R.id.changephonenext_etphone, "13900000009");
        click(next, R.id.changephonenext_tvgetcode);
        type(next, R.id.changephonenext_etcode, backend.lastCode("13900000009"));
        click(next, R.id.changephonenext_tvbutton);
        assertEquals("手机号更换成功", toast());
        assertTrue(next.isFinishing());
        // The new number logs in with the unchanged password 123456, so the account's phone was
        // replaced.
        assertTrue(signIn("13900000009", "123456").isFinishing());
    }

    @Test
    public void aboutShowsItsText() {
        opens(R.id.install_rlabout, AboutzpActivity.class);
        AboutzpActivity about = start(AboutzpActivity.class);
        // trim() drops whitespace around the displayed text before it is compared.
        assertEquals("转铺是一个商铺出租与转让信息平台，帮助商户快速找铺、转铺。", text(about, R.id.aboutzp_tvhtml).trim());
    }
}
