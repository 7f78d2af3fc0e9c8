/*
 * A view binding that pairs a LinearLayout root with a title TextView and reports that root as the
 * binding's root view; both views are supplied by the caller.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView titleView;

    public LayoutBinding(LinearLayout root, TextView titleView) {
        this.root = root;
        this.titleView = titleView;
    }

    @Override
    public final View getRoot() {
        return root;
    }
}
