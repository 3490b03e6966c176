// Stand-in for PictureSelector written for zp, with only the members the app calls.
package com.luck.picture.lib.entity;

/** A picked file; the compress and cut paths are JPEG copies, null when not asked for. */
public class LocalMedia {
    private final String path;
    private final String pictureType;
    private final String compressPath;
    private final String cutPath;

    public LocalMedia(String path, String pictureType, String compressPath, String cutPath) {
        this.path = path;
        this.pictureType = pictureType;
        this.compressPath = compressPath;
        this.cutPath = cutPath;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public boolean isCompressed() {
        return compressPath != null;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCut() {
        return cutPath != null;
    }

    public String getCutPath() {
        return cutPath;
    }
}
