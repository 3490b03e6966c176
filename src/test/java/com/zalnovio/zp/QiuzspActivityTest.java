/*
 * Drives the rent-request screen through a refused submit and then an accepted one, checking the
 * toast, whether the activity finishes, and what reaches the backend's message store.
 */
package com.zalnovio.zp;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.QiuzspActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rent request. */
public class QiuzspActivityTest extends AppTestBase {

    @Test
    public void rentRequestNeedsAPhoneAndIsStored() {
        QiuzspActivity rent = start(QiuzspActivity.class);
        assertEquals("求租商铺", text(rent, R.id.item_headss));
        // Submitting with an empty phone must show the prompt, store no message and keep the
        // screen open. The accepted submit below then proves that the phone alone was the blocker.
        click(rent, R.id.qiuzsp_tvbutton);
        assertEquals("请输入联系方式", toast());
        assertTrue(backend.messages.isEmpty());
        assertFalse(rent.isFinishing());
        type(rent, R.id.qiuzsp_etphone, "13900000009");
        click(rent, R.id.qiuzsp_tvbutton);
        assertTrue(rent.isFinishing());
        assertEquals("提交成功", toast());
        JSONObject m = backend.messages.get(0);
        // cat_id and phone of the first stored message are joined into one string, so a single
        // assertion checks both fields.
        assertEquals("3 13900000009", m.get("cat_id") + " " + m.get("phone"));
    }
}
