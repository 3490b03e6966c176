/*
 * Tests three helpers directly: the two-wheel payment picker dialog opened from the publish
 * screen, saving a bitmap as a JPEG plus a media scan request, and Prevent's one-second click
 * guard. The picker test walks the dialog's whole view tree to find both wheels and the confirm
 * button, since it reaches them by no id.
 */
package com.zalnovio.zp;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.zalnovio.zp.activitys.PublishStoreActivity;
import com.zalnovio.zp.utils.Content;
import com.zalnovio.zp.utils.ImgUtils;
import com.zalnovio.zp.utils.Prevent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's helpers MyDialog (through the publish payment picker), ImgUtils and Prevent. */
public class HelpersTest extends AppTestBase {

    @Test
    public void paymentPickerReportsTheChosenPair() {
        PublishStoreActivity publish = start(PublishStoreActivity.class, "iscz", "yes");
        click(publish, R.id.publishstore_rlzffs);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        all(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) wheels.add((NumberPicker) v);
        }
        // The picker must contain exactly two NumberPicker wheels.
        assertEquals(2, wheels.size());
        // Value 1 on the first wheel and 2 on the second must yield the pair checked below: shown
        // joined on the screen, and held apart in Content.zffs and Content.zffss.
        wheels.get(0).setValue(1);
        wheels.get(1).setValue(2);
        for (View v : views) {
            // Clicks every Button whose text is the confirm label, which must close the dialog.
            if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) v.performClick();
        }
        assertFalse(picker.isShowing());
        assertEquals("押二付六", text(publish, R.id.publishstore_tvzffs));
        assertEquals("押二 付六", Content.zffs + " " + Content.zffss);
    }

    /**
     * Collects the view and then, depth first, every descendant of a ViewGroup into views, parents
     * before their children.
     */
    private static void all(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all(((ViewGroup) view).getChildAt(i), views);
        }
    }

    @Test
    public void saveImageToGalleryWritesAJpegAndAsksForAScan() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "saved.jpg");
        assertTrue(ImgUtils.saveImageToGallery(RuntimeEnvironment.getApplication(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), file.getPath()));
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // The first two bytes must be FF D8, the JPEG start-of-image marker, combined big-endian
        // into one int.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        // The first broadcast must ask the media scanner to scan exactly the saved file's Uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }

    @Test
    public void isFastClickRefusesASecondClickWithinASecond() throws Exception {
        // The first call must return false and an immediate second call true; after sleeping 1001
        // ms, just over a second, the next call must return false again.
        assertFalse(Prevent.isFastClick());
        assertTrue(Prevent.isFastClick());
        Thread.sleep(1001);
        assertFalse(Prevent.isFastClick());
    }
}
