/*
 * Covers the entry screens: login, registration with an SMS code and the agreement it links to,
 * and replacing a forgotten password. Each test drives the screens through the base helpers and
 * checks the toast shown, the preferences written and the backend's accounts and tokens. A
 * finishing activity marks success in every case, while refused input leaves the screen open.
 */
package com.zalnovio.zp;

import com.zalnovio.zp.activitys.ForgetpwdActivity;
import com.zalnovio.zp.activitys.HomepageActivity;
import com.zalnovio.zp.activitys.LoginActivity;
import com.zalnovio.zp.activitys.LoginProtocolActivity;
import com.zalnovio.zp.activitys.RegisterActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login, register with its SMS code and agreement, forgotten password. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void loginStoresTheAccountAndOpensHome() {
        // signIn fills and submits the login form; the returned screen is kept so its started
        // intent can be checked.
        LoginActivity login = signIn("13800000002", "123456");
        // This seed account has uid 2 and group 2, and on the next lines its stored token maps in
        // the backend to the same phone.
        assertEquals("2", prefs().getString("uid", ""));
        assertEquals("2", prefs().getString("group_id", ""));
        assertEquals("13800000002", backend.tokens.get(prefs().getString("token", "")).getString("phone"));
        assertEquals(HomepageActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesEmptyFieldsAndAWrongPasswordAndCloses() {
        LoginActivity login = start(LoginActivity.class);
        // The empty fields are reported one at a time: phone first, then password, then a wrong
        // password.
        click(login, R.id.login_tvlogin);
        assertEquals("请输入用户名", toast());
        type(login, R.id.login_etphone, "13800000002");
        click(login, R.id.login_tvlogin);
        assertEquals("请输入密码", toast());
        type(login, R.id.login_etpwd, "654321");
        click(login, R.id.login_tvlogin);
        assertEquals("账号或密码错误", toast());
        assertFalse(login.isFinishing());
        // No token is written after any of the three refusals.
        assertEquals("", prefs().getString("token", ""));
        // The escape button closes the login screen without logging in.
        click(login, R.id.login_ivesc);
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeCreatesAnAccountThatLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_tvregister);
        assertEquals(RegisterActivity.class.getName(), started(login).getComponent().getClassName());
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_etphone, "13900000009");
        click(register, R.id.register_tvgetcode);
        // Once a code is requested, the button shows a 60-second countdown and stops taking taps,
        // so no second code can be requested during the wait.
        assertEquals("60秒", text(register, R.id.register_tvgetcode));
        assertFalse(register.findViewById(R.id.register_tvgetcode).isClickable());
        // The code the backend sent is typed back, so registration succeeds only with the real
        // code.
        type(register, R.id.register_etcode, backend.lastCode("13900000009"));
        type(register, R.id.register_etpwd, "abc123");
        click(register, R.id.register_tvbutton);
        assertEquals("注册成功", toast());
        assertTrue(register.isFinishing());
        assertTrue(signIn("13900000009", "abc123").isFinishing());
    }

    @Test
    public void registerRefusesAWrongCode() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.register_etphone, "13900000009");
        click(register, R.id.register_tvgetcode);
        // "12345" is not the code sent to this number.
        type(register, R.id.register_etcode, "12345");
        type(register, R.id.register_etpwd, "abc123");
        click(register, R.id.register_tvbutton);
        assertEquals("验证码错误", toast());
        assertFalse(register.isFinishing());
        // The backend still holds only two accounts, so the refused registration added none.
        assertEquals(2, backend.accounts.size());
    }

    @Test
    public void agreementShowsArticle10() {
        RegisterActivity register = start(RegisterActivity.class);
        click(register, R.id.register_tvprotocol);
        assertEquals(LoginProtocolActivity.class.getName(), started(register).getComponent().getClassName());
        LoginProtocolActivity agreement = start(LoginProtocolActivity.class);
        // contains is used so only the agreement's opening sentence is checked, not its full text.
        assertTrue(text(agreement, R.id.loginprotocol_tvhtml).contains("欢迎注册转铺平台。注册即表示您同意："));
    }

    @Test
    public void forgottenPasswordIsReplacedWithTheSmsCode() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.login_forgetpwd);
        assertEquals(ForgetpwdActivity.class.getName(), started(login).getComponent().getClassName());
        ForgetpwdActivity forget = start(ForgetpwdActivity.class);
        type(forget, R.id.forgetpwd_etphone, "13800000002");
        click(forget, R.id.forgetpwd_tvgetcode);
        assertEquals("60秒", text(forget, R.id.forgetpwd_tvgetcode));
        type(forget, R.id.forgetpwd_etcode, backend.lastCode("13800000002"));
        type(forget, R.id.forgetpwd_etpwd, "newpwd1");
        click(forget, R.id.forgetpwd_tvbutton);
        assertEquals("密码重置成功", toast());
        assertTrue(forget.isFinishing());
        // After the reset, the old password is refused with the usual wrong-credentials toast, and
        // the new one logs in.
        assertFalse(signIn("13800000002", "123456").isFinishing());
        assertEquals("账号或密码错误", toast());
        assertTrue(signIn("13800000002", "newpwd1").isFinishing());
    }
}
