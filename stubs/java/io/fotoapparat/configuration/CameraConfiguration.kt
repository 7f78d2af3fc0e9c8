// Stand-in for Fotoapparat 2.x (io.fotoapparat:fotoapparat), which Maven Central does not serve.
package io.fotoapparat.configuration

import io.fotoapparat.parameter.Resolution

data class CameraConfiguration(
    val jpegQuality: IntRange.() -> Int? = { last },
    val pictureResolution: Iterable<Resolution>.() -> Resolution? = { maxByOrNull { it.width * it.height } },
)
