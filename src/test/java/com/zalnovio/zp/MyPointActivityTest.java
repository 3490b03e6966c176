/*
 * Covers the points screens: the total and task states, the paged point records, and withdrawing
 * to Alipay or to a bank card. Tests start each screen with the extras its caller would pass, such
 * as "point" and "minjf", instead of navigating to it. Results are read from the backend's
 * records, uploads and account fields as well as from toasts. dragUp scrolls to the end of the
 * record list and pulls, which loads the next page.
 */
package com.zalnovio.zp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.MyPointActivity;
import com.zalnovio.zp.activitys.PointWithdrawActivity;
import com.zalnovio.zp.activitys.PointdetailActivity;
import com.zalnovio.zp.activitys.TxtobankActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Point rules and tasks, point records with paging, withdraw to Alipay or bank card. */
public class MyPointActivityTest extends AppTestBase {

    @Test
    public void showsTheTotalAndTheDoneTasksAndOpensRecordsAndWithdraw() {
        login("13800000001");
        // The total shown comes from the "point" extra, as the my tab passes it.
        MyPointActivity point = start(MyPointActivity.class, "point", "150");
        assertEquals("150", text(point, R.id.mypoint_tvpoint));
        assertEquals("已完成", text(point, R.id.mypoint_tvfb)); // uid 1 owns shops
        // The other two tasks, not done by uid 1, still offer their button.
        assertEquals("去完成", text(point, R.id.mypoint_tvtj));
        assertEquals("去完成", text(point, R.id.mypoint_tvcj));
        click(point, R.id.mypoint_detial);
        assertEquals(PointdetailActivity.class.getName(), started(point).getComponent().getClassName());
        click(point, R.id.mypoint_tx);
        Intent withdraw = started(point);
        assertEquals(PointWithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The minimum withdrawal is passed on as "100".
        assertEquals("100", withdraw.getStringExtra("minjf"));
    }

    @Test
    public void recordsComeEightAPageNewestFirst() {
        login("13800000001");
        // Eight records, ids 10 to 17, dated 1 to 8 April, so the last one added is also the
        // newest.
        for (int i = 0; i < 8; i++) {
            backend.records.add(JSONObject.parseObject("{id:'" + (10 + i) + "',user_id:'1',action:'trace',action_zh:'跟踪店铺" + i
                    + "',action_symbol:'+',point:'10',create_time:'2025-04-0" + (i + 1) + "'}"));
        }
        PointdetailActivity detail = start(PointdetailActivity.class);
        ListView list = detail.findViewById(R.id.pointdetail_listview);
        // The first page shows exactly the eight new records.
        assertEquals(8, list.getAdapter().getCount());
        // Newest first: record 7, dated 8 April, is at the top.
        assertEquals("跟踪店铺7", rows(list, R.id.itemadapterpointdetail_name).get(0));
        dragUp(detail);
        // The pull loads the next page, which adds two older rows for 10 in all; the tenth is a
        // "发布店铺" record worth +30.
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("发布店铺", rows(list, R.id.itemadapterpointdetail_name).get(9));
        assertEquals("+30", rows(list, R.id.itemadapterpointdetail_point).get(9));
        dragUp(detail);
        // A second pull adds nothing, because no records are left.
        assertEquals(10, list.getAdapter().getCount());
    }

    /** Scrolls the list to its end and pulls it up. */
    private static void dragUp(Activity activity) {
        ListView list = activity.findViewById(R.id.pointdetail_listview);
        // The list is scrolled to its last row first, so the pull acts at the end of the list.
        list.setSelection(list.getCount() - 1);
        idle();
        // A negative offset of 300 drags the refresh view upward.
        pull(activity.findViewById(R.id.pointdetail_refresh), -300);
    }

    @Test
    public void withdrawRefusesEmptyOrTooFewPointsAndOpensTheBankScreen() {
        PointWithdrawActivity withdraw = start(PointWithdrawActivity.class, "minjf", "100");
        // The note is built from minjf, so 100 shows as the threshold.
        assertEquals("1,满100积分即可提现", text(withdraw, R.id.pointwithdraw_tvjj));
        // Both withdrawal ways get the same two refusals.
        for (int way : new int[]{R.id.pointwithdraw_rlzfb, R.id.pointwithdraw_rlwx}) {
            click(withdraw, way);
            // Typing an empty string clears the value left by the previous way.
            type(withdraw, R.id.pointwithdraw_etpoint, "");
            click(withdraw, R.id.pointwithdraw_tvbutton);
            assertEquals("请输入提现积分", toast());
            // 99 is one point below the minimum of 100.
            type(withdraw, R.id.pointwithdraw_etpoint, "99");
            click(withdraw, R.id.pointwithdraw_tvbutton);
            assertEquals("100积分才可提现", toast());
        }
        // With the second way still chosen, 120 passes both checks and opens the bank screen
        // carrying the points.
        type(withdraw, R.id.pointwithdraw_etpoint, "120");
        click(withdraw, R.id.pointwithdraw_tvbutton);
        Intent bank = started(withdraw);
        assertEquals(TxtobankActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("120", bank.getStringExtra("point"));
    }

    @Test
    public void withdrawToAlipayNeedsAccountAndNameAndIsDeducted() {
        JSONObject me = login("13800000001");
        PointWithdrawActivity withdraw = start(PointWithdrawActivity.class, "minjf", "100");
        click(withdraw, R.id.pointwithdraw_rlzfb);
        type(withdraw, R.id.pointwithdraw_etpoint, "120");
        click(withdraw, R.id.pointwithdraw_tvbutton);
        // Choosing Alipay opens a popup for the account details instead of a new screen.
        View dialog = popup();
        assertTrue(dialog.isShown());
        dialog.findViewById(R.id.itemzfb_tvbutton).performClick();
        assertEquals("请输入提现账号", toast());
        ((TextView) dialog.findViewById(R.id.itemzfb_etphone)).setText("zhang@alipay.example");
        dialog.findViewById(R.id.itemzfb_tvbutton).performClick();
        assertEquals("请输入提现账号对应的真实姓名", toast());
        ((TextView) dialog.findViewById(R.id.itemzfb_etname)).setText("张三");
        dialog.findViewById(R.id.itemzfb_tvbutton).performClick();
        // idle() lets the submit request answer before the toast, popup and points are checked.
        idle();
        assertEquals("提现申请已提交", toast());
        assertFalse(dialog.isShown());
        // The account goes from 150 to 150 - 120 = 30 points.
        assertEquals("30", me.getString("point"));
        JSONObject r = backend.records.get(backend.records.size() - 1);
        // The last record's method, account, name, sign and points are joined; the sign and points
        // together read "-120".
        assertEquals("ali zhang@alipay.example 张三 -120", r.get("draw_method") + " " + r.get("account") + " " + r.get("truename")
                + " " + r.get("action_symbol") + r.get("point"));
    }

    @Test
    public void withdrawToBankCardNeedsNameCardAndPhotoAndIsRecorded() throws Exception {
        login("13800000001");
        TxtobankActivity bank = start(TxtobankActivity.class, "point", "120");
        // The fields are checked in order: name, card number, then photo.
        click(bank, R.id.txtobank_tvbutton);
        assertEquals("请输入真实姓名", toast());
        type(bank, R.id.txtobank_etname, "张三");
        click(bank, R.id.txtobank_tvbutton);
        assertEquals("请输入银行卡号", toast());
        type(bank, R.id.txtobank_etphone, "6222020000000000");
        click(bank, R.id.txtobank_tvbutton);
        assertEquals("请上传银行卡照片", toast());
        click(bank, R.id.txtobank_ivimg);
        // pick supplies an image to the chooser that tapping the photo started.
        pick(bank);
        click(bank, R.id.txtobank_tvbutton);
        assertTrue(bank.isFinishing());
        assertEquals("提现申请已提交", toast());
        JSONObject r = backend.records.get(backend.records.size() - 1);
        assertEquals("bank 6222020000000000 张三 -120", r.get("draw_method") + " " + r.get("account") + " " + r.get("truename")
                + " " + r.get("action_symbol") + r.get("point"));
        // The record's img value names a file the backend received as an upload.
        assertNotNull(backend.uploads.get(r.getString("img")));
    }

    @Test
    public void aRefusedBankWithdrawalSaysWhy() throws Exception {
        login("13800000001");
        // 99999 points is far more than the account's 150, so the backend refuses and the screen
        // stays open with the reason.
        TxtobankActivity bank = start(TxtobankActivity.class, "point", "99999");
        type(bank, R.id.txtobank_etname, "张三");
        type(bank, R.id.txtobank_etphone, "6222020000000000");
        click(bank, R.id.txtobank_ivimg);
        pick(bank);
        click(bank, R.id.txtobank_tvbutton);
        assertFalse(bank.isFinishing());
        assertEquals("积分不足", toast());
    }
}
