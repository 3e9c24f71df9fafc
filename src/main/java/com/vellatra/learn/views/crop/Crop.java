/*
 * Builds one system crop intent: the source image, read and write Uri grants, JPEG output, and the
 * result written to the destination Uri rather than returned as data. Optional calls add a 1:1
 * aspect or a fixed output size. start launches it under REQUEST_CROP, and pickImage opens an
 * image picker under REQUEST_PICK, so onActivityResult can tell the two apart by request code.
 */
package com.vellatra.learn.views.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * Stands in for the crop library the code names (SoundCloud android-crop's Crop builder): it starts
 * the system crop screen (com.android.camera.action.CROP) writing to the given output Uri.
 */
public class Crop {
    public static final int REQUEST_CROP = 6709;
    public static final int REQUEST_PICK = 9162;

    private final Intent intent = new Intent("com.android.camera.action.CROP");

    private Crop(Uri source, Uri destination) {
        intent.setDataAndType(source, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                .putExtra("crop", "true")
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop asSquare() {
        intent.putExtra("aspectX", 1).putExtra("aspectY", 1);
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        intent.putExtra("outputX", width).putExtra("outputY", height);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public void start(Activity activity, Fragment fragment) {
        // Started from the fragment, so its onActivityResult receives the crop result.
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    /** The cropped image: the output Uri the crop screen was given. */
    public static Uri getOutput(Intent result) {
        // Returns null when the result carries no such extra.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static void pickImage(Activity activity) {
        activity.startActivityForResult(pickIntent(), REQUEST_PICK);
    }

    public static void pickImage(Activity activity, Fragment fragment) {
        fragment.startActivityForResult(pickIntent(), REQUEST_PICK);
    }

    private static Intent pickIntent() {
        // GET_CONTENT with an image type lets the user choose from any app that offers images.
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }
}
