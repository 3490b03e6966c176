/*
 * Lists the publishes of the 13800000001 account in three review-state tabs and checks what a row
 * tap does in each. A pending or rejected row only shows its state as a toast and starts nothing.
 * A row in the centre tab opens the detail screen. The search case starts from the centre tab and
 * feeds a word back to narrow that tab's rows.
 */
package com.zalnovio.zp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovio.zp.activitys.SeekActivity;
import com.zalnovio.zp.activitys.StoreListmsgActivity;
import com.zalnovio.zp.activitys.UsershoplistActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My publishes of the group 1 account by review state. */
public class UsershoplistActivityTest extends AppTestBase {

    private static List<String> titles(UsershoplistActivity mine) {
        return rows(mine.findViewById(R.id.usershoplist_listview), R.id.itemshoplist_title);
    }

    /**
     * Taps the row at that position, passing the same number as its id.
     */
    private static void tap(UsershoplistActivity mine, int row) {
        ((ListView) mine.findViewById(R.id.usershoplist_listview)).performItemClick(null, row, row);
    }

    @Test
    public void tabsListTheShopsByReviewStateAndATapFollowsIt() {
        login("13800000001");
        UsershoplistActivity mine = start(UsershoplistActivity.class);
        // The badge is the second child of the hot tab's parent and is found only by position. It
        // must read 2 and be visible.
        TextView badge = (TextView) ((ViewGroup) mine.findViewById(R.id.usershoplist_tvhot).getParent()).getChildAt(1);
        assertEquals("2", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The first tab holds only shop 12, and its tap shows the under-review toast.
        assertEquals(shopTitles(12), titles(mine));
        tap(mine, 0);
        assertEquals("正在审核", toast());
        click(mine, R.id.usershoplist_rlright);
        assertEquals(shopTitles(13), titles(mine));
        tap(mine, 0);
        assertEquals("审核不通过", toast());
        assertNull(started(mine));
        // The centre tab becomes the marked one and holds shops 10 and 11. Row 1 opens shop 11
        // with shopid "11".
        click(mine, R.id.usershoplist_rlcent);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.usershoplist_viewcent).getVisibility());
        assertEquals(shopTitles(10, 11), titles(mine));
        tap(mine, 1);
        Intent next = started(mine);
        assertEquals(StoreListmsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("shopid"));
    }

    @Test
    public void aSearchResultNarrowsTheList() {
        login("13800000001");
        UsershoplistActivity mine = start(UsershoplistActivity.class);
        click(mine, R.id.usershoplist_rlcent);
        click(mine, R.id.usershoplist_tvseek);
        Intent seek = started(mine);
        assertEquals(SeekActivity.class.getName(), seek.getComponent().getClassName());
        shadowOf(mine).receiveResult(seek, 1, new Intent().putExtra("cont", "火锅"));
        idle();
        // The word leaves only shop 11 of the centre tab's shops 10 and 11, so the search narrows
        // the selected tab.
        assertEquals(shopTitles(11), titles(mine));
    }
}
