package com.solrerix.photo.android.view

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.meldalor.photo.android.R
import com.meldalor.photo.api.data.PhotoType
import com.meldalor.process.commons.fon.ui.view.startTakePhotoIntent
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.io.File
import java.io.FileOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * A document photo as an attachment widget asks for it: the capture screen opened by name frames
 * the passport page, and the picture taken (the stand-in camera's frame) is written to the widget's
 * file and returned to it.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PhotoCaptureTest {

    @Test
    fun aPassportPictureIsWrittenToTheWidgetsFileAndReturnedToTheWidget() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment().also { host.supportFragmentManager.beginTransaction().add(it, "form").commitNow() }
        val file = File(host.cacheDir, "passport.jpg")

        host.startTakePhotoIntent(file, fragment, 7, PhotoType.RU_PASSPORT)
        val started = shadowOf(host).nextStartedActivityForResult
        val capture = Robolectric.buildActivity(PhotoCaptureActivity::class.java, started.intent).setup().get()
        assertEquals(capture.getString(R.string.photo_passport_area), capture.findViewById<TextView>(R.id.caption_tv).text.toString())

        // Robolectric opens file: addresses through java.io internals this JVM keeps closed, so the file's stream is given.
        shadowOf(capture.contentResolver).registerOutputStream(Uri.fromFile(file), FileOutputStream(file))
        capture.findViewById<View>(R.id.take_picture_btn).performClick()
        awaitFinishing(capture)

        assertTrue(capture.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
        assertEquals(7, shadowOf(capture).resultIntent.getIntExtra("source_widget_id", -1))
        assertTrue(file.length() > 0)
    }

    @Test
    fun aPictureStillBeingWrittenWhenTheUserLeavesIsReturnedOnceItIsWritten() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment().also { host.supportFragmentManager.beginTransaction().add(it, "form").commitNow() }
        val file = File(host.cacheDir, "passport.jpg")
        host.startTakePhotoIntent(file, fragment, 7, PhotoType.RU_PASSPORT)
        val controller = Robolectric.buildActivity(PhotoCaptureActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup()
        val capture = controller.get()
        shadowOf(capture.contentResolver).registerOutputStream(Uri.fromFile(file), FileOutputStream(file))

        capture.findViewById<View>(R.id.take_picture_btn).performClick()
        // The picture reaches the screen and its writing starts; then the user leaves.
        while (ShadowDialog.getLatestDialog() == null) shadowOf(Looper.getMainLooper()).runOneTask()
        controller.pause().stop()
        awaitFinishing(capture)

        assertTrue(capture.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
    }

    /** The picture is written off the main thread; the screen closes when it is done. */
    private fun awaitFinishing(capture: Activity) = repeat(250) {
        if (!capture.isFinishing) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
