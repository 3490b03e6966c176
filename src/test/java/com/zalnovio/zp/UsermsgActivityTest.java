/*
 * Edits the profile of the 13800000002 account. The tests read the account record returned by
 * login after saving to see what was written. The cases cover a full save of name, sex and
 * birthday, the refusal of an empty name, and an avatar upload through the picker.
 */
package com.zalnovio.zp;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.UsermsgActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The profile's nickname, sex, birthday and avatar. */
public class UsermsgActivityTest extends AppTestBase {

    @Test
    public void showsTheProfileAndSavesNameSexAndBirthday() {
        JSONObject me = login("13800000002");
        UsermsgActivity profile = start(UsermsgActivity.class);
        assertEquals("李经纪 女 1992-10-20", text(profile, R.id.usermsg_etname) + " " + text(profile, R.id.usermsg_tvsex) + " " + text(profile, R.id.usermsg_tvbor));
        type(profile, R.id.usermsg_etname, "李四");
        click(profile, R.id.usermsg_rlsex);
        popup().findViewById(R.id.selesexdialog_nan).performClick();
        click(profile, R.id.usermsg_tvbor);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 1990, 4, 6 is 6 May. The screen shows it as
        // 1990-5-6, without zero padding.
        date.updateDate(1990, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("男 1990-5-6", text(profile, R.id.usermsg_tvsex) + " " + text(profile, R.id.usermsg_tvbor));
        click(profile, R.id.usermsg_tvbutton);
        assertEquals("修改成功", toast());
        assertTrue(profile.isFinishing());
        // The sex chosen in the popup is stored as 1 while the screen shows its label. The
        // birthday is stored in the same unpadded form the screen shows.
        assertEquals("李四 1 1990-5-6", me.get("nickname") + " " + me.get("sex") + " " + me.get("birthday"));
    }

    @Test
    public void refusesAnEmptyName() {
        JSONObject me = login("13800000002");
        UsermsgActivity profile = start(UsermsgActivity.class);
        type(profile, R.id.usermsg_etname, "");
        click(profile, R.id.usermsg_tvbutton);
        assertEquals("请输入用户名", toast());
        assertFalse(profile.isFinishing());
        // The record keeps its old nickname, so nothing was saved.
        assertEquals("李经纪", me.get("nickname"));
    }

    @Test
    public void uploadsAndStoresAPickedAvatar() throws Exception {
        JSONObject me = login("13800000002");
        UsermsgActivity profile = start(UsermsgActivity.class);
        click(profile, R.id.usermsg_ivimg);
        pick(profile);
        idle();
        assertEquals("头像上传成功", toast());
        // The account's avatar value is the key of the stored upload, whose bytes must be
        // non-empty.
        assertTrue(backend.uploads.get(me.getString("avatar")).length > 0);
    }
}
