/*
 * Exercises the my tab of the home screen: the user data it loads, copying and submitting invite
 * codes, the identity popup shown to group one and the entries each group may or may not open.
 * myTab sets the static Content.isshow flag to true before opening the tab, so the identity popup
 * can show each time the tab is opened. The refused and opens helpers check one entry each: either
 * no screen starts and the no-permission popup appears and can be dismissed, or the expected
 * screen's intent is returned for its extras. Two tests use the network timing itself, tapping
 * before the user data arrives and destroying the screen while a reply is held.
 */
package com.zalnovio.zp;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.zalnovio.zp.activitys.AboutzpActivity;
import com.zalnovio.zp.activitys.AttentionlistActivity;
import com.zalnovio.zp.activitys.FangyuangzActivity;
import com.zalnovio.zp.activitys.HomepageActivity;
import com.zalnovio.zp.activitys.IdentityActivity;
import com.zalnovio.zp.activitys.InstallActivity;
import com.zalnovio.zp.activitys.LoginActivity;
import com.zalnovio.zp.activitys.MyPointActivity;
import com.zalnovio.zp.activitys.PublishStoreActivity;
import com.zalnovio.zp.activitys.UsermsgActivity;
import com.zalnovio.zp.activitys.UsershoplistActivity;
import com.zalnovio.zp.utils.Content;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CompletableFuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The my tab, its user data, invite code, identity popups and group rules. */
public class MyFragmentTest extends AppTestBase {

    /** The home page on its my tab, with the identity popup allowed once more. */
    private static HomepageActivity myTab() {
        Content.isshow = true;
        HomepageActivity home = start(HomepageActivity.class);
        // Tapping the fourth bottom entry switches the home screen to the my tab.
        click(home, R.id.homepage_lyfour);
        return home;
    }

    @Test
    public void showsTheUserAndCopiesAndSubmitsInviteCodes() {
        JSONObject me = login("13800000001");
        // The follow record "1/3" gives uid 1 one followed shop, the final 1 in the expected line.
        backend.follows.add("1/3");
        HomepageActivity home = myTab();
        // The seven labels are joined in view order so one assertion covers them all.
        assertEquals("138****0001 邀请码:ZP8001 150 0 4 0 1", String.join(" ", text(home, R.id.my_tvphone), text(home, R.id.my_tvwdyqm),
                text(home, R.id.my_tvwdjf), text(home, R.id.my_tvwdyq), text(home, R.id.my_tvwdfb), text(home, R.id.my_fygz), text(home, R.id.my_tvwdgz)));
        assertNull(((ImageView) home.findViewById(R.id.my_ivimg)).getDrawable()); // given to Glide: the seed's avatar replaces the default
        click(home, R.id.my_tvfuzhi);
        assertEquals("复制成功", toast());
        ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ZP8001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(home, R.id.my_ly_yaoqing);
        // The invite popup is read from the application's shadow as the most recently shown
        // PopupWindow.
        PopupWindow invite = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("ZP8001", ((TextView) invite.getContentView().findViewById(R.id.itemselectdialog_tvcode)).getText().toString());
        assertEquals("我已邀请0位小伙伴", ((TextView) invite.getContentView().findViewById(R.id.itemselectdialog_tvyjyqnum)).getText().toString());
        // The unknown code comes first: it keeps the popup open and leaves referrer empty, while
        // ZP8002 closes it and sets referrer to "2". The reverse order would submit into a closed
        // popup.
        for (String code : new String[]{"ZP9999", "ZP8002"}) {
            ((TextView) invite.getContentView().findViewById(R.id.itemselectdialog_etyqm)).setText(code);
            invite.getContentView().findViewById(R.id.itemselectdialog_tvtj).performClick();
            idle();
            assertEquals(code.equals("ZP9999"), invite.isShowing());
            assertEquals(code.equals("ZP9999") ? "" : "2", me.getString("referrer"));
        }
        // Only the accepted code shows this toast, so it was left by ZP8002.
        assertEquals("填写成功", toast());
    }

    @Test
    public void copyAndInviteWaitForTheUserData() {
        login("13800000001");
        HomepageActivity home = start(HomepageActivity.class);
        home.findViewById(R.id.homepage_lyfour).performClick();
        // No idle() runs between these taps, so both act before the user data has loaded.
        home.findViewById(R.id.my_tvfuzhi).performClick(); // before getUserMsg answered
        // A null toast means copying before the data arrives shows nothing.
        assertNull(toast());
        home.findViewById(R.id.my_ly_yaoqing).performClick();
        // The invite popup still opens, but its code label is empty.
        assertEquals("", ((TextView) popup().findViewById(R.id.itemselectdialog_tvcode)).getText().toString());
    }

