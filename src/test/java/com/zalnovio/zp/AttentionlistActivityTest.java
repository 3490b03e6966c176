/*
 * Checks the followed-shops screen for the account logged in with "13800000002". The backend gets
 * eight follows keyed "2/" plus a shop id. The screen must show a first page of six shops, append
 * the other two on an upward pull, and open the shop detail with that shop's id on a row tap.
 */
package com.zalnovio.zp;

import android.content.Intent;
import android.widget.ListView;

import com.zalnovio.zp.activitys.AttentionlistActivity;
import com.zalnovio.zp.activitys.StoreListmsgActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The followed shops, paged; a tap opens the detail. */
public class AttentionlistActivityTest extends AppTestBase {

    @Test
    public void followedShopsArePagedAndATapOpensTheDetail() {
        login("13800000002");
        for (int shop = 1; shop <= 8; shop++) {
            backend.follows.add("2/" + shop);
        }
        AttentionlistActivity followed = start(AttentionlistActivity.class);
        ListView list = followed.findViewById(R.id.attentionlist_listview);
        assertEquals(shopTitles(1, 2, 3, 4, 5, 6), rows(list, R.id.itemshoplist_title));
        // Selecting the last row first puts the list at its bottom, so the upward drag on the
        // refresh layout loads the next page.
        list.setSelection(list.getCount() - 1);
        idle();
        pull(followed.findViewById(R.id.attentionlist_refresh), -300);
        assertEquals(shopTitles(1, 2, 3, 4, 5, 6, 7, 8), rows(list, R.id.itemshoplist_title));
        // Position 7 is the eighth row, shop 8, so the detail intent must carry shopid "8".
        list.performItemClick(null, 7, 7);
        Intent next = started(followed);
        assertEquals(StoreListmsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("shopid"));
    }
}
