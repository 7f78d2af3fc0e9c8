/*
 * Kinds of purchase: game, mobile, TV or internet, plus UNKNOWN.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public enum PurchaseType {

    GAME,
    PURCHASE_MOBILE,
    PURCHASE_TV,
    PURCHASE_INTERNET,
    UNKNOWN;

    PurchaseType() {
    }
}
