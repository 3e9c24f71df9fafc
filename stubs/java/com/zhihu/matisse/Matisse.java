// Stands in for Matisse (com.zhihu.matisse), not served by Maven Central: the system picker replaces its gallery.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {
    final Fragment fragment;

    private Matisse(Fragment fragment) { this.fragment = fragment; }

    public static Matisse from(Fragment fragment) { return new Matisse(fragment); }

    public SelectionCreator choose(java.util.Set<MimeType> types) { return new SelectionCreator(this, types); }

    /** The picked URIs: the result's data URI and its clip data items. */
    public static List<Uri> obtainResult(Intent data) {
        // Reads the system picker's URIs, not Matisse's result extra.
        ArrayList<Uri> out = new ArrayList<>();
        if (data.getClipData() != null)
            for (int i = 0; i < data.getClipData().getItemCount(); i++) out.add(data.getClipData().getItemAt(i).getUri());
        else if (data.getData() != null) out.add(data.getData());
        return out;
    }
}
