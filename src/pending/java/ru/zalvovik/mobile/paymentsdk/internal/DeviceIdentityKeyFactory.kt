package ru.zalvovik.mobile.paymentsdk.internal

internal object DeviceIdentityKeyFactory : () -> DeviceIdentityKey {

    /**
     * Each call returns a new key. Nothing is cached here.
     */
    override fun invoke(): DeviceIdentityKey {
        return DeviceIdentityKey()
    }
}
