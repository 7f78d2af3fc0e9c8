/*
 * View binding over two inline notification components.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;

public final class NotificationInlineBinding implements ViewBinding {

    public final CpNotificationInlineComponent firstNotification;
    public final CpNotificationInlineComponent secondNotification;

    public NotificationInlineBinding(CpNotificationInlineComponent firstNotification, CpNotificationInlineComponent secondNotification) {
        this.firstNotification = firstNotification;
        this.secondNotification = secondNotification;
    }

    @Override
    public View getRoot() {
        // Only firstNotification is returned, so a host that attaches this binding's root attaches
        // that component.
        return firstNotification;
    }
}
