/*
 * Binds a file-upload view to a field and a FileUploader. It checks that the upload button reports
 * that uploader to the form's callback. The file strip's visibility follows the uploader's
 * contents: adding a real temporary file shows it, and removing that file hides it. The view must
 * get its meta and its uploader before the button is clicked.
 */
package com.meldalor.form.impl.fon.sdklegacy

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.form.impl.fon.R
import com.meldalor.form.impl.fon.sdklegacy.helper.FileManager
import com.meldalor.form.impl.fon.sdklegacy.model.Field
import com.meldalor.form.impl.fon.ui.widget.FormFileUploadView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A support form's file field: its button (the field's caption, else "Attach files") asks the form
 * for a picker for the field's uploader, and the strip of attached files shows while there are any.
 */
@RunWith(RobolectricTestRunner::class)
class FormFileUploadViewTest {
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext(),
        com.meldalor.R.style.Theme_MaterialComponents_DayNight_NoActionBar
    )

    @Test
    fun theButtonAsksForAPickerAndTheAttachedFilesShow() {
        // The uploader's name matches the field's name.
        val uploader = FileUploader("documents", FileManager())
        val view = FormFileUploadView(context)
        val asked = mutableListOf<FileUploader>()
        // The callback only records which uploader each picker request carried.
        view.setCallback(object : FormFileUploadView.Callback {
            override fun showPicker(formUploadView: FormFileUploadView, uploader: FileUploader) { asked += uploader }
        })
        view.setViewMeta(ViewMeta(Gson().fromJson("""{"name":"documents","type":"upload"}""", Field::class.java)))
        view.setFileUploader(uploader)

        val button = view.findViewById<Button>(R.id.upload_btn)
        // The field JSON has no caption, so the button falls back to the attach-files string.
        assertEquals(context.getString(R.string.action_attach_files), button.text.toString())
        button.performClick()
        assertEquals(listOf(uploader), asked)

        // A real file is created on disk so the uploader holds an existing File.
        val scan = File.createTempFile("scan", ".png")
        uploader.appendFile("scan.png", scan)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.files_rcv).visibility)
        // Removing the only file empties the uploader, and the strip goes back to GONE.
        uploader.removeFile(scan)
        assertEquals(View.GONE, view.findViewById<View>(R.id.files_rcv).visibility)
    }
}
