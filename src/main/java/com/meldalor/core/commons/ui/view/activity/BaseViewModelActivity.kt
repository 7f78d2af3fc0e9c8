package com.meldalor.core.commons.ui.view.activity

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meldalor.core.api.ui.customsplash.ICustomSplashManager
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.ui.view.viewmodel.IViewModel
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.util.Locale
import com.uber.autodispose.ScopeProvider
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Base of the app's activities: the theme, locale and custom-splash managers, and the view model of
 * [viewModelClass], made by the activity's default view model factory on first use and told when
 * the activity starts and stops and when its views are gone. Each activity is created in the
 * locale manager's language (its resources and the default locale).
 */
abstract class BaseViewModelActivity<VM : IViewModel> : AppCompatActivity() {

    @Inject
    lateinit var themeManager: IThemeManager

    @Inject
    lateinit var localeManager: ILocaleManager

    @Inject
    lateinit var customSplashManager: ICustomSplashManager

    abstract val viewModelClass: KClass<out ViewModel>

    /**
     * The scope of subscriptions made by the activity: each ends at the lifecycle event that closes
     * the one it was made in (made in onCreate, it ends in onDestroy; in onStart, in onStop).
     */
    protected val scopeProvider: ScopeProvider by lazy { AndroidLifecycleScopeProvider.from(this) }

    @Suppress("UNCHECKED_CAST")
    protected val viewModel: VM by lazy {
        ViewModelProvider(this)[viewModelClass.java] as VM
    }

    /** Layouts inflated by the activity pass through the font interceptors. */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An activity its graph does not inject (picture in picture) keeps the locale the others set.
        if (this::localeManager.isInitialized) updateLocale(localeManager.locale)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
    }

    override fun onStop() {
        viewModel.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        viewModel.onDestroyView()
        super.onDestroy()
    }

    private fun updateLocale(locale: Locale) {
        Locale.setDefault(locale)
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
