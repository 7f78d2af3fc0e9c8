/*
 * View binding over two inline notification components; getRoot returns the first one, and the
 * second is reached only through its field.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent;

public final class NotificationsBinding implements ViewBinding {
    public final CpNotificationInlineComponent firstNotification;
    public final CpNotificationInlineComponent secondNotification;

    /**
     * Both arguments are stored as given, with no null check.
     */
    public NotificationsBinding(CpNotificationInlineComponent firstNotification, CpNotificationInlineComponent secondNotification) {
        this.firstNotification = firstNotification;
        this.secondNotification = secondNotification;
    }

    @Override
    public View getRoot() {
        return this.firstNotification;
    }
}
