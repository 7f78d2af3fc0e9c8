/*
 * Tests the language picker of an app built from BettingApplication, checking the locale manager
 * from the application graph before and after a choice. One test opens SelectLocaleFragment as a
 * sheet on a FragmentActivity, taps the unchecked language row and confirms. The other drives
 * SelectLocaleViewModel directly, highlighting the unselected locale and closing. Both run the
 * main looper before reading the locale manager.
 */
package com.solrerix.app.di

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import androidx.activity.ComponentActivity
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.meldalor.feature.settings.impl.fon.R
import com.meldalor.feature.settings.impl.fon.ui.view.SelectLocaleFragment
import com.meldalor.feature.settings.impl.fon.ui.widget.locale.LocaleItemWidget
import com.meldalor.settings.api.ui.data.SelectLocalePayload
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.SelectLocaleViewModel
import com.meldalor.feature.settings.impl.fon.ui.widget.locale.LocaleItemVO
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The language picker (its sheet and view model as SettingsGraph makes them) over the app's locale
 * manager: a highlighted language becomes the app's language on submit, or when the picker closes.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class SelectLocaleTest {
    /**
     * Typed as BettingApplication, which the class-level Config makes the application.
     */
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val component = BettingAppComponent.of(app)

    /**
     * The view model comes from the component's factory layered over the activity's default
     * factory.
     */
    private fun viewModel(): SelectLocaleViewModel {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[SelectLocaleViewModel::class.java]
    }

    /**
     * Only the language rows of the picker state; the state may also hold items of other kinds.
     */
    private fun SelectLocaleViewModel.rows() =
        localePickerState.value.orEmpty().filterIsInstance<LocaleItemVO>()

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun localeManager() = component.applicationGraph.localeManagerProvider.get()

    /**
     * The first row that is not selected, in other words a language other than the current one.
     */
    private fun other(viewModel: SelectLocaleViewModel) = viewModel.rows().first { !it.isSelected }.localeState

    @Test
    fun `a language tapped in the sheet and confirmed becomes the app's language`() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val before = localeManager().locale.language
        val sheet = SelectLocaleFragment.instantiate(SelectLocalePayload())
        sheet.show(host.supportFragmentManager, "locale")
        // Rows are read from the dialog's RecyclerView, and only the children laid out as
        // LocaleItemWidget count.
        fun rows() = sheet.dialog?.findViewById<RecyclerView>(R.id.locales_rv)?.children
            ?.filterIsInstance<LocaleItemWidget>()?.toList().orEmpty()
        // The picker is expected to list exactly two languages.
        idleUntil { rows().size == 2 }
        val other = rows().single { !it.findViewById<RadioButton>(R.id.radio_button).isChecked }

        other.performClick()
        idleUntil { other.findViewById<RadioButton>(R.id.radio_button).isChecked }
        // Tapping only moves the highlight.
        assertEquals(before, localeManager().locale.language)

        // The dialog's OK button applies the highlighted language; the looper is then idled so the
        // change goes through.
        sheet.dialog!!.findViewById<View>(R.id.ok_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(before, localeManager().locale.language)
        // With only ru and en on offer, the new language is the one of the two that was not
        // current before.
        assertEquals(listOf("ru", "en").single { it != before }, localeManager().locale.language)
    }

    @Test
    fun `closing the picker applies the highlighted language`() {
        val viewModel = viewModel()
        val chosen = other(viewModel)

        // Highlights the chosen locale and then closes without submitting.
        viewModel.onLocaleSelected(chosen)
        viewModel.onClose()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(chosen.locale.language, localeManager().locale.language)
    }
}
