// Stand-in for PictureSelector written for zp, with only the members the app calls.
package com.luck.picture.lib.tools;

import android.content.Context;

import com.luck.picture.lib.PictureSelectionModel;

import java.io.File;

public final class PictureFileUtils {
    /** Deletes the copies (and camera shots) this stand-in wrote. */
    public static void deleteCacheDirFile(Context context) {
        File[] files = PictureSelectionModel.cacheDir(context).listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
