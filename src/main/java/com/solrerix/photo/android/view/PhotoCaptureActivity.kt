/*
 * Captures a document photo with the Fotoapparat camera library and saves it as a JPEG to the Uri
 * in the launching intent's payload. onCreate forces the orientation that the photo type needs,
 * and it builds the views and the camera only when the activity already runs in that orientation.
 * After that, onStart and onStop drive the camera. A tap on the capture button hands the bitmap to
 * processBitmap, which rotates and compresses it off the main thread and then finishes with
 * RESULT_OK or RESULT_CANCELED. CircularLensSelector holds the lens state that the camera setup,
 * the switch button and the rotation step all share.
 */
package com.solrerix.photo.android.view

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.BitmapCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.increaseHitRect
import com.solrerix.ui.core.common.ext.isInPortraitMode
import com.meldalor.photo.android.R
import com.meldalor.photo.android.utils.OrientationUtil
import com.meldalor.photo.api.data.PhotoCapturePayload
import com.meldalor.photo.api.data.PhotoType
import io.fotoapparat.Fotoapparat
import io.fotoapparat.characteristic.LensPosition
import io.fotoapparat.configuration.CameraConfiguration
import io.fotoapparat.log.logcat
import io.fotoapparat.log.loggers
import io.fotoapparat.parameter.Resolution
import io.fotoapparat.parameter.ScaleType
import io.fotoapparat.result.BitmapPhoto
import io.fotoapparat.result.WhenDoneListener
import io.fotoapparat.selector.highestResolution
import io.fotoapparat.selector.manualJpegQuality
import io.fotoapparat.view.CameraView
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.io.OutputStream
import timber.log.Timber

class PhotoCaptureActivity : AppCompatActivity() {

    companion object {
        const val PAYLOAD_KEY = "payload"
    }

    /**
     * Read lazily from the intent extras. The first access in onCreate throws
     * IllegalArgumentException when the extra is absent, so a launch without a payload fails at
     * creation.
     */
    private val payload: PhotoCapturePayload by lazy {
        intent.extras?.getParcelable<PhotoCapturePayload>(PAYLOAD_KEY)
            ?: throw IllegalArgumentException("Payload missing")
    }

    /**
     * Target picture size for findSupportedPictureSize. A supported size is chosen outright only
     * when both width and height match this pair exactly.
     */
    private val PREFERRED_WIDTH = 1280
    private val PREFERRED_HEIGHT = 720

    /**
     * Byte limit of 4 * 1024 * 1024 = 4,194,304. It is compared against the in-memory bitmap
     * allocation, not against the size of the written JPEG.
     */
    private val MAX_PICTURE_SIZE = 4 * 1024 * 1024

    private lateinit var cameraView: CameraView
    private lateinit var captionTv: TextView
    private lateinit var maskIv: ImageView
    private lateinit var switchCameraBtn: View
    private lateinit var takePictureBtn: View
    /**
     * Stays uninitialized when setUp is skipped for a wrong orientation, which is why onStart and
     * onStop check isInitialized.
     */
    private lateinit var fotoapparat: Fotoapparat
    private lateinit var lensSelector: CircularLensSelector

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val configOrientation = OrientationUtil.getConfigOrientation(payload.photoType)
        val orientation = resources.configuration.orientation
        requestedOrientation = OrientationUtil.getRequestedOrientation(payload.photoType)

