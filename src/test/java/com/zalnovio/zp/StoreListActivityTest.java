/*
 * Exercises the shop list through its area, price, size and more-filter popups, the search round
 * trip, pull-down refresh, pull-up paging, and row taps that depend on the logged-in account. Each
 * case starts a fresh StoreListActivity, drives a popup, confirms or closes it, and idles. It then
 * compares the row titles with shopTitles for the expected shop ids. Several cases check that
 * closing a popup without confirming leaves the query of the shown list in force for later pages
 * and filters.
 */
package com.zalnovio.zp;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.donkingliang.labels.LabelsView;
import com.zalnovio.zp.activitys.LoginActivity;
import com.zalnovio.zp.activitys.SeekActivity;
import com.zalnovio.zp.activitys.StoreListActivity;
import com.zalnovio.zp.activitys.StoreListmsgActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The shop list, its filters, search, refresh, paging and taps. */
public class StoreListActivityTest extends AppTestBase {

    /**
     * Title text of each shop row, in list order.
     */
    private static List<String> titles(StoreListActivity list) {
        return rows(list.findViewById(R.id.storelist_listview), R.id.itemshoplist_title);
    }

    private static void loadMore(StoreListActivity list) {
        ListView view = list.findViewById(R.id.storelist_listview);
        // The list is scrolled to its last row and settled before the pull. A negative offset is
        // the upward pull used for paging; the refresh case uses a positive one.
        view.setSelection(view.getCount() - 1);
        idle();
        pull(list.findViewById(R.id.storelist_refresh), -300);
    }

    /**
     * Opens the range popup through the open control, fills the min and max fields with the given
     * text and confirms. Passing an empty string lets callers reach the missing-bound checks.
     */
    private static void range(StoreListActivity list, int open, int min, int max, int button, String from, String to) {
        click(list, open);
        View dialog = popup();
        ((EditText) dialog.findViewById(min)).setText(from);
        ((EditText) dialog.findViewById(max)).setText(to);
        dialog.findViewById(button).performClick();
        // Lets the reload started by confirming finish before the caller reads rows.
        idle();
    }

    @Test
    public void firstPageThenMorePagesAsTheListIsPulledUp() {
        StoreListActivity list = start(StoreListActivity.class);
        assertEquals(shopTitles(1, 2, 3, 4, 5, 6), titles(list));
        // The first page holds 6 shops and one pull-up adds shops 7 to 11. A second pull leaves
        // the count at 11, so paging stops when nothing more comes back.
        loadMore(list);
        assertEquals(shopTitles(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11), titles(list));
        loadMore(list);
        assertEquals(11, titles(list).size());
    }

