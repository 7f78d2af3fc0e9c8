package com.solrerix.app.di

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.feature.settings.impl.fon.ui.viewmodel.SelectLocaleViewModel
import com.meldalor.feature.settings.impl.fon.ui.widget.locale.LocaleItemVO
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The language picker's view model as the graph makes it (SettingsGraph) over the app's locale
 * manager: a highlighted language becomes the app's language on submit, or when the picker closes.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class SelectLocaleTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val component = BettingAppComponent.of(app)

    private fun viewModel(): SelectLocaleViewModel {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[SelectLocaleViewModel::class.java]
    }

    private fun SelectLocaleViewModel.rows() =
        localePickerState.value.orEmpty().filterIsInstance<LocaleItemVO>()

    private fun localeManager() = component.applicationGraph.localeManagerProvider.get()

    private fun other(viewModel: SelectLocaleViewModel) = viewModel.rows().first { !it.isSelected }.localeState

    @Test
    fun `a language chosen and submitted becomes the app's language`() {
        val viewModel = viewModel()
        assertEquals(listOf("ru", "en"), viewModel.rows().map { it.localeState.localeTag })
        val before = localeManager().locale.language
        val chosen = other(viewModel)

        viewModel.onLocaleSelected(chosen)
        // Choosing only moves the highlight.
        assertEquals(listOf(chosen.localeTag), viewModel.rows().filter { it.isSelected }.map { it.localeState.localeTag })
        assertEquals(before, localeManager().locale.language)

        viewModel.onSubmitClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(chosen.locale.language, localeManager().locale.language)
    }

    @Test
    fun `closing the picker applies the highlighted language`() {
        val viewModel = viewModel()
        val chosen = other(viewModel)

        viewModel.onLocaleSelected(chosen)
        viewModel.onClose()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(chosen.locale.language, localeManager().locale.language)
    }
}
