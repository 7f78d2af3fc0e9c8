// Stand-in for Fotoapparat 2.x (io.fotoapparat:fotoapparat), which Maven Central does not serve.
package io.fotoapparat.characteristic

sealed class LensPosition {
    object Back : LensPosition()
    object Front : LensPosition()
}
