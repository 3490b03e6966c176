/*
 * Walks a shop listing through publishing. The publish tab chooses rent or transfer. Step one
 * fills the form using list pickers, a two-column payment picker, industry lists and a map
 * address; step two adds photos and facilities and submits. Step one stores its answers in static
 * Content fields that step two reads and clears after publishing, so the step-two test presets
 * them and its last checks confirm they were emptied. The next helper taps step one's button after
 * each field and asserts the message for the first check still failing, which follows the order
 * the form validates in. Picker dialogs are read through ShadowDialog and compared with the
 * options in backend.seed.
 */
package com.zalnovio.zp;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSONObject;
import com.zalnovio.zp.activitys.HomepageActivity;
import com.zalnovio.zp.activitys.PublishStoreActivity;
import com.zalnovio.zp.activitys.PublishStorenextActivity;
import com.zalnovio.zp.activitys.SelectMapActivity;
import com.zalnovio.zp.activitys.ShopcanListActivity;
import com.zalnovio.zp.activitys.UsershoplistActivity;
import com.zalnovio.zp.utils.Content;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The publish tab, step 1 with its pickers, industries and map address, step 2 with photos and facilities. */
public class PublishStoreActivityTest extends AppTestBase {

    @Test
    public void publishTabOpensTheFormToRentOrTransferAndRefusesGroupTwo() {
        login("13800000001");
        HomepageActivity home = start(HomepageActivity.class);
        click(home, R.id.homepage_lythree);
        // The two arrays pair by index: the first entry opens the form with iscz "yes", the second
        // with "no".
        int[] entries = {R.id.publish_psh, R.id.publish_zr};
        String[] iscz = {"yes", "no"};
        for (int i = 0; i < 2; i++) {
            click(home, entries[i]);
            Intent form = started(home);
            assertEquals(PublishStoreActivity.class.getName(), form.getComponent().getClassName());
            assertEquals(iscz[i], form.getStringExtra("iscz"));
            // The intent is only read, so the form is started with the same extra to check which
            // section it shows.
            PublishStoreActivity shown = start(PublishStoreActivity.class, "iscz", iscz[i]);
            assertEquals(i == 0, shown.findViewById(R.id.publishstore_rlchuzu).isShown()); // rent
            assertEquals(i == 1, shown.findViewById(R.id.publishstore_rlzhuanrang).isShown()); // transfer
        }
        // Group two is refused transfer: no screen starts and the no-permission popup shows.
        login("13800000002");
        home = start(HomepageActivity.class);
        click(home, R.id.homepage_lythree);
        click(home, R.id.publish_zr);
        assertNull(started(home));
        assertTrue(popup().findViewById(R.id.itemnothaveqx_dissdialog).isShown());
    }

