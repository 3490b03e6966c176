/*
 * Covers the two ways the search screen exits. With the type extra set to 1, it starts the shop
 * list itself and finishes. Without that extra, it hands the word back as an activity result with
 * code 1. A third case checks that an empty query shows a toast, starts nothing and leaves the
 * screen open.
 */
package com.zalnovio.zp;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnovio.zp.activitys.SeekActivity;
import com.zalnovio.zp.activitys.StoreListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hot words; from home the word opens the shop list, from the lists it is returned. */
public class SeekActivityTest extends AppTestBase {

    @Test
    public void fromHomeAHotWordOpensTheShopListFilteredByIt() {
        SeekActivity seek = start(SeekActivity.class, "type", "1");
        ViewGroup hot = seek.findViewById(R.id.seek_lyhot);
        // The hot words are read from the container's children in order, so the assertion also
        // fixes their order.
        List<String> words = new ArrayList<>();
        for (int i = 0; i < hot.getChildCount(); i++) {
            words.add(((TextView) hot.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("奶茶", "临街", "西湖", "餐饮"), words);
        hot.getChildAt(0).performClick();
        Intent next = started(seek);
        assertEquals("奶茶", next.getStringExtra("typeone"));
        assertTrue(seek.isFinishing());
        // The captured intent is built into a real StoreListActivity so the list can be seen
        // filtered by the tapped word. idle lets its request finish before the rows are read,
        // which leaves shops 1, 2 and 9.
        StoreListActivity list = Robolectric.buildActivity(StoreListActivity.class, next).setup().get();
        idle();
        assertEquals(shopTitles(1, 2, 9), rows(list.findViewById(R.id.storelist_listview), R.id.itemshoplist_title));
    }

    @Test
    public void forAResultTheTypedWordComesBackAsCont() {
        SeekActivity seek = start(SeekActivity.class);
        type(seek, R.id.seek_etseek, "临街");
        click(seek, R.id.seek_tvseek);
        // Code 1 and the cont extra match what StoreListActivityTest and UsershoplistActivityTest
        // feed back through receiveResult as a search result.
        assertEquals(1, shadowOf(seek).getResultCode());
        assertEquals("临街", shadowOf(seek).getResultIntent().getStringExtra("cont"));
        assertTrue(seek.isFinishing());
    }

    @Test
    public void anEmptySearchIsRefused() {
        SeekActivity seek = start(SeekActivity.class, "type", "1");
        click(seek, R.id.seek_tvseek);
        assertEquals("请输入搜索内容", toast());
        assertNull(started(seek));
        assertFalse(seek.isFinishing());
    }
}
