/*
 * Each invocation returns a new DbProvider that wraps a new DeviceIdentityHolder.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object DeviceIdentityKeyFactory : () -> DbProvider {

    override fun invoke(): DbProvider {
        return DbProvider(DeviceIdentityHolder())
    }
}
