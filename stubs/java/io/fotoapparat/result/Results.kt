// Stand-in for Fotoapparat 2.x results (io.fotoapparat:fotoapparat), which Maven Central does not
// serve: a taken picture, turned into a bitmap and handed to a listener on the main thread.
package io.fotoapparat.result

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import io.fotoapparat.parameter.Resolution

class BitmapPhoto(@JvmField val bitmap: Bitmap, @JvmField val rotationDegrees: Int)

interface WhenDoneListener<in T> {
    fun whenDone(it: T?)
}

class PhotoResult internal constructor(private val make: ((Resolution) -> Resolution) -> BitmapPhoto) {
    fun toBitmap(sizeTransformer: (Resolution) -> Resolution = { it }): PendingResult<BitmapPhoto> =
        PendingResult { make(sizeTransformer) }
}

class PendingResult<T> internal constructor(private val result: () -> T) {
    fun whenDone(callback: WhenDoneListener<T>) {
        Handler(Looper.getMainLooper()).post { callback.whenDone(result()) }
    }
}
