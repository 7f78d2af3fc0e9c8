package com.meldalor.core.push.api.models

/**
 * GMS_DEFAULT and None yield null; every other type returns itself.
 */
val ServiceType.sendableServiceType: ServiceType?
    get() = when (this) {
        ServiceType.GMS_DEFAULT,
        ServiceType.None -> null

        else -> this
    }
