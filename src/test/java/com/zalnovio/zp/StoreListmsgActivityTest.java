/*
 * Covers the shop detail screen: the fields, tags, photos and nearby shops it renders, the follow
 * toggle, the note dialog and the dial intent, each checked against what the backend stored. One
 * case opens shop id 99 and shows that the actions do nothing when that id is opened. Another case
 * logs in the 13800000001 account. There each action opens a new popup and nothing is stored or
 * started.
 */
package com.zalnovio.zp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.StoreListmsgActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop detail, follow, note and call; group 1 gets the no-permission popup. */
public class StoreListmsgActivityTest extends AppTestBase {

    @Test
    public void showsTheShopItsFacilitiesPhotosAndNearbyShops() {
        login("13800000002");
        StoreListmsgActivity shop = start(StoreListmsgActivity.class, "shopid", "1");
        assertEquals("西湖文化广场临街奶茶旺铺出租", text(shop, R.id.storelistmsg_tvtitle));
        assertEquals("8000元", text(shop, R.id.storelistmsg_tvpric));
        assertEquals("月租金", text(shop, R.id.storelistmsg_tvtype));
        assertEquals("60m²", text(shop, R.id.storelistmsg_tvmianji));
        assertEquals("1层/3层", text(shop, R.id.storelistmsg_tvlc));
        // Facility tags are read from the container's children in order.
        ViewGroup tags = shop.findViewById(R.id.storelistmsg_lytype);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tags.getChildCount(); i++) {
            names.add(((TextView) tags.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("空调", "监控", "上下水"), names);
        assertEquals(3, ((GridView) shop.findViewById(R.id.storelistmsg_gridview)).getAdapter().getCount());
        assertEquals("1/2", text(shop, R.id.storelistmsg_tvnum));
        assertEquals(shopTitles(2, 9), rows(shop.findViewById(R.id.storelistmsg_listview), R.id.itemshoplist_title));
        // Shop 2 shows a different price and price label than shop 1, so both are taken from the
        // shop opened rather than fixed.
        shop = start(StoreListmsgActivity.class, "shopid", "2");
        assertEquals("150000元", text(shop, R.id.storelistmsg_tvpric));
        assertEquals("转让费", text(shop, R.id.storelistmsg_tvtype));
    }

    @Test
    public void followCallAndNoteWaitForTheShop() {
        login("13800000002");
        // With shop id 99, follow, call and note are pressed. None of them may start an activity
        // or show a toast.
        StoreListmsgActivity shop = start(StoreListmsgActivity.class, "shopid", "99");
        for (int id : new int[]{R.id.item_rightbutton, R.id.storelistmsg_tvcallphone, R.id.storelistmsg_lybz}) {
            click(shop, id);
        }
        assertNull(started(shop));
        assertNull(toast());
    }

    @Test
    public void followAndUnfollowChangeTheIcon() {
        login("13800000002");
        StoreListmsgActivity shop = start(StoreListmsgActivity.class, "shopid", "1");
        View follow = shop.findViewById(R.id.item_rightbutton);
        // The icon is identified by the resource it was created from: attention_norxhdpi before
        // following, attention_prexhdpi after.
        assertEquals(R.mipmap.attention_norxhdpi, shadowOf(follow.getBackground()).getCreatedFromResId());
        click(shop, R.id.item_rightbutton);
        assertEquals("关注成功", toast());
        // Follows are stored as user id/shop id, so "2/1" is user 2, the 13800000002 login,
        // following shop 1.
        assertTrue(backend.follows.contains("2/1"));
        assertEquals(R.mipmap.attention_prexhdpi, shadowOf(follow.getBackground()).getCreatedFromResId());
        // A second tap unfollows. The store empties and the icon returns to the first resource.
        click(shop, R.id.item_rightbutton);
        assertTrue(backend.follows.isEmpty());
        assertEquals(R.mipmap.attention_norxhdpi, shadowOf(follow.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aNoteIsStored() {
        login("13800000002");
        StoreListmsgActivity shop = start(StoreListmsgActivity.class, "shopid", "3");
        click(shop, R.id.storelistmsg_lybz);
        ((EditText) popup().findViewById(R.id.dialogshoplistmsg_content)).setText("周末约看铺");
        popup().findViewById(R.id.dialogshoplistmsg_button).performClick();
        idle();
        assertEquals("添加成功", toast());
        JSONObject note = backend.traces.get(0);
        // The note stores shop 3, user 2 and the typed text, with the ids as strings.
        assertEquals(Arrays.asList("3", "2", "周末约看铺"), Arrays.asList(note.get("shop_id"), note.get("user_id"), note.get("content")));
    }

    @Test
    public void callDialsTheShopPhone() {
        login("13800000002");
        StoreListmsgActivity shop = start(StoreListmsgActivity.class, "shopid", "1");
        click(shop, R.id.storelistmsg_tvcallphone);
        Intent dial = started(shop);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The shop phone goes into a tel: URI. ACTION_DIAL only opens the dialer and places no
        // call.
        assertEquals("tel:13900000011", dial.getDataString());
    }

    @Test
    public void groupOneGetsTheNoPermissionPopupForFollowNoteAndCall() {
        login("13800000001");
        StoreListmsgActivity shop = start(StoreListmsgActivity.class, "shopid", "10");
        View last = null;
        for (int id : new int[]{R.id.item_rightbutton, R.id.storelistmsg_lybz, R.id.storelistmsg_tvcallphone}) {
            click(shop, id);
            // Each action must open a popup that differs from the last one. Each popup is
            // dismissed through its own view before the next click.
            assertNotSame(last, popup());
            last = popup();
            assertNotNull(last.findViewById(R.id.itemnothaveqx_dissdialog));
            last.findViewById(R.id.itemnothaveqx_dissdialog).performClick();
        }
        // Nothing is followed, noted or started, although this account can open shop 10 from the
        // list.
        assertTrue(backend.follows.isEmpty());
        assertTrue(backend.traces.isEmpty());
        assertNull(started(shop));
    }
}
