// Stand-in for Fotoapparat 2.x (io.fotoapparat:fotoapparat), which Maven Central does not serve.
package io.fotoapparat.parameter

data class Resolution(@JvmField val width: Int, @JvmField val height: Int)

sealed class ScaleType {
    object CenterCrop : ScaleType()
    object CenterInside : ScaleType()
}
