/*
 * Renders invalid date data into a TextInputLayout inside a themed Robolectric activity and reads
 * the layout's error after idling the main looper. render passes whether the picker was opened and
 * an ErrorMode. The same renderer serves every call, so each call starts from the error the
 * previous one left.
 */
package com.meldalor.process.commons.fon.ui.bindings.datetime

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.process.commons.fon.ui.bindings.datetime.frontend.renderer.DateTimeTextViewRenderer
import com.meldalor.process.commons.ui.binding.datetime.common.DateTimeTextViewValidationData
import com.meldalor.process.commons.ui.binding.datetime.common.DateTimeTextViewValidationData.IsInvalid.ErrorMode
import com.solrerix.ui.core.common.vo.IStringVO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A date field's error: shown at once, only after the picker was opened, or never (clearing one shown). */
@RunWith(RobolectricTestRunner::class)
class DateTimeTextViewRendererTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get().apply {
        // The theme is set before the TextInputLayout below is constructed from this activity.
        setTheme(AppTheme.FonLight.styleResId)
    }
    private val layout = TextInputLayout(activity)
    /**
     * The field sits in the layout and the layout becomes the activity's content, so the renderer
     * works on attached views.
     */
    private val field = EditText(activity).also { layout.addView(it); activity.setContentView(layout) }
    private val renderer = DateTimeTextViewRenderer(field, layout)

    private fun render(opened: Boolean, mode: ErrorMode): CharSequence? {
        renderer.render(opened, DateTimeTextViewValidationData.IsInvalid(IStringVO.Plain("Too early"), mode))
        // Idling lets an error update posted to the main looper land before the layout is read.
        shadowOf(Looper.getMainLooper()).idle()
        return layout.error
    }

    @Test
    fun theErrorFollowsItsModeAndThePicker() {
        // ALWAYS_AFTER_INITIAL_PICK shows nothing until the picker has been opened; the next call
        // opens it and the error appears.
        assertNull(render(false, ErrorMode.ALWAYS_AFTER_INITIAL_PICK))
        assertEquals("Too early", render(true, ErrorMode.ALWAYS_AFTER_INITIAL_PICK).toString())
        // NEVER clears the error the previous call showed, even with the picker opened.
        assertNull(render(true, ErrorMode.NEVER))
        assertEquals("Too early", render(false, ErrorMode.ALWAYS).toString())
        // IsValid clears the error left by the ALWAYS call.
        renderer.render(false, DateTimeTextViewValidationData.IsValid)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(layout.error)
    }
}
