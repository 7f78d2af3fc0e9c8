// Stand-in for Fotoapparat 2.x (io.fotoapparat:fotoapparat), which Maven Central does not serve:
// the camera API the photo capture screen calls. There is no camera here: the preview stays empty
// and a picture is a plain grey frame at the configured picture resolution (1280x720 offered).
package io.fotoapparat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.exception.camera.CameraException
import io.fotoapparat.log.Logger
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.BitmapPhoto
import io.fotoapparat.result.PhotoResult
import io.fotoapparat.view.CameraView

class Fotoapparat(
    private val context: Context,
    private val view: CameraView,
    private val scaleType: ScaleType = ScaleType.CenterCrop,
    private var lensPosition: (Iterable<LensPosition>) -> LensPosition? = { it.firstOrNull() },
    private var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    private val logger: Logger = object : Logger { override fun log(message: String) = Unit },
    private val cameraErrorCallback: (CameraException) -> Unit = {},
) {
    fun start() = logger.log("start: ${lensPosition(LENSES)}")

    fun stop() = logger.log("stop")

    fun autoFocus(): Fotoapparat = this

    fun switchTo(lensPosition: (Iterable<LensPosition>) -> LensPosition?, cameraConfiguration: CameraConfiguration) {
        this.lensPosition = lensPosition
        this.cameraConfiguration = cameraConfiguration
    }

    fun takePicture(): PhotoResult {
        val size = cameraConfiguration.pictureResolution(listOf(OFFERED)) ?: OFFERED
        return PhotoResult { transform ->
            val target = transform(size)
            BitmapPhoto(Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }, 0)
        }
    }

    private companion object {
        val LENSES = listOf(LensPosition.Back, LensPosition.Front)
        val OFFERED = Resolution(1280, 720)
    }
}
