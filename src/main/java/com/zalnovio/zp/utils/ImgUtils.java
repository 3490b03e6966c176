/*
 * Writes a bitmap to the given path. It reports success as the result of the JPEG encode, and
 * false on an I/O error.
 */
package com.zalnovio.zp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtils {
// 把Bitmap保存成JPEG格式，并通知媒体库扫描该文件
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String path) {
        File file = new File(path);
        boolean flag=false;
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // Quality 60 trades file size for detail. A false result means the bitmap could not be
            // encoded, yet the scan broadcast below is still sent.
            flag = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            // The broadcast only asks the media scanner to index the file. It does not wait for
            // the scan to finish.
            context.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (IOException e) {
            e.printStackTrace();
            // An I/O failure, such as a path whose directory does not exist, skips the broadcast
            // and returns false.
            return false;
        }
        if (flag) return true;
        else return false;
    }
}
