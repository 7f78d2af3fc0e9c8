// Stand-in for Fotoapparat 2.x (io.fotoapparat:fotoapparat), which Maven Central does not serve.
package io.fotoapparat.exception.camera

class CameraException(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
