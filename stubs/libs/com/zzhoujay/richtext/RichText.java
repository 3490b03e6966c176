// Stand-in for RichText written for zp, with only the members the app calls.
package com.zzhoujay.richtext;

import android.text.Html;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Its own builder; renders through android.text.Html. */
public class RichText {
    private static final Map<Object, List<RichText>> BOUND = new HashMap<>();
    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    public RichText bind(Object tag) {
        List<RichText> list = BOUND.get(tag);
        if (list == null) {
            list = new ArrayList<>();
            BOUND.put(tag, list);
        }
        list.add(this);
        return this;
    }

    public RichText showBorder(boolean showBorder) {
        return this;
    }

    public void into(TextView textView) {
        // Html.fromHtml renders synchronously with no image getter, so images are not loaded,
        // unlike the library, which fetches them.
        textView.setText(Html.fromHtml(html));
    }

    public static void clear(Object tag) {
        BOUND.remove(tag);
    }
}
