package com.meldalor.core.push.api.models

/** The push service a device is reached through: Google's (by default or found on the device), Huawei's, or none. */
enum class ServiceType {
    GMS_DEFAULT,
    GMS,
    HMS,
    None,
}

/**
 * GMS_DEFAULT and None yield null; every other type returns itself.
 */
val ServiceType.sendableServiceType: ServiceType?
    get() = when (this) {
        ServiceType.GMS_DEFAULT,
        ServiceType.None -> null

        else -> this
    }
