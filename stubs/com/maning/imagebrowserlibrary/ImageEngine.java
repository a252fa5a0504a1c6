package com.maning.imagebrowserlibrary;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/** Replacement for MNImageBrowser, which no registry serves: the app's way to load one image. */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView, View progressView, View errorView);
}
