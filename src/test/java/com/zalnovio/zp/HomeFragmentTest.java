/*
 * Tests the home tab inside HomepageActivity: banner and marquee content, and the shop list paged
 * by pulls inside a ScrollView. It also covers rows with no photos or no viewing label, and a shop
 * tap with no account, an allowed one and a refused one. Other checks cover the quick links'
 * target screens and type extras, and the located and picked city. The city test swaps the
 * platform Geocoder for Geo, grants location permissions and feeds GPS fixes until the city label
 * changes. It then checks that destroying the activity leaves no GPS location request.
 */
package com.zalnovio.zp;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zalnovio.zp.activitys.HomepageActivity;
import com.zalnovio.zp.activitys.LoginActivity;
import com.zalnovio.zp.activitys.QiuzspActivity;
import com.zalnovio.zp.activitys.SeekActivity;
import com.zalnovio.zp.activitys.StoreListActivity;
import com.zalnovio.zp.activitys.StoreListmsgActivity;
import com.zalnovio.zp.activitys.WtzpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (banner, marquee, paged shops, shop taps, quick links, city). */
public class HomeFragmentTest extends AppTestBase {

    @Test
    public void showsBannerMarqueeAndShopsPagedByPulls() {
        HomepageActivity home = start(HomepageActivity.class);
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_mzbanner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        List<String> articles = List.of("湖滨商圈本周新增旺铺12间", "张先生成功转让奶茶店", "委托选址服务全面上线", "发布店铺即送30积分");
        assertEquals(articles, marquee(home));
        ListView list = home.findViewById(R.id.home_listview);
        // Only shops whose is_check is "Y" may appear. The first page is the first six of them,
        // and an upward pull at the bottom must bring the whole list.
        List<String> all = backend.shops.stream().filter(s -> "Y".equals(s.get("is_check"))).map(s -> s.getString("title")).collect(Collectors.toList());
        assertEquals(all.subList(0, 6), rows(list, R.id.itemshoplist_title));
        assertEquals(6, list.getChildCount()); // every row laid out inside the ScrollView
        // Scrolling to the bottom first makes the upward drag load more. Scrolling back to the top
        // makes the downward drag a refresh, which must cut the list back to the first page and
        // leave the marquee unchanged.
        home.findViewById(R.id.home_scrollview).scrollTo(0, 100000);
        pull(home.findViewById(R.id.home_refresh), -300);
        assertEquals(all, rows(list, R.id.itemshoplist_title));
        home.findViewById(R.id.home_scrollview).scrollTo(0, 0);
        pull(home.findViewById(R.id.home_refresh), 300);
        assertEquals(all.subList(0, 6), rows(list, R.id.itemshoplist_title));
        assertEquals(articles, marquee(home));
    }

    private static List<String> marquee(HomepageActivity home) {
        // Each marquee child holds two lines, tv1 and tv2, so the four articles fill two children.
        ViewGroup marquee = home.findViewById(R.id.homequeeview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            titles.add(((TextView) marquee.getChildAt(i).findViewById(R.id.tv1)).getText().toString());
            titles.add(((TextView) marquee.getChildAt(i).findViewById(R.id.tv2)).getText().toString());
        }
        return titles;
    }

    @Test
    public void shopsWithoutPhotosOrViewingLabelShowNeither() {
        // Shop 1 gets an empty img array and shop 2 an empty is_use. Row 0 must still show its
        // viewing label, and row 1 must hide it.
        backend.shops.get(0).put("img", new JSONArray());
        backend.shops.get(1).put("is_use", "");
        HomepageActivity home = start(HomepageActivity.class);
        ListView list = home.findViewById(R.id.home_listview);
        assertEquals(shopTitles(1, 2), rows(list, R.id.itemshoplist_title).subList(0, 2));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.itemshoplist_tvkanfang).getVisibility());
        // the row scrolled out is reused for the shop without a viewing label
        assertEquals(View.GONE, list.getAdapter().getView(1, row, list).findViewById(R.id.itemshoplist_tvkanfang).getVisibility());
    }

    @Test
    public void tappingAShopAsksForLoginOpensItOrRefuses() {
        HomepageActivity home = start(HomepageActivity.class);
        ((ListView) home.findViewById(R.id.home_listview)).performItemClick(null, 0, 0);
        // With no stored login a tap must open LoginActivity and toast the missing-user message.
        Intent next = started(home);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("用户不存在，请重新登录", toast());
        // login overwrites the stored token, so each new home screen acts as the latest account:
        // the second one may open shop 2's detail, the first one is refused with a toast and
        // starts nothing.
        login("13800000002");
        home = start(HomepageActivity.class);
        ((ListView) home.findViewById(R.id.home_listview)).performItemClick(null, 1, 1);
        next = started(home);
        assertEquals(StoreListmsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("shopid"));
        login("13800000001");
        home = start(HomepageActivity.class);
        ((ListView) home.findViewById(R.id.home_listview)).performItemClick(null, 0, 0);
        assertEquals("暂无权限", toast());
        assertEquals(null, started(home));
    }

    @Test
    public void quickLinksOpenTheirScreens() {
        HomepageActivity home = start(HomepageActivity.class);
        int[] links = {R.id.home_tvseek, R.id.home_lysplist, R.id.home_lyqzsp, R.id.home_lywtzz, R.id.home_lywtxz};
        Class<?>[] screens = {SeekActivity.class, StoreListActivity.class, QiuzspActivity.class, WtzpActivity.class, WtzpActivity.class};
        // Both entrust links open WtzpActivity and differ only by type "1" and "2"; the list and
        // wanted-shop links carry no type extra.
        String[] types = {"1", null, null, "1", "2"};
        for (int i = 0; i < links.length; i++) {
            click(home, links[i]);
            Intent next = started(home);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
        }
    }

    /** The device's geocoder (ShadowGeocoder is final and set per instance; the fragment makes its own): every fix is in Hangzhou. */
    @Implements(Geocoder.class)
    public static class Geo {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("杭州市");
            address.setAdminArea("浙江省");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = Geo.class)
    public void showsTheLocatedCityAndThePickedOne() throws InterruptedException {
        // Grants both location permissions and enables GPS so the fragment's location client can
        // get fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager gps = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<HomepageActivity> app = Robolectric.buildActivity(HomepageActivity.class).setup();
        idle();
        HomepageActivity home = app.get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.28);
        fix.setLongitude(120.15);
        fix.setAccuracy(5);
        // Polls for up to 300 rounds until the city label leaves its default text. Each round
        // stamps the fix with the current time, sends it, advances the main looper 100 ms and
        // sleeps 20 ms of real time.
        for (int i = 0; i < 300 && text(home, R.id.home_tvcity).equals("城市"); i++) {
            fix.setTime(System.currentTimeMillis());
            shadowOf(gps).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("杭州市", text(home, R.id.home_tvcity));
        click(home, R.id.home_seleaddress);
        // The city dialog must list the located city first; picking item 2 must set the label to
        // another city.
        assertEquals("杭州市", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[0].toString());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("上海", text(home, R.id.home_tvcity));
        // Pauses, stops and destroys the activity so the check below can see whether the GPS
        // request was removed.
        app.pause().stop().destroy();
        idle();
        assertEquals(List.of(), shadowOf(gps).getLocationRequests(LocationManager.GPS_PROVIDER)); // the location client stopped
    }
}
