/*
 * Value holder for one int with value-based equality: Integer.hashCode returns the int itself, and
 * toString for 5 gives PaymentPurposeViewState(paymentPurpose=5).
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class PaymentPurposeViewState {
    public final int paymentPurpose;

    public PaymentPurposeViewState(int i) {
        this.paymentPurpose = i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null or other-type argument fails instanceof and compares unequal.
        return (obj instanceof PaymentPurposeViewState) && this.paymentPurpose == ((PaymentPurposeViewState) obj).paymentPurpose;
    }

    public final int hashCode() {
        return Integer.hashCode(this.paymentPurpose);
    }

    public final String toString() {
        return "PaymentPurposeViewState(paymentPurpose=" + this.paymentPurpose + ')';
    }
}
