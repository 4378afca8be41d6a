// Stand-in for com.zhihu.matisse.Matisse (not served): picking goes to the system's image picker.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {
    /** The limit of the last selection started; the system picker does not enforce it. */
    static int maxSelectable = Integer.MAX_VALUE;
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    /** from */
    public static Matisse c(Activity activity) {
        return new Matisse(activity);
    }

    /** choose */
    public SelectionCreator a(Set<MimeType> types) {
        return new SelectionCreator(this, types);
    }

    /** obtainResult */
    public static List<Uri> f(Intent data) {
        return obtainResult(data);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount() && uris.size() < maxSelectable; i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