    @Test
    public void answersArrivingAfterTheAppClosedAreDropped() {
        login("13800000001");
        // The controller is kept so the screen can be destroyed while a request is still
        // unanswered.
        ActivityController<HomepageActivity> app = Robolectric.buildActivity(HomepageActivity.class).setup();
        idle();
        CompletableFuture<Void> answers = new CompletableFuture<>();
        // Every request now blocks on answers until it completes. Because the shared OkGo client
        // is replaced, this applies to each later request in this test.
        OkGo.getInstance().setOkHttpClient(OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            answers.join();
            return chain.proceed(chain.request());
        }).build());
        app.get().findViewById(R.id.homepage_lyfour).performClick(); // the my tab asks for the user data
        // The screen is torn down while the user data request is still held.
        app.pause().stop().destroy();
        answers.complete(null);
        // The held reply is released and delivered to a destroyed screen; the test passes as long
        // as handling it throws nothing.
        idle();
    }

    @Test
    public void groupOneIsAskedForItsIdentityAsCheckRzAnswers() {
        login("13800000001");
        // Each row lists the is_rz answer (null for no record), the popup button, the expected
        // screen, and the extra key and value it must carry.
        Object[][] answers = {{null, R.id.itemsfzrz_tvbutton, IdentityActivity.class, "type", "1"},
                {"N", R.id.itemsfzunsu_tvbutton, IdentityActivity.class, "type", "2"},
                {"Y", R.id.itemsfzsusses_tvbutton, PublishStoreActivity.class, "iscz", "yes"}};
        for (Object[] a : answers) {
            // A put stays for later rows, so the null row must come first while uid 1 still has no
            // identity record.
            if (a[0] != null) backend.rz.put("1", JSONObject.parseObject("{is_rz:'" + a[0] + "'}"));
            HomepageActivity home = myTab();
            popup().findViewById((Integer) a[1]).performClick();
            Intent next = started(home);
            assertEquals(((Class<?>) a[2]).getName(), next.getComponent().getClassName());
            assertEquals(a[4], next.getStringExtra((String) a[3]));
        }
    }

    @Test
    public void eachGroupIsRefusedWhatItMayNotOpen() {
        login("13800000001");
        // With an is_rz of 'W', group one is refused tracking and following but may open every
        // other entry.
        backend.rz.put("1", JSONObject.parseObject("{is_rz:'W'}"));
        HomepageActivity home = myTab();
        refused(home, R.id.my_lygenzhong, R.id.my_guanzhu);
        opens(home, R.id.my_lyfabu, UsershoplistActivity.class);
        // The points from the user data, 150, are passed on as the "point" extra.
        assertEquals("150", opens(home, R.id.my_lyjifen, MyPointActivity.class).getStringExtra("point"));
        opens(home, R.id.my_ivimg, UsermsgActivity.class);
        opens(home, R.id.my_rlshezhi, InstallActivity.class);
        opens(home, R.id.my_rlabout, AboutzpActivity.class);
        // The second account, with its avatar emptied, shows the default drawable and is refused
        // publishing, inviting and points.
        login("13800000002").put("avatar", "");
        home = myTab();
        assertEquals(R.mipmap.boyxhdpi, shadowOf(((ImageView) home.findViewById(R.id.my_ivimg)).getDrawable()).getCreatedFromResId());
        refused(home, R.id.my_lyfabu, R.id.my_ly_yaoqing, R.id.my_lyjifen);
        opens(home, R.id.my_lygenzhong, FangyuangzActivity.class);
        opens(home, R.id.my_guanzhu, AttentionlistActivity.class);
    }

    private static void refused(HomepageActivity home, int... entries) {
        for (int entry : entries) {
            click(home, entry);
            // A null started intent means the tap opened no screen.
            assertNull(started(home));
            assertTrue(popup().findViewById(R.id.itemnothaveqx_dissdialog).isShown());
            // Dismissing must hide the popup so the next entry's popup is checked fresh.
            popup().findViewById(R.id.itemnothaveqx_dissdialog).performClick();
            assertFalse(popup().isShown());
        }
    }

    private static Intent opens(HomepageActivity home, int entry, Class<?> screen) {
        click(home, entry);
        Intent next = started(home);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void withoutATokenItAsksToLogIn() {
        HomepageActivity home = myTab();
        // With no stored token the tab sends the user to login and explains why in a toast.
        assertEquals(LoginActivity.class.getName(), started(home).getComponent().getClassName());
        assertEquals("用户不存在，请重新登录", toast());
    }
}
