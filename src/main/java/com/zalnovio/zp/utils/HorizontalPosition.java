/*
 * Declares five int constants from 0 to 4 and an IntDef annotation, so lint flags any other int
 * passed where this annotation is required. Source retention keeps it out of class files.
 */
package com.zalnovio.zp.utils;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({HorizontalPosition.CENTER, HorizontalPosition.LEFT, HorizontalPosition.RIGHT,HorizontalPosition.ALIGN_LEFT,HorizontalPosition.ALIGN_RIGHT})
@Retention(RetentionPolicy.SOURCE)
public @interface HorizontalPosition {
    int CENTER = 0;
    int LEFT = 1;
    int RIGHT = 2;
    int ALIGN_LEFT=3;
    int ALIGN_RIGHT=4;
}
