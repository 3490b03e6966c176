/*
 * Tests identity verification for the account logged in with "13800000001". Type "1" adds the
 * record and type "2" edits it, each with text fields and three photos answered through pick. An
 * incomplete form is refused step by step. After both submits the record's is_rz is "W", and the
 * home screen's my tab must then show no identity popup.
 */
package com.zalnovio.zp;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.HomepageActivity;
import com.zalnovio.zp.activitys.IdentityActivity;
import com.zalnovio.zp.utils.Content;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Identity verification, added then edited, with its photos. */
public class IdentityActivityTest extends AppTestBase {

    @Test
    public void addsThenEditsTheRecordWhichThenWaitsForReview() throws Exception {
        login("13800000001");
        for (String type : new String[]{"1", "2"}) {
            // Both passes write the same backend.rz entry "1": type "1" creates it and type "2"
            // replaces its fields, so each pass's checks read that one record.
            IdentityActivity identity = start(IdentityActivity.class, "type", type);
            type(identity, R.id.identity_etname, "张三" + type);
            type(identity, R.id.identity_etphone, "13912345678");
            type(identity, R.id.identity_etaddress, "西湖区文三路100号");
            for (int photo : new int[]{R.id.identity_ivmp, R.id.identity_ivsfz1, R.id.identity_ivsfz2}) {
                click(identity, photo);
                // Each photo view starts the system picker, which pick answers with a JPEG written
                // to the files dir.
                pick(identity);
            }
            click(identity, R.id.identity_tvbutton);
            assertEquals("提交成功，请等待审核", toast());
            assertTrue(identity.isFinishing());
            JSONObject rz = backend.rz.get("1");
            assertEquals("张三" + type + " 13912345678 西湖区文三路100号 W", rz.get("truename") + " " + rz.get("tel") + " " + rz.get("address") + " " + rz.get("is_rz"));
            for (String photo : new String[]{"business_card", "idimg_z", "idimg_f"}) {
                // Each photo field of the record must hold an upload key whose stored bytes are
                // not empty.
                assertTrue(backend.uploads.get(rz.getString(photo)).length > 0);
            }
        }
        // Content.isshow is set before the home screen starts so the my tab's identity check runs
        // against the "W" status.
        Content.isshow = true;
        HomepageActivity home = start(HomepageActivity.class);
        click(home, R.id.homepage_lyfour);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()); // checkRz answers "W": no identity popup
    }

    @Test
    public void refusesMissingFieldsThenEachMissingIdPhoto() throws Exception {
        login("13800000001");
        IdentityActivity identity = start(IdentityActivity.class, "type", "1");
        // With the form empty, the text fields are refused first. Once all three are filled, the
        // front ID photo is asked for, then the back one; backend.rz must stay empty throughout.
        click(identity, R.id.identity_tvbutton);
        assertEquals("请填写完整信息", toast());
        type(identity, R.id.identity_etname, "张三");
        type(identity, R.id.identity_etphone, "13912345678");
        type(identity, R.id.identity_etaddress, "西湖区文三路100号");
        click(identity, R.id.identity_tvbutton);
        assertEquals("请上传身份证正面照片", toast());
        click(identity, R.id.identity_ivsfz1);
        pick(identity);
        click(identity, R.id.identity_tvbutton);
        assertEquals("请上传身份证返面照片", toast());
        assertFalse(identity.isFinishing());
        assertTrue(backend.rz.isEmpty());
    }
}
