/*
 * Shows the sheet built by BankDialogProvider in a themed host activity, clicks one of its buttons
 * and returns the value delivered to the fragment result listener under RESULT_KEY. The listener
 * is registered before the sheet is shown, so the result is caught. The test also checks that the
 * description contains the bank name and that the sheet is dismissed after the click. Each call to
 * choose() starts a new activity.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.R

/** The bank's skip-confirmation sheet (as `BankDialogProvider` builds it) hands the customer's choice back as a fragment result. */
@RunWith(RobolectricTestRunner::class)
class SkipConfirmationDialogTest {

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The SDK theme is set before super.onCreate, so the sheet's layout inflates with the
            // SDK theme.
            setTheme(R.style.CpTheme_ZalvovikSDK)
            super.onCreate(savedInstanceState)
        }
    }

    @Test
    fun yesSkipsTheConfirmationAndNotNowKeepsIt() {
        assertEquals(SkipConfirmationDialog.SkipConfirmationResult.OK, choose(R.id.yesButton))
        assertEquals(SkipConfirmationDialog.SkipConfirmationResult.NOT_NOW, choose(R.id.notNowButton))
    }

    private fun choose(buttonId: Int): Any? {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        var result: Any? = null
        // The listener is bound to the activity's lifecycle, and the activity is resumed by
        // setup().
        activity.supportFragmentManager.setFragmentResultListener(
            SkipConfirmationDialog.SKIP_CONFIRMATION_DIALOG_REQUEST_KEY, activity,
        ) { _, bundle -> result = bundle.getSerializable(SkipConfirmationDialog.RESULT_KEY) }
        BankDialogProvider("Bank One").createDialog().show(activity.supportFragmentManager, "skip")
        // Idling the main looper lets the pending fragment transaction commit before the sheet's
        // view is looked up.
        ShadowLooper.idleMainLooper()

        val view = activity.supportFragmentManager.findFragmentByTag("skip")!!.requireView()
        assertEquals(
            activity.getString(R.string.cp_sbp_pull_out_skip_confirmation_description_template, "Bank One"),
            view.findViewById<TextView>(R.id.description).text.toString(),
        )
        // The id passed in belongs to a container, and the clickable view inside it has the id
        // R.id.button.
        view.findViewById<View>(buttonId).findViewById<View>(R.id.button).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(activity.supportFragmentManager.findFragmentByTag("skip"))
        // This is null if no result was set before the sheet closed.
        return result
    }
}
