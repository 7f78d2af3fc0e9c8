package com.solrerix.ui.core.theme

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.solrerix.data.theme.api.IThemeRepository
import javax.inject.Inject

/**
 * An activity drawn in the theme chosen now: the repository must be injected before onCreate.
 */
abstract class BaseThemedActivity : AppCompatActivity() {

    @Inject
    lateinit var themeRepository: IThemeRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(themeRepository.currentTheme.styleResId)
        super.onCreate(savedInstanceState)
    }
}
