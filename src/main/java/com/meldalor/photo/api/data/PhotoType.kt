package com.meldalor.photo.api.data

/** Which document a photo is of; the camera screen frames the shot for it. */
enum class PhotoType {
    UNSPECIFIED,
    RU_PASSPORT,
    RU_REGISTRATION
}
