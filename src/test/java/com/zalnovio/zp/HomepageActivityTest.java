/*
 * Tests HomepageActivity's bottom bar and back key. Each tab click must move the CustomViewPager
 * to that page and highlight only that tab's label and icon. Back must warn once before finishing.
 */
package com.zalnovio.zp;

import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovio.zp.activitys.HomepageActivity;
import com.zalnovio.zp.views.CustomViewPager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, its four tabs and leaving with two back presses. */
public class HomepageActivityTest extends AppTestBase {

    @Test
    public void tabsSwitchPagesAndHighlightTheChosenTab() {
        HomepageActivity home = start(HomepageActivity.class);
        CustomViewPager pager = home.findViewById(R.id.homepage_viewpagr);
        assertHighlighted(home, 0);
        // Tabs are clicked in the order two, three, four, one, so after click i the pager must be
        // on page (i + 1) % 4, ending back on page 0.
        int[] tabs = {R.id.homepage_lytwo, R.id.homepage_lythree, R.id.homepage_lyfour, R.id.homepage_lyone};
        for (int i = 0; i < tabs.length; i++) {
            click(home, tabs[i]);
            assertEquals((i + 1) % 4, pager.getCurrentItem());
            assertHighlighted(home, (i + 1) % 4);
        }
    }

    /**
     * The chosen tab needs text color #FED21E and its "pre" icon, every other tab #999999 and its
     * "nor" icon. An icon is matched by the resource id its drawable was created from.
     */
    private static void assertHighlighted(HomepageActivity home, int tab) {
        int[] texts = {R.id.homepage_tvone, R.id.homepage_tvtwo, R.id.homepage_tvthree, R.id.homepage_tvfour};
        int[] icons = {R.id.homepage_ivone, R.id.homepage_ivtwo, R.id.homepage_ivthree, R.id.homepage_ivfour};
        int[] pre = {R.mipmap.home_prexhdpi, R.mipmap.news_prexhdpi, R.mipmap.release_prexhdpi, R.mipmap.user_prexhdpi};
        int[] nor = {R.mipmap.home_norxhdpi, R.mipmap.news_norxhdpi, R.mipmap.release_norxhdpi, R.mipmap.user_norxhdpi};
        for (int i = 0; i < 4; i++) {
            assertEquals(Color.parseColor(i == tab ? "#FED21E" : "#999999"), ((TextView) home.findViewById(texts[i])).getCurrentTextColor());
            assertEquals(i == tab ? pre[i] : nor[i], shadowOf(((ImageView) home.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void oneBackPressWarnsAndTwoLeave() {
        HomepageActivity home = start(HomepageActivity.class);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press must be consumed, toast the warning and leave the screen open; a
        // second press right after must finish it.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", toast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
