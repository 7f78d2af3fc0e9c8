/*
 * View binding over two payment details components.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent;

public final class PaymentDetailsBinding implements ViewBinding {

    public final CpPaymentDetailsComponent firstDetails;
    public final CpPaymentDetailsComponent secondDetails;

    public PaymentDetailsBinding(CpPaymentDetailsComponent firstDetails, CpPaymentDetailsComponent secondDetails) {
        this.firstDetails = firstDetails;
        this.secondDetails = secondDetails;
    }

    @Override
    public View getRoot() {
        // Only firstDetails is returned here, so it is the view a host attaches as this binding's
        // root.
        return firstDetails;
    }
}
