/*
 * Class with no members other than one shared static instance, created when the class loads.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

public final class SharedInstanceHolder {

    public static final SharedInstanceHolder instance = new SharedInstanceHolder();
}
