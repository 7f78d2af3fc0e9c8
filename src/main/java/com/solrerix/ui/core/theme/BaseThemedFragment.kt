package com.solrerix.ui.core.theme

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
import android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.solrerix.data.theme.api.IThemeRepository
import com.solrerix.data.theme.api.model.Theme
import com.solrerix.data.theme.api.model.Theme.FbDefault
import com.solrerix.data.theme.api.model.Theme.Fon2DROTS
import com.solrerix.data.theme.api.model.Theme.FonCska
import com.solrerix.data.theme.api.model.Theme.FonDark
import com.solrerix.data.theme.api.model.Theme.FonLight
import com.solrerix.data.theme.api.model.Theme.FonRetro
import com.solrerix.data.theme.api.model.Theme.ParibetDefault
import com.solrerix.data.theme.api.model.Theme.UbDefault
import com.solrerix.ui.core.common.ext.getStatusBarHeight
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.vo.IColorVO
import javax.inject.Inject

/**
 * Lays out every screen as background, status bar strip, toolbar and content; subclasses supply
 * only the content and optional hooks.
 */
abstract class BaseThemedFragment : Fragment() {
    /**
     * Must be injected before onCreateView, since currentTheme reads it and an uninitialized
     * lateinit throws.
     */
    @Inject
    lateinit var themeRepository: IThemeRepository

    protected val currentTheme: Theme get() = themeRepository.currentTheme

    open val navigationBarColor: IColorVO = IColorVO.Attribute(R.attr.color_nav_bg)

    /**
     * Если true, иконки статус бара и кнопки навигационного бара будут тёмными (для светлого фона).
     * Если false, то будет использоваться светлый цвет.
     */
    open val windowLightStatusBar: Boolean = true

    /**
     * Final so the shell layout and window setup always run; screen content goes through
     * onCreateContentView.
     */
    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wrapping with the current theme's style makes attributes such as color_nav_bg in the
        // shell layout resolve against that theme, not the activity's.
        val themedInflater = inflater.cloneInContext(
            ContextThemeWrapper(requireContext(), currentTheme.styleResId)
        )

        return themedInflater.inflate(
            R.layout.f_fragment_base,
            container,
            false
        ).apply {
            val backgroundFrameLayout: FrameLayout = findViewById(R.id.background)
            // Hooks run in a fixed order: background, status bar, toolbar, then content.
            onBackgroundCreated(backgroundFrameLayout)

            val statusBarFrameLayout: FrameLayout = findViewById<FrameLayout>(R.id.status_bar_container)
                .apply {
                    setBackgroundColorAttr(R.attr.color_nav_bg)

                    // Assigning layoutParams back, not just mutating them, makes the view apply
                    // the new size.
                    layoutParams = layoutParams.apply {
                        width = MATCH_PARENT
                        height = requireContext().getStatusBarHeight()
                    }

                    onStatusBarCreated(this)
                }

            val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar).also {
                onToolbarCreated(it)
            }

            val contentFrameLayout: FrameLayout = findViewById(R.id.content)

            // The returned view is added to container, so it must not already have a parent; null
            // leaves the content area empty.
            onCreateContentView(
                inflater = themedInflater,
                container = contentFrameLayout,
                savedInstanceState = savedInstanceState
            )?.let { view ->
                contentFrameLayout.addView(view)
            }

            // These settings change the whole activity window and stay until something else
            // changes them.
            requireActivity().window?.apply {
                // Qualified because inside apply the bare name resolves to
                // Window.navigationBarColor.
                navigationBarColor = this@BaseThemedFragment.navigationBarColor.get(requireContext())
                setStatusBarAndNavigationIconsColor(this)
            }
        }
    }

    /**
     * Вызывается после инициализации фрейм лейаута для бэкграунда.
     * По умолчанию добавляет обложку темы в [background] фрейм лейаут, если у темы есть своя обложка
     * (например, для Fon2DROTS: v_background_2drots.xml).
     * Если для бэкграунда нужно что-то ещё, можно переопределить.
     */
    @CallSuper
    protected open fun onBackgroundCreated(background: FrameLayout) {
        // Exhaustive when, so a new Theme constant will not compile until it maps to a cover
        // layout or null.
        val layoutResId = when (currentTheme) {
            FonLight,
            FonDark,
            FonRetro,
            UbDefault,
            FbDefault -> null

            Fon2DROTS -> R.layout.v_background_2drots
            FonCska -> R.layout.v_background_cska
            ParibetDefault -> R.layout.v_background_pari
        }
        layoutResId?.let {
            background.addView(LayoutInflater.from(requireContext()).inflate(layoutResId, background, false))
        }
    }

    /**
     * Вызывается после инициализации фрейм лейаута для статус бара.
     * Можно переопределить, если нужно дополнительно его сконфигурировать.
     */
    @CallSuper
    protected open fun onStatusBarCreated(statusBar: FrameLayout) {}

    /**
     * Вызывается после инициализации toolbar'а.
     * По умолчанию ничего не делает.
     */
    @CallSuper
    protected open fun onToolbarCreated(toolbar: Toolbar) {}

    /**
     * Создаёт вью контента, которая добавляется в [container].
     */
    abstract fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?

    /**
     * Устанавливает цвет иконок статус бара и кнопок (назад, домой, вывод все приложений на весь экран)
     * навигационного бара.
     * Если windowLightStatusBar равен true, то иконки будут тёмными,
     * если false - светлыми.
     */
    private fun setStatusBarAndNavigationIconsColor(window: Window) {
        // Flags are OR-ed in or masked out so other systemUiVisibility bits survive. Light status
        // icons need API 23 and light navigation icons API 26; older versions are left unchanged.
        if (windowLightStatusBar) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val newValue = window.decorView.systemUiVisibility or SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                window.decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    newValue or SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                } else newValue
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val newValue = window.decorView.systemUiVisibility and SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                window.decorView.systemUiVisibility = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    newValue and SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                } else newValue
            }
        }
    }
}