        // The layout is set up only once the activity runs in the orientation required by the photo type
        if (orientation == configOrientation) {
            setContentView(R.layout.a_photo_capture)
            setUp()
        }
    }

    private fun setUp() {
        cameraView = findViewById(R.id.camera_view)
        captionTv = findViewById(R.id.caption_tv)
        maskIv = findViewById(R.id.mask_iv)
        switchCameraBtn = findViewById(R.id.switch_camera_btn)
        takePictureBtn = findViewById(R.id.take_picture_btn)

        when (payload.photoType) {
            PhotoType.RU_PASSPORT -> {
                drawPassportPhotoType()
            }
            PhotoType.RU_REGISTRATION -> {
                drawRegistrationPhotoType()
            }
            else -> {
            }
        }
        // The first nextAvailableLensSelector call below requests the back lens, so the picture
        // size is looked up for the back camera to match.
        lensSelector = CircularLensSelector()
        val findSupportedPictureSize = findSupportedPictureSize(LensPosition.Back)
        // The lambda ignores the resolutions the library offers and always returns the size found
        // through the legacy Camera API. highestResolution is the fallback when no size was found.
        val backSupportedResolution: Iterable<Resolution>.() -> Resolution? = if (findSupportedPictureSize != null) {
            { Resolution(findSupportedPictureSize.width, findSupportedPictureSize.height) }
        } else {
            highestResolution()
        }
        val configuration = CameraConfiguration(
            jpegQuality = manualJpegQuality(100),
            pictureResolution = backSupportedResolution

        )

        fotoapparat = Fotoapparat(
            context = this,
            view = cameraView,
            scaleType = ScaleType.CenterCrop,
            lensPosition = lensSelector.nextAvailableLensSelector(),
            cameraConfiguration = configuration,
            logger = loggers(logcat()),
            cameraErrorCallback = {
                Timber.tag(javaClass.simpleName).e(it)
            }

        )

        cameraView.setOnClickListener {
            fotoapparat.autoFocus()
        }

        switchCameraBtn.increaseHitRect(dip(24), switchCameraBtn.parent as View)
        switchCameraBtn.setOnClickListener {
            // Advances the selector before reading currentLensPosition, so currentSelector is the
            // lens just requested. Starting from Back, this call yields a Front-first selector and
            // currentLensPosition returns Front.
            val lensPos = lensSelector.nextAvailableLensSelector()
            val currentSelector = lensSelector.currentLensPosition()
            val supportedPictureSize = findSupportedPictureSize(
                if (currentSelector is LensPosition.Front) {
                    LensPosition.Front
                } else {
                    LensPosition.Back
                }
            )
            val selectSupportedResolution: Iterable<Resolution>.() -> Resolution? = if (supportedPictureSize != null) {
                { Resolution(supportedPictureSize.width, supportedPictureSize.height) }
            } else {
                highestResolution()
            }
            val configuration = CameraConfiguration(
                jpegQuality = manualJpegQuality(100),
                pictureResolution = selectSupportedResolution
            )
            // The new configuration carries the picture size looked up for the new lens, since the
            // two cameras can support different sizes.
            fotoapparat.switchTo(lensPos, configuration)
        }

        takePictureBtn.setOnClickListener {
            // Disabled so that repeated taps cannot start overlapping captures. It is enabled
            // again only when no bitmap arrives, because a saved photo finishes the activity.
            takePictureBtn.isEnabled = false
            fotoapparat.takePicture()
                .toBitmap { it }
                .whenDone(object : WhenDoneListener<BitmapPhoto> {
                    override fun whenDone(it: BitmapPhoto?) {
                        processBitmap(it)
                    }
                })
        }
    }

    /**
     * Runs from the capture callback and returns early when the activity is finishing, so no
     * dialog or save starts on a closing screen.
     */
    internal fun processBitmap(bitmapPhoto: BitmapPhoto?) {
        if (isFinishing) return
        val photo: Bitmap = bitmapPhoto?.bitmap ?: run {
            // A null photo or bitmap leaves nothing to save, so the button is enabled again for
            // another try.
            takePictureBtn.isEnabled = true
            return
        }
        // The dialog cannot be cancelled, so it blocks input until the save callback dismisses it.
        ProgressDialog(this).apply {
            setMessage(getString(R.string.general_in_progress))
            setCancelable(false)
            show()
        }.let { progress ->
            Single.fromCallable {
                var outputStream: OutputStream? = null
                var createOutputStream = false
                try {
                    outputStream = contentResolver.openOutputStream(payload.pictureUri)
                    val bmpSize = BitmapCompat.getAllocationByteCount(photo)
                    // Lower the JPEG quality proportionally for bitmaps above the size limit
                    var jpegQuality = 100
                    // Example: at 4 bytes per pixel, a 1920x1080 bitmap allocates 8,294,400 bytes,
                    // so quality becomes (100 * 4,194,304 / 8,294,400).toInt() = 50. A 1280x720
                    // bitmap allocates 3,686,400 bytes and keeps 100.
                    if (bmpSize > MAX_PICTURE_SIZE) {
                        jpegQuality = (100f * MAX_PICTURE_SIZE / bmpSize).toInt()
                    }
                    // In portrait the bitmap is turned a quarter turn, counterclockwise for the
                    // front lens and clockwise for the back, which swaps its width and height. The
                    // direction comes from the preferred lens in currentLensPosition. The final
                    // true enables filtering.
                    val bitmap = if (isInPortraitMode()) {
                        val matrix = Matrix()
                        if (lensSelector.currentLensPosition() is LensPosition.Front) {
                            matrix.postRotate(-90F)
                        } else {
                            matrix.postRotate(90F)
                        }
                        Bitmap.createBitmap(
                            photo,
                            0,
                            0,
                            photo.width,
                            photo.height,
                            matrix,
                            true
                        )
                    } else {
                        photo
                    }

                    createOutputStream = bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        jpegQuality, outputStream
                    )
                    outputStream?.flush()
                } catch (e: IOException) {
                    Timber.d(e)
                    createOutputStream = false
                } finally {
                    try {
                        // Closed in its own try so that a failing close is only logged and does
                        // not change the emitted result.
                        outputStream?.close()
                    } catch (e: IOException) {
                        Timber.d(e)
                    }
                }
                createOutputStream
            }.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The dialog is dismissed only if it is still showing. The result is then set
                    // and the activity finishes whether or not the save succeeded.
                    if (progress.isShowing) {
                        progress.dismiss()
                    }
                    // Both outcomes carry the result intent, so the caller receives sourceWidgetId
                    // even when the save failed.
                    setResult(if (it) Activity.RESULT_OK else Activity.RESULT_CANCELED, createResultIntent())
                    finish()
                }.addTo(disposables)
        }
    }

    internal fun createResultIntent(): Intent {
        return Intent()
            .putExtra("source_widget_id", payload.sourceWidgetId)
    }

    /**
     * Opens the chosen camera through the legacy Camera API only to read its supported picture
     * sizes, and releases it in finally. Any exception, such as a failed open, is logged and
     * yields null, which makes callers fall back to highestResolution.
     */
    private fun findSupportedPictureSize(nextLensPosition: LensPosition): Camera.Size? {
        var camera: Camera? = null
        var supportedPictureSize: Camera.Size? = null
        try {
            if (nextLensPosition is LensPosition.Back) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK)
            } else {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT)
            }
            // Sorted ascending by width, then height, so lastOrNull below picks the widest size
            // not above PREFERRED_WIDTH.
            val sizes = camera?.parameters?.supportedPictureSizes
                ?.sortedWith(compareBy<Camera.Size>({ it.width }, { it.height }))
            // Prefer the exact preferred size, then the largest one not wider than it, then the smallest one
            supportedPictureSize = sizes?.firstOrNull {
                (it.width == PREFERRED_WIDTH && it.height == PREFERRED_HEIGHT)
            } ?: sizes?.lastOrNull {
                // Example: with 640x480, 1280x960 and 1920x1080 there is no 1280x720, so 1280x960
                // is chosen. With only 1920x1080 and 4000x3000, the smallest, 1920x1080, is used.
                it.width <= PREFERRED_WIDTH
            } ?: sizes?.firstOrNull()
        } catch (e: Exception) {
            Timber.tag(javaClass.simpleName).d(e)
        } finally {
            camera?.release()
        }
        return supportedPictureSize
    }

    override fun onStart() {
        super.onStart()
        if (::fotoapparat.isInitialized) {
            fotoapparat.start()
        }
    }

    override fun onStop() {
        super.onStop()
        if (::fotoapparat.isInitialized) {
            fotoapparat.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops a pending save's result, so setResult and finish are not called after
        // the activity is destroyed.
        disposables.clear()
    }

    private fun drawPassportPhotoType() {
        captionTv.setText(R.string.photo_passport_area)
        maskIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.photo_type_passport_mask))
    }

    private fun drawRegistrationPhotoType() {
        captionTv.setText(R.string.photo_passport_reg_area)
        maskIv.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.photo_type_registration_mask))
    }

    /**
     * Alternates between the back and front lens. Each nextAvailableLensSelector call captures the
     * current index and then advances it. The returned function picks the indexed lens if the
     * device lists it, otherwise the other lens, otherwise null.
     */
    private class CircularLensSelector {

        private val lenPositions = listOf(LensPosition.Back, LensPosition.Front)

        private var lensIndex = 0

        fun currentLensPosition(): LensPosition {
            // With two entries, (lensIndex + 1) % 2 equals the index captured by the last
            // nextAvailableLensSelector call, so this returns the lens last requested: Back after
            // the first call and Front after the second. It reports the preferred lens, not one
            // the library fell back to.
            return lenPositions[(lensIndex + 1) % lenPositions.size]
        }

        fun nextAvailableLensSelector(): (Iterable<LensPosition>) -> LensPosition? {
            val index = lensIndex
            lensIndex++
            return { allAvailableLenses: Iterable<LensPosition> ->
                val mainLensPosition = lenPositions[index % lenPositions.size]
                allAvailableLenses.firstOrNull { it == mainLensPosition }
                    ?: allAvailableLenses.firstOrNull { it == lenPositions[(index + 1) % lenPositions.size] }
            }
        }
    }
}
