/*
 * View binding that holds two inline notification components, with the first one serving as the
 * root.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;

public final class PrimaryTextItemBinding implements ViewBinding {

    public final CpNotificationInlineComponent firstNotification;

    public final CpNotificationInlineComponent secondNotification;

    public PrimaryTextItemBinding(CpNotificationInlineComponent firstNotification, CpNotificationInlineComponent secondNotification) {
        this.firstNotification = firstNotification;
        this.secondNotification = secondNotification;
    }

    @Override
    public final View getRoot() {
        // Only the first notification is the root; the second can be reached only through its
        // field, not through getRoot.
        return this.firstNotification;
    }
}
