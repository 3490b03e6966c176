/*
 * Tests the information tab of HomepageActivity and InformationmsgActivity. It checks a three-page
 * banner, articles paged six then three by pulls without moving the list's scroll position, and
 * row taps that open the detail with an article id. It also checks the detail's title, time, view
 * count and content. The second test checks that after the pager drops the tab's view for the my
 * tab and rebuilds it, the list holds only the first page again.
 */
package com.zalnovio.zp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalnovio.zp.activitys.HomepageActivity;
import com.zalnovio.zp.activitys.InformationmsgActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The information tab (banner, paged articles) and the article detail. */
public class InformationFragmentTest extends AppTestBase {

    @Test
    public void listsArticlesByPagesAndOpensTheDetail() {
        HomepageActivity home = start(HomepageActivity.class);
        click(home, R.id.homepage_lytwo);
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.information_mzbanner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        ListView list = home.findViewById(R.id.information_listview);
        List<String> first = List.of("开一家奶茶店要准备什么", "转让费怎么谈才合理", "临街铺面选址五要素", "商铺租赁合同注意事项", "餐饮店排烟要求解读", "2025年杭州商铺租金走势");
        assertEquals(first, rows(list, R.id.itemadapterinformation_title));
        // Selecting row 5 puts the list at its last row so the upward pull loads more; the first
        // visible position is kept to compare afterwards.
        list.setSelection(5);
        idle();
        int shown = list.getFirstVisiblePosition();
        pull(home.findViewById(R.id.information_refresh), -300);
        assertEquals(shown, list.getFirstVisiblePosition()); // the list stays where it was scrolled to
        List<String> all = rows(list, R.id.itemadapterinformation_title);
        assertEquals(first, all.subList(0, 6));
        assertEquals(List.of("如何写一条好的店铺描述", "小面积店铺的经营之道", "物业费与水电费如何计算"), all.subList(6, 9));

        // Row 7 must carry article id "18". After a downward refresh back to the first page, row 1
        // must carry "12".
        list.performItemClick(null, 7, 7);
        Intent next = started(home);
        assertEquals(InformationmsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("18", next.getStringExtra("articleid"));
        list.setSelection(0);
        idle();
        pull(home.findViewById(R.id.information_refresh), 300);
        assertEquals(first, rows(list, R.id.itemadapterinformation_title));
        list.performItemClick(null, 1, 1);
        assertEquals("12", started(home).getStringExtra("articleid"));
        // Starts the detail directly with id "18". Its title must match the one listed at row 7,
        // time and view count come with their labels, and the content is compared after trim.
        InformationmsgActivity detail = start(InformationmsgActivity.class, "articleid", "18");
        assertEquals("小面积店铺的经营之道", text(detail, R.id.informationmsg_tvtitle));
        assertEquals("发布时间:2025-03-03 08:00", text(detail, R.id.informationmsg_tvtime));
        assertEquals("浏览量:30", text(detail, R.id.informationmsg_tvlll));
        assertEquals("小店重在坪效。", text(detail, R.id.informationmsg_tvcontent).trim());
    }

    /** The pager drops the tab's view while the my tab shows; back on the tab, the list is there again. */
    @Test
    public void listsArticlesAgainAfterAnotherTab() {
        HomepageActivity home = start(HomepageActivity.class);
        click(home, R.id.homepage_lytwo);
        ((ListView) home.findViewById(R.id.information_listview)).setSelection(5);
        idle();
        pull(home.findViewById(R.id.information_refresh), -300); // every article is loaded
        assertEquals(9, rows(home.findViewById(R.id.information_listview), R.id.itemadapterinformation_title).size());
        // Moves to the my tab and back, driving frames each time so the pager really scrolls
        // between pages.
        for (int tab : new int[]{R.id.homepage_lyfour, R.id.homepage_lytwo}) {
            click(home, tab);
            for (int i = 0; i < 5; i++) { // frames drawn while the pager scrolls to the tab
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                home.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
            }
            idle();
        }
        // Back on the tab only the six first-page articles must show, not the nine loaded before
        // leaving.
        assertEquals(6, rows(home.findViewById(R.id.information_listview), R.id.itemadapterinformation_title).size());
    }
}