    @Test
    public void stepOneOffersTheStandInsOptionsAndChecksEachFieldInOrder() {
        login("13800000001");
        Content.address = ""; // as after a start: no map address kept from an earlier publish
        // Location permissions are granted so the map screen can receive the GPS fixes given in
        // locate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The controller is kept so the form can later be paused and resumed, as it would be on
        // returning from other screens.
        ActivityController<PublishStoreActivity> controller = Robolectric.buildActivity(PublishStoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublishStoreActivity.class).putExtra("iscz", "no")).setup();
        idle();
        PublishStoreActivity form = controller.get();
        // With every field empty, the phone format check comes first.
        next(form, "电话号码格式不正确");
        type(form, R.id.publishstore_etphone, "13912345678");
        next(form, "请输入完整信息");
        type(form, R.id.publishstore_ettitle, "文三路奶茶铺转让");
        click(form, R.id.publishstore_rladdress);
        // choose(1) picks the second area; the form later shows "上城区".
        assertEquals(options("area"), choose(1));
        click(form, R.id.publishstore_rlkjy);
        // Rows 0 and 1 of the operable list give "餐饮,奶茶饮品" in Content.kjy; row 3 of the next list
        // gives "网吧".
        industries(form, "kjy", "type", "可经营行业", 0, 1);
        click(form, R.id.publishstore_rlbkjy);
        industries(form, "bkjy", "unindustry", "不可经营行业", 3);
        // Pausing and resuming runs the form's return from the industry screens, and the labels
        // below are read after it.
        controller.pause().stop().restart().resume();
        assertEquals("上城区 已选择 已选择 请选择", text(form, R.id.publishstore_tvaddress) + " " + text(form, R.id.publishstore_tvkjy)
                + " " + text(form, R.id.publishstore_tvbkjy) + " " + text(form, R.id.publishstore_tvseleadd));
        // The map address is still missing, so the form stays incomplete.
        next(form, "请输入完整信息");
        click(form, R.id.publishstore_rlseleadd);
        assertEquals(SelectMapActivity.class.getName(), started(form).getComponent().getClassName());
        SelectMapActivity map = start(SelectMapActivity.class);
        type(map, R.id.selectmap_etaddress, "西湖区文三路100号");
        click(map, R.id.selectmap_tvbutton);
        // Submitting an address before any location fix is refused.
        assertEquals("请先获取位置", toast());
        locate(map);
        // The same cycle again lets the form show the address the map screen stored.
        controller.pause().stop().restart().resume();
        assertEquals("西湖区文三路100号", text(form, R.id.publishstore_tvseleadd));
        next(form, "请输入楼层信息");
        type(form, R.id.publishstore_etmianji, "55");
        click(form, R.id.publishstore_tvdqlc);
        // Floor row 1 gives "2" and, below, all-floors row 5 gives "6", shown as 当前2层 and 总6层.
        assertEquals(options("floor"), choose(1));
        click(form, R.id.publishstore_tvzlc);
        assertEquals(options("allfloor"), choose(5));
        assertEquals("当前2层 总6层", text(form, R.id.publishstore_tvdqlc) + " " + text(form, R.id.publishstore_tvzlc));
        next(form, "请输入租金或者转让费");
        type(form, R.id.publishstore_etzrf, "150000");
        // Tapping this switch sets Content.iszszrf to "Y".
        click(form, R.id.publishstore_ivzrf);
        next(form, "请选择付款方式");
        click(form, R.id.publishstore_rlzffs);
        // pay(2, 3) turns the deposit column to row 2 and the payment column to row 3, giving
        // "押三付十二".
        assertEquals(Arrays.asList(options("ya"), options("pay")), pay(2, 3));
        assertEquals("押三付十二", text(form, R.id.publishstore_tvzffs));
        next(form, "请输入联系方式");
        type(form, R.id.publishstore_etname, "王先生");
        next(form, "请输入水费,电费,物业费");
        type(form, R.id.publishstore_etsf, "5");
        type(form, R.id.publishstore_etdf, "1.2");
        type(form, R.id.publishstore_etwyf, "3");
        next(form, "请选择租赁期限");
        click(form, R.id.publishstore_rlzlqx);
        // Rent-term row 2 gives "3年".
        assertEquals(options("rent_time"), choose(2));
        click(form, R.id.publishstore_tvnext);
        assertEquals(PublishStorenextActivity.class.getName(), started(form).getComponent().getClassName());
        // The iscz extra "no" is stored as "2" in Content.iscz, and every other field keeps the
        // value chosen or typed above.
        assertEquals("2 文三路奶茶铺转让 上城区 西湖区文三路100号 餐饮,奶茶饮品 网吧 55 2 6 150000 Y 押三 付十二 王先生 13912345678 5 1.2 3 3年",
                String.join(" ", Content.iscz, Content.title, Content.quyu, Content.address, Content.kjy, Content.bkjy, Content.mianji, Content.dqlc,
                        Content.zlc, Content.zrf, Content.iszszrf, Content.zffs, Content.zffss, Content.name, Content.etphone, Content.sf, Content.df,
                        Content.wyf, Content.zlqx));
        // The coordinates come from the GPS fix given in locate, within 0.01.
        assertEquals(120.15, Double.parseDouble(Content.jds), 0.01);
        assertEquals(30.28, Double.parseDouble(Content.wds), 0.01);
    }

    @Test
    public void pickersWithoutTheirOptionsStayClosed() {
        login("13800000001");
        backend.stop(); // the options requests fail
        PublishStoreActivity form = start(PublishStoreActivity.class, "iscz", "no");
        click(form, R.id.publishstore_rlzffs);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog, closed
        ShopcanListActivity industries = start(ShopcanListActivity.class, "type", "kjy");
        click(industries, R.id.shopcanlist_lytop);
        // With no options loaded, confirming the industry list is refused as an empty choice.
        assertEquals("请至少选择一项", toast());
    }

    @Test
    public void stepTwoNeedsAPhotoThenPublishesTheShopForReview() throws Exception {
        JSONObject me = login("13800000001");
        // These presets stand for what step one leaves in Content before step two opens.
        Content.iscz = "2";
        Content.title = "文三路奶茶铺转让";
        Content.quyu = "西湖区";
        Content.address = "西湖区文三路100号";
        Content.jds = "120.15";
        Content.wds = "30.28";
        Content.kjy = "餐饮,奶茶饮品";
        Content.bkjy = "网吧";
        Content.mianji = "55";
        Content.dqlc = "2";
        Content.zlc = "6";
        Content.mk = "5";
        Content.js = "11";
        Content.cg = "4";
        Content.zrf = "150000";
        Content.iszszrf = "Y";
        Content.zffs = "押三";
        Content.zffss = "付十二";
        Content.zlqx = "3年";
        Content.name = "王先生";
        Content.etphone = "13912345678";
        Content.sf = "5";
        Content.df = "1.2";
        Content.wyf = "3";
        PublishStorenextActivity next = start(PublishStorenextActivity.class);
        click(next, R.id.publishstorenext_tvbutton);
        // Submitting with no photo is refused.
        assertEquals("请至少选择一张图片", toast());
        addPhoto(next, R.id.tv_album);
        pick(next);
        addPhoto(next, R.id.tv_album);
        pick(next); // the same photo again is not added twice
        addPhoto(next, R.id.tv_camera);
        Intent camera = started(next);
        // The camera intent names its output file in EXTRA_OUTPUT; writing an 80×80 JPEG there
        // takes the camera's place.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK to the screen makes the camera file its second photo.
        shadowOf(next).receiveResult(camera, Activity.RESULT_OK, new Intent());
        GridView facilities = next.findViewById(R.id.publishstorenext_gridview);
        // Tapping facility rows 0 and 2 gives equip "1,3".
        for (int i : new int[]{0, 2}) {
            facilities.getAdapter().getView(i, null, facilities).findViewById(R.id.itemadapterfacility_name).performClick();
        }
        type(next, R.id.publishstorenext_etdtnum, "1");
        type(next, R.id.publishstorenext_etsxsnum, "2");
        type(next, R.id.publishstorenext_etcont, "铺面方正");
        click(next, R.id.publishstorenext_tvbutton);
        assertEquals("发布成功，请等待审核", toast());
        assertEquals(HomepageActivity.class.getName(), started(next).getComponent().getClassName());
        JSONObject shop = backend.shops.get(backend.shops.size() - 1);
        String[] fields = {"user_id", "1", "is_check", "W", "title", "文三路奶茶铺转让", "area", "西湖区", "address", "西湖区文三路100号",
                "lng_lat", "120.15,30.28", "shop_type", "餐饮,奶茶饮品", "unindustry", "网吧", "square", "55", "floor", "2", "allfloor", "6",
                "kaijian", "5", "jinshen", "11", "cg", "4", "rent", "转让", "transfer_price", "150000", "is_open", "Y", "ya_num", "押三",
                "pay_num", "付十二", "rent_time", "3年", "shop_name", "王先生", "shop_phone", "13912345678", "water_fee", "5",
                "electric_fee", "1.2", "wy_fee", "3", "elevator", "1", "sxwater", "2", "equip", "1,3", "description", "铺面方正"};
        // The array holds key and value pairs; the key doubles as the assertion message, so a
        // failure names the field.
        for (int i = 0; i < fields.length; i += 2) {
            assertEquals(fields[i], fields[i + 1], shop.getString(fields[i]));
        }
        // Two images: the album photo added once and the camera photo.
        assertEquals(2, shop.getJSONArray("img").size());
        for (Object img : shop.getJSONArray("img")) {
            assertTrue(backend.uploads.get(((JSONObject) img).getString("img")).length > 0);
        }
        // The joined string is empty only if every step-one field was cleared after publishing.
        assertEquals("", String.join("", Content.iscz, Content.title, Content.quyu, Content.address, Content.jds, Content.wds, Content.kjy,
                Content.bkjy, Content.mianji, Content.dqlc, Content.zlc, Content.mk, Content.js, Content.cg, Content.yzj, Content.zrf, Content.iszszrf,
                Content.zffs, Content.zffss, Content.zlqx, Content.name, Content.etphone, Content.sf, Content.df, Content.wyf));
        UsershoplistActivity mine = start(UsershoplistActivity.class);
        ListView waiting = mine.findViewById(R.id.usershoplist_listview);
        // The user's list shows the seeded shop and then the new one.
        assertEquals(Arrays.asList("湖墅南路新铺招租", "文三路奶茶铺转让"), rows(waiting, R.id.itemshoplist_title));
        // The new shop at position 1 is still awaiting review, so tapping it only shows a toast.
        waiting.performItemClick(null, 1, 1);
        assertEquals("正在审核", toast());
    }

    private static void next(PublishStoreActivity form, String message) {
        // Resetting first means a missing toast reads as null instead of an earlier message.
        ShadowToast.reset();
        click(form, R.id.publishstore_tvnext);
        assertEquals(message, toast());
    }

    private List<String> options(String key) {
        return backend.seed.getJSONObject("shopcan").getJSONArray(key).toJavaList(String.class);
    }

    /** The options of the list dialog shown last; picks the one at which. */
    private static List<String> choose(int which) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        // The items are collected before the click, because the click closes the dialog.
        list.performItemClick(null, which, which);
        return items;
    }

    /** The columns of the picker dialog shown last; turns them to these rows and confirms. */
    private static List<List<String>> pay(int... rows) {
        List<View> views = new ArrayList<>();
        // all walks the dialog's views depth-first, so the pickers are numbered in the order they
        // appear.
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<List<String>> columns = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                columns.add(Arrays.asList(((NumberPicker) v).getDisplayedValues()));
                ((NumberPicker) v).setValue(rows[columns.size() - 1]);
            }
        }
        for (View v : views) {
            // The dialog is confirmed through its button labelled "确定".
            if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) v.performClick();
        }
        return columns;
    }

    private static void all(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), into);
        }
    }

    /** Opens the industry list the form started: confirming none is refused, the chosen rows are kept. */
    private void industries(PublishStoreActivity form, String type, String options, String title, int... rows) {
        // The form must have started the list with this type.
        assertEquals(type, started(form).getStringExtra("type"));
        ShopcanListActivity industries = start(ShopcanListActivity.class, "type", type);
        assertEquals(title, text(industries, R.id.item_headss));
        // Confirming with nothing selected is refused first.
        click(industries, R.id.shopcanlist_lytop);
        assertEquals("请至少选择一项", toast());
        ListView list = industries.findViewById(R.id.shopcanlist_listview);
        assertEquals(options(options), rows(list, R.id.itemadaptershopcan_name));
        // Each chosen row is built from the adapter and tapped.
        for (int row : rows) list.getAdapter().getView(row, null, list).performClick();
        click(industries, R.id.shopcanlist_lytop);
        assertTrue(industries.isFinishing());
    }

    /** Gives the device a GPS fix until AMap's client reports it and the map screen takes the address (it refuses before). */
    private static void locate(SelectMapActivity map) {
        ShadowLocationManager gps = shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.28);
        fix.setLongitude(120.15);
        fix.setAccuracy(5);
        // At most 600 rounds. Each round sends a fix with a fresh time, advances the main looper
        // by 100 ms, sleeps 20 ms of real time and tries to submit again. The loop stops once the
        // map screen finishes, so the sleeps add up to at most about 12 seconds.
        for (int i = 0; i < 600 && !map.isFinishing(); i++) {
            fix.setTime(System.currentTimeMillis());
            gps.simulateLocation(fix);
            shadowOf(map.getMainLooper()).idleFor(Duration.ofMillis(100));
            LockSupport.parkNanos(20_000_000);
            click(map, R.id.selectmap_tvbutton);
        }
        assertTrue(map.isFinishing());
    }

    /** Taps the grid's add tile, then this choice of the photo sheet. */
    private static void addPhoto(PublishStorenextActivity next, int choice) {
        RecyclerView grid = next.findViewById(R.id.publishstorenext_recyclerview);
        // The grid's last child is the add tile.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        popup().findViewById(choice).performClick();
    }
}
