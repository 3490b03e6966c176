/*
 * Starts WtzpActivity with each "type" extra and checks its header text, then checks that the
 * submit button refuses the form while any one of its three fields is blank and, once all are
 * filled, finishes the activity and records a message whose cat_id is the type.
 */
package com.zalnovio.zp;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.WtzpActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Entrusting a transfer (type "1") or a site selection (type "2"). */
public class WtzpActivityTest extends AppTestBase {
    private static final int[] FIELDS = {R.id.wtzp_etname, R.id.wtzp_etphone, R.id.wtzp_etaddress};

    @Test
    public void titleFollowsTheType() {
        assertEquals("委托转铺", text(start(WtzpActivity.class, "type", "1"), R.id.item_headss));
        assertEquals("委托选址", text(start(WtzpActivity.class, "type", "2"), R.id.item_headss));
    }

    @Test
    public void anEmptyFieldIsRefusedAndAFullFormIsStored() {
        WtzpActivity entrust = start(WtzpActivity.class, "type", "2");
        String[] values = {"王先生", "13900000008", "西湖区文三路1号"};
        // Each pass blanks one field and fills the rest, so every field's empty check is hit.
        for (int empty = 0; empty < FIELDS.length; empty++) {
            for (int i = 0; i < FIELDS.length; i++) {
                type(entrust, FIELDS[i], i == empty ? "" : values[i]);
            }
            click(entrust, R.id.wtzp_tvbutton);
            assertEquals("请填写完整信息", toast());
        }
        // No refused submit may reach the backend.
        assertTrue(backend.messages.isEmpty());
        // The last pass left only the address blank, so filling it completes the form.
        type(entrust, R.id.wtzp_etaddress, values[2]);
        click(entrust, R.id.wtzp_tvbutton);
        assertTrue(entrust.isFinishing());
        assertEquals("提交成功", toast());
        JSONObject m = backend.messages.get(0);
        assertEquals("2 王先生 13900000008 西湖区文三路1号", m.get("cat_id") + " " + m.get("linkman") + " " + m.get("phone") + " " + m.get("address"));
    }
}
