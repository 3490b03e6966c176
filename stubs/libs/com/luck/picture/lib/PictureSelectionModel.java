// Stand-in for PictureSelector written for zp, with only the members the app calls.
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/** The options of one pick. The last one started is kept for the static obtainMultipleResult. */
public class PictureSelectionModel {
    static PictureSelectionModel last;

    private final PictureSelector selector;
    private final boolean camera;
    private Context context;
    private File output;
    private int selectionMode = PictureConfig.MULTIPLE;
    private int maxSelectNum = 9;
    private boolean enableCrop;
    private int aspectX;
    private int aspectY;
    private boolean compress;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    /** The one cache subfolder that holds every file this stand-in writes. */
    public static File cacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        return dir;
    }

    // Options of the library's own picker screen, which the system picker has no use for.
    public PictureSelectionModel imageSpanCount(int count) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int num) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int num) {
        maxSelectNum = num;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        enableCrop = enable;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public void forResult(int requestCode) {
        context = selector.activity.getApplicationContext();
        Intent intent;
        if (camera) {
            output = new File(cacheDir(context), "camera_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            // The system picker sets no upper count, so more than maxSelectNum images can come
            // back, unlike the library's own picker, which stops at maxSelectNum.
            if (selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        // The real obtainMultipleResult reads the picked list from the result Intent, but this
        // stub rebuilds it from the model kept here, so only the options of the latest forResult
        // shape a result.
        last = this;
        selector.activity.startActivityForResult(intent, requestCode);
    }

    List<LocalMedia> result(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = camera ? null : data.getClipData();
        if (camera) {
            uris.add(Uri.fromFile(output));
        } else if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else {
            uris.add(data.getData());
        }
        List<LocalMedia> medias = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                // pictureType is always image/jpeg here, whatever the picked file's actual type;
                // the library reports the type of each file.
                medias.add(new LocalMedia(camera ? output.getPath() : uri.toString(), "image/jpeg",
                        compress ? copy(uri, "compress_", false) : null, enableCrop ? copy(uri, "cut_", true) : null));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return medias;
    }

    /** Decodes the picked image and writes it again as a JPEG, center-cropped to the aspect ratio if asked. */
    private String copy(Uri uri, String prefix, boolean crop) throws IOException {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        }
        // The library opens an interactive crop screen for enableCrop, while this stub makes a
        // fixed centre cut. For example, 4000x3000 at 1:1 gives cw = min(4000, 3000) = 3000 and ch
        // = min(3000, 4000) = 3000, cut from x = 500.
        if (crop && aspectX > 0 && aspectY > 0) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            int cw = Math.min(w, h * aspectX / aspectY), ch = Math.min(h, w * aspectY / aspectX);
            bitmap = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        }
        File file = new File(cacheDir(context), prefix + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        return file.getPath();
    }
}
