// Stands in for Matisse's SelectionCreator (com.zhihu.matisse): forResult starts the system image picker.
package com.zhihu.matisse;

import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final Set<MimeType> types;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> types) { this.matisse = matisse; this.types = types; }

    /**
     * countable, theme, capture, captureStrategy, gridExpectedSize, restrictOrientation,
     * thumbnailScale and imageEngine ignore their arguments, unlike Matisse, which applies them to
     * its gallery.
     */
    public SelectionCreator countable(boolean countable) { return this; }
    public SelectionCreator theme(int theme) { return this; }
    public SelectionCreator capture(boolean enable) { return this; }
    public SelectionCreator captureStrategy(CaptureStrategy strategy) { return this; }
    public SelectionCreator maxSelectable(int max) { maxSelectable = max; return this; }
    public SelectionCreator gridExpectedSize(int size) { return this; }
    public SelectionCreator restrictOrientation(int orientation) { return this; }
    public SelectionCreator thumbnailScale(float scale) { return this; }
    public SelectionCreator imageEngine(ImageEngine engine) { return this; }

    public void forResult(int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        String[] mimes = new String[types.size()];
        int n = 0;
        for (MimeType t : types) mimes[n++] = t.type;
        i.putExtra(Intent.EXTRA_MIME_TYPES, mimes);
        matisse.fragment.startActivityForResult(i, requestCode);
    }
}