    @Test
    public void aTapFollowsIsWatch() {
        StoreListActivity list = start(StoreListActivity.class);
        ListView view = list.findViewById(R.id.storelist_listview);
        // With no login, a tap on row 0 opens LoginActivity and shows the toast.
        view.performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), started(list).getComponent().getClassName());
        assertEquals("用户不存在，请重新登录", toast());
        login("13800000001");
        // A fresh activity is started after login so the later taps run with that account.
        list = start(StoreListActivity.class);
        view = list.findViewById(R.id.storelist_listview);
        view.performItemClick(null, 0, 0);
        assertEquals("暂无权限", toast());
        assertNull(started(list));
        // Row 9 exists only after the second page loads, because the first page has 6 rows. It
        // opens shop 10, whose shopid extra is the string "10".
        loadMore(list);
        view.performItemClick(null, 9, 9);
        Intent next = started(list);
        assertEquals(StoreListmsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("shopid"));
    }

    @Test
    public void areaDialogListsTheAreasAndConfirmingKeepsThatArea() {
        StoreListActivity list = start(StoreListActivity.class);
        click(list, R.id.storelist_lyarea);
        ListView areas = popup().findViewById(R.id.dialogstorelistarea_listview);
        assertEquals(Arrays.asList("西湖区", "上城区", "拱墅区"), rows(areas, R.id.itemadapterarea_name));
        // Row 1 is the second area. Confirming it reloads the list with shops 3, 4, 8 and 10 only.
        areas.performItemClick(null, 1, 1);
        popup().findViewById(R.id.dialogstorelistarea_tvbutton).performClick();
        idle();
        assertEquals(shopTitles(3, 4, 8, 10), titles(list));
    }

    @Test
    public void closingAFilterDialogWithoutConfirmingKeepsTheQueryOfTheShownList() {
        StoreListActivity list = start(StoreListActivity.class);
        click(list, R.id.storelist_lymore);
        // Three options are chosen and confirmed, which reloads the list. The popup is then
        // reopened, another option is toggled, and the popup is closed without confirming.
        for (int id : new int[]{R.id.dialogmoreselec_tvtypecz, R.id.dialogmoreselec_tvtcwy, R.id.dialogmoreselec_tvkhty, R.id.dialogmoreselec_tvbutton}) {
            popup().findViewById(id).performClick();
        }
        idle();
        click(list, R.id.storelist_lymore);
        popup().findViewById(R.id.dialogmoreselec_tvydy).performClick();
        popup().findViewById(R.id.dialogmoreselec_tvclose).performClick();
        // The next page must still use the confirmed filters, so the rows stay 3, 6 and 8 and
        // ignore the unconfirmed toggle.
        loadMore(list);
        assertEquals(shopTitles(3, 6, 8), titles(list));

        list = start(StoreListActivity.class);
        // The same check with the area popup: area row 2 is confirmed, then row 1 is picked and
        // the popup closed, and paging keeps shops 5, 6 and 9.
        click(list, R.id.storelist_lyarea);
        ((ListView) popup().findViewById(R.id.dialogstorelistarea_listview)).performItemClick(null, 2, 2);
        popup().findViewById(R.id.dialogstorelistarea_tvbutton).performClick();
        click(list, R.id.storelist_lyarea);
        ((ListView) popup().findViewById(R.id.dialogstorelistarea_listview)).performItemClick(null, 1, 1);
        popup().findViewById(R.id.dialogstorelistarea_tvclose).performClick();
        loadMore(list);
        assertEquals(shopTitles(5, 6, 9), titles(list));
        // A price range wide enough for every shop reloads with the confirmed area still applied,
        // not the area picked and closed above.
        range(list, R.id.storelist_lypric, R.id.dialogpricselec_etminpric, R.id.dialogpricselec_etmaxpric, R.id.dialogpricselec_tvbutton, "0", "99999999");
        assertEquals(shopTitles(5, 6, 9), titles(list));
    }

    @Test
    public void moreDialogOpensWithoutTheFilterOptions() {
        backend.stop(); // the list and options requests fail
        StoreListActivity list = start(StoreListActivity.class);
        click(list, R.id.storelist_lymore);
        // The popup still opens, and its labels view has zero children because no options arrived.
        assertEquals(0, ((LabelsView) popup().findViewById(R.id.labels)).getChildCount());
    }

    @Test
    public void priceAndSizeFiltersNarrowTheList() {
        StoreListActivity list = start(StoreListActivity.class);
        // Price 4000 to 10000 leaves shops 1, 5 and 10. Adding size 50 to 100 drops shop 5, so the
        // two ranges combine.
        range(list, R.id.storelist_lypric, R.id.dialogpricselec_etminpric, R.id.dialogpricselec_etmaxpric, R.id.dialogpricselec_tvbutton, "4000", "10000");
        assertEquals(shopTitles(1, 5, 10), titles(list));
        range(list, R.id.storelist_lymj, R.id.dialogmianjiselec_etminpric, R.id.dialogmianjiselec_etmaxpric, R.id.dialogmianjiselec_tvbutton, "50", "100");
        assertEquals(shopTitles(1, 10), titles(list));
    }

    @Test
    public void priceAndSizeNeedBothBounds() {
        StoreListActivity list = start(StoreListActivity.class);
        // Either bound left empty shows its own toast and leaves the first page of 6 rows
        // unchanged.
        range(list, R.id.storelist_lypric, R.id.dialogpricselec_etminpric, R.id.dialogpricselec_etmaxpric, R.id.dialogpricselec_tvbutton, "4000", "");
        assertEquals("请先输入价格区间", toast());
        range(list, R.id.storelist_lymj, R.id.dialogmianjiselec_etminpric, R.id.dialogmianjiselec_etmaxpric, R.id.dialogmianjiselec_tvbutton, "", "100");
        assertEquals("请先输入面积区间", toast());
        assertEquals(6, titles(list).size());
    }

    @Test
    public void moreFilterAppliesRentParkingElevatorFrontageAndIndustries() {
        StoreListActivity list = start(StoreListActivity.class);
        click(list, R.id.storelist_lymore);
        View dialog = popup();
        for (int id : new int[]{R.id.dialogmoreselec_tvtypecz, R.id.dialogmoreselec_tvtcwy, R.id.dialogmoreselec_tvkhty, R.id.dialogmoreselec_tvydy}) {
            dialog.findViewById(id).performClick();
        }
        ((ViewGroup) dialog.findViewById(R.id.labels)).getChildAt(0).performClick(); // 餐饮
        ((ViewGroup) dialog.findViewById(R.id.labelsto)).getChildAt(4).performClick(); // 棋牌
        dialog.findViewById(R.id.dialogmoreselec_tvbutton).performClick();
        idle();
        assertEquals(shopTitles(3), titles(list));
    }

    @Test
    public void searchWordNarrowsAndRefreshDropsEveryFilter() {
        StoreListActivity list = start(StoreListActivity.class);
        click(list, R.id.storelist_lyarea);
        ((ListView) popup().findViewById(R.id.dialogstorelistarea_listview)).performItemClick(null, 0, 0);
        popup().findViewById(R.id.dialogstorelistarea_tvbutton).performClick();
        click(list, R.id.storelist_lyseek);
        // The search opens SeekActivity. Its result is fed back with code 1 and the cont extra,
        // just as SeekActivity returns it.
        Intent seek = started(list);
        assertEquals(SeekActivity.class.getName(), seek.getComponent().getClassName());
        shadowOf(list).receiveResult(seek, 1, new Intent().putExtra("cont", "临街"));
        idle();
        // Area row 0 and the word together leave shops 1 and 7.
        assertEquals(shopTitles(1, 7), titles(list));
        // A downward pull drops the area and the word alike and shows the unfiltered first page of
        // six.
        pull(list.findViewById(R.id.storelist_refresh), 300);
        assertEquals(shopTitles(1, 2, 3, 4, 5, 6), titles(list));
    }
}
