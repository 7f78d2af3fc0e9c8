package com.meldalor.core.push.api.models

/**
 * Which push service delivers to this device: Firebase because HMS push is off in the config
 * ([GMS_DEFAULT]), Firebase or Huawei as the device has them ([GMS], [HMS]), or none ([None]).
 */
enum class ServiceType {
    GMS_DEFAULT,
    GMS,
    HMS,
    None,
}
