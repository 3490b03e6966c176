/*
 * Tests the order-tracking screen for the account logged in with "13800000002", built on trace
 * notes seeded in the backend before each test. Each test starts the screen, which loads the noted
 * shops for the current tab. It then drives the tabs, load more, the row buttons, the popups they
 * open or a search result. It checks the rows, the badge, toasts and stored notes. Shop 1 gets
 * notes from two users so the notes popup can show more than this account's own.
 */
package com.zalnovio.zp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.FangyuangzActivity;
import com.zalnovio.zp.activitys.SeekActivity;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Order tracking of the group 2 account's noted shops. */
public class FangyuangzActivityTest extends AppTestBase {

    @Before
    public void noteShops() {
        login("13800000002");
        // Shop 1 gets a note from user 1 first; then shops 1, 5, 2, 6 and 3 each get one from user
        // 2, six notes in all at indexes 0 to 5.
        note("1", "1", "13800000001", "房东好沟通");
        for (String shop : new String[]{"1", "5", "2", "6", "3"}) {
            note(shop, "2", "13800000002", "已看铺" + shop);
        }
    }

    /**
     * Appends one trace record with a fixed create time to backend.traces, so a note's index is
     * the order of its note call.
     */
    private void note(String shop, String uid, String phone, String content) {
        JSONObject note = new JSONObject();
        note.fluentPut("shop_id", shop).fluentPut("user_id", uid).fluentPut("phone", phone).fluentPut("content", content)
                .fluentPut("create_time", "2025-03-10 10:00");
        backend.traces.add(note);
    }

    private static List<String> titles(FangyuangzActivity track) {
        return rows(track.findViewById(R.id.fangyuangz_listview), R.id.itemshoplist_title);
    }

    /** Taps "ed" or "ck" in the row. */
    private static void tapRow(FangyuangzActivity track, int row, int id) {
        ListView list = track.findViewById(R.id.fangyuangz_listview);
        // Builds a row view through the adapter for this position and clicks the button in it,
        // rather than looking for a laid-out child.
        list.getAdapter().getView(row, null, list).findViewById(id).performClick();
        idle();
    }

    @Test
    public void tabsListTheNotedShopsByIsUseAndTheBadgeShowsQynum() {
        FangyuangzActivity track = start(FangyuangzActivity.class);
        // The first tab must list shops 5 and 1, in the reverse of the order their notes were
        // added, each showing this account's own note text.
        assertEquals(shopTitles(5, 1), titles(track));
        assertEquals(Arrays.asList("已看铺5", "已看铺1"), rows(track.findViewById(R.id.fangyuangz_listview), R.id.itemadaptershopgz_trace));
        ViewGroup box = (ViewGroup) track.findViewById(R.id.fangyuangz_tvhot).getParent();
        // The badge has no id here, so it is reached as the second child of the box holding the
        // first tab's label; it must read "2" and be visible.
        TextView badge = (TextView) box.getChildAt(1);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        click(track, R.id.fangyuangz_rlcent);
        assertEquals(shopTitles(6, 2), titles(track));
        // Switching tabs moves the underline: the centre one shows and the left one is gone.
        assertEquals(View.VISIBLE, track.findViewById(R.id.fangyuangz_viewcent).getVisibility());
        assertEquals(View.GONE, track.findViewById(R.id.fangyuangz_viewleft).getVisibility());
        click(track, R.id.fangyuangz_rlright);
        assertEquals(shopTitles(3), titles(track));
    }

    @Test
    public void loadMoreAddsThePageToTheShownList() {
        for (int i = 20; i < 25; i++) {
            // Clones shop 5 (index 4) as shops 20 to 24 and notes each one. The first tab then
            // holds 2 + 5 = 7 shops, one more than the six-row first page.
            backend.shops.add(((JSONObject) backend.shops.get(4).clone()).fluentPut("shop_id", "" + i));
            note("" + i, "2", "13800000002", "已看铺" + i);
        }
        FangyuangzActivity track = start(FangyuangzActivity.class);
        ListView list = track.findViewById(R.id.fangyuangz_listview);
        ListAdapter shown = list.getAdapter();
        assertEquals(6, shown.getCount());
        list.setSelection(5);
        idle();
        pull(track.findViewById(R.id.fangyuangz_refresh), -300);
        // Load more must add the page to the adapter already set rather than set a new adapter, so
        // the same object now counts seven.
        assertSame(shown, list.getAdapter());
        assertEquals(7, shown.getCount());
    }

    @Test
    public void edAddsANote() {
        FangyuangzActivity track = start(FangyuangzActivity.class);
        // Row 1 is shop 1. The note sent from the popup must land at traces index 6, after the six
        // seeded in noteShops, with this account's user_id "2".
        tapRow(track, 1, R.id.itemadaptershopgz_ed);
        ((EditText) popup().findViewById(R.id.dialogshoplistmsg_content)).setText("房东同意降租");
        popup().findViewById(R.id.dialogshoplistmsg_button).performClick();
        idle();
        assertEquals("添加成功", toast());
        JSONObject note = backend.traces.get(6);
        assertEquals(Arrays.asList("1", "2", "房东同意降租"), Arrays.asList(note.get("shop_id"), note.get("user_id"), note.get("content")));
    }

    @Test
    public void ckShowsTheShopsNotesWithMaskedPhones() {
        FangyuangzActivity track = start(FangyuangzActivity.class);
        // The notes popup for shop 1 must list this account's note before the other user's. Phones
        // show only their first three and last four digits, "13800000002" -> "138****0002".
        tapRow(track, 1, R.id.itemadaptershopgz_ck);
        ListView notes = popup().findViewById(R.id.dialogfygzlist_listview);
        assertEquals(Arrays.asList("138****0002", "138****0001"), rows(notes, R.id.itemtracelist_phone));
        assertEquals(Arrays.asList("已看铺1", "房东好沟通"), rows(notes, R.id.itemtracelist_cont));
    }

    @Test
    public void aSearchResultNarrowsTheList() {
        FangyuangzActivity track = start(FangyuangzActivity.class);
        click(track, R.id.fangyuangz_tvseek);
        Intent seek = started(track);
        assertEquals(SeekActivity.class.getName(), seek.getComponent().getClassName());
        // The search screen's answer is result code 1 with a "cont" extra, after which only shop 1
        // must remain listed.
        shadowOf(track).receiveResult(seek, 1, new Intent().putExtra("cont", "奶茶"));
        idle();
        assertEquals(shopTitles(1), titles(track));
    }
}
