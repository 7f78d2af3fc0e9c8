/*
 * View binding whose root is a FrameLayout and which also exposes an ImageView; getRoot returns
 * the frame rather than the image.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class FrameImageBinding implements ViewBinding {
    public final FrameLayout root;
    public final ImageView image;

    public FrameImageBinding(FrameLayout frameLayout, ImageView imageView) {
        this.root = frameLayout;
        this.image = imageView;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
