/*
 * Builds the design system's button and notification toast inside a Robolectric activity and
 * checks what reaches their inner views. The button test passes XML attributes by name and reads
 * the inner MaterialButton and ProgressBar by id. It then turns isInProgress on and off, checking
 * the text, the enabled state and the spinner each time. The toast test calls show twice, then
 * hide and show again, and advances the main looper's clock between steps so the fades can run. It
 * then checks alpha and visibility.
 */
package ru.zalvovik.mobile.designsystem.component

import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.zalvovik.mobile.designsystem.R
import java.time.Duration

/**
 * The design system's button inside an activity: its XML attributes (styleable, enum), its own
 * merge layout, and the colours and dimensions of the resource table reach the inner views. Also
 * the notification toast's fades.
 */
@RunWith(RobolectricTestRunner::class)
class CpButtonComponentTest {

    @Test
    fun secondaryButtonFromXmlAttributesShowsTitleInThemeColoursAndKeepsItThroughProgress() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The attributes are given as a layout file would give them, so the enum attribute arrives
        // as its name "secondary" and must map to Type.SECONDARY.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.cp_button_type, "secondary")
            .addAttribute(R.attr.cp_button_title, "Pay")
            .build()

        val component = CpButtonComponent(activity, attrs)
        activity.setContentView(component)

        val button = component.findViewById<MaterialButton>(R.id.button)
        val progress = component.findViewById<ProgressBar>(R.id.button_progress)
        assertEquals(CpButtonComponent.Type.SECONDARY, component.type)
        assertEquals("Pay", button.text.toString())
        // The expected colours and height are read from the same resources the component uses, so
        // these asserts follow the resource table and not fixed numbers.
        assertEquals(ContextCompat.getColor(activity, R.color.cp_text_primary), button.currentTextColor)
        assertEquals(
            ContextCompat.getColor(activity, R.color.cp_background_secondary_button),
            button.backgroundTintList!!.defaultColor
        )
        assertEquals(
            activity.resources.getDimensionPixelSize(R.dimen.cp_button_height),
            button.layoutParams.height
        )
        assertFalse(progress.isVisible)

        // While in progress the title is blanked and the component is disabled. Turning progress
        // off must bring back "Pay", so the title has to survive the blanked text.
        component.isInProgress = true
        assertTrue(progress.isVisible)
        assertEquals("", button.text.toString())
        assertFalse(component.isEnabled)

        component.isInProgress = false
        assertEquals("Pay", button.text.toString())
        assertTrue(component.isEnabled)
    }

    @Test
    fun notificationToastShownAgainDuringAFadeEndsOpaqueAndStillClosesOnTheCloseButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val toast = CpNotificationToastComponent(activity, null)
        activity.setContentView(toast)
        // Each call advances the main looper's clock by 300 ms, which runs posted animation frames
        // and delayed callbacks due by then.
        val frames = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) }

        // Each second call comes while the first one's fade is under way.
        toast.show("Saved", enableAutoHide = false)
        // This call lands mid-fade. Alpha 1 afterwards means a repeated show must not leave the
        // toast at a partial alpha.
        toast.show("Saved", enableAutoHide = false)
        frames()
        assertEquals(1f, toast.alpha)

        // A show right after a hide must win over the hide's fade, so the toast is still VISIBLE
        // once the frames have run.
        toast.hide()
        toast.show("Saved again", enableAutoHide = false)
        frames()
        assertEquals(View.VISIBLE, toast.visibility)

        // After the interrupted fades, the inner close circle must still hide the toast
        // completely, down to GONE.
        toast.findViewById<View>(R.id.close_button_circle).performClick()
        frames()
        assertEquals(View.GONE, toast.visibility)
    }
}
