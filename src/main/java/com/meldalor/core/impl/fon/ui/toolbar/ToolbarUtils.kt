/*
 * Builds and configures fragment toolbars from the screen role and whether the device is a tablet.
 * createToolbar inflates a layout and wires navigation, and decorateToolbar then fills in the
 * title, subtitle or a custom view. adjustToolbarNavigation picks the navigation icon and click
 * action, and locks the host drawer while a back or close icon is shown.
 */
package com.meldalor.core.impl.fon.ui.toolbar

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import androidx.appcompat.widget.Toolbar
import androidx.core.view.iterator
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.solrerix.ui.core.common.ext.removeFromParent
import com.meldalor.core.commons.ui.contract.OnBackPressedHandler
import com.meldalor.core.commons.ui.menu.IActionView
import com.meldalor.core.impl.fon.R
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.properties.ScreenRole
import android.view.Menu

internal object ToolbarUtils {

    fun createToolbar(
        fragment: Fragment,
        isTablet: Boolean,
        role: ScreenRole,
        toolbarParams: ToolbarParams,
        router: IRouter,
        lifecycleOwner: LifecycleOwner
    ): Toolbar? {
        // Only modal screens on tablets get the bottom-sheet layout; primary screens and phone
        // modals share the base layout. Inflating with a null root leaves layout params to whoever
        // adds the toolbar. A root that is not a Toolbar makes the method return null.
        val toolbar = when (role) {
            is ScreenRole.Primary -> {
                fragment.layoutInflater.inflate(R.layout.toolbar_base_fragment, null) as? Toolbar
            }
            is ScreenRole.Modal -> {
                if (isTablet) {
                    fragment.layoutInflater.inflate(R.layout.toolbar_bottom_sheet, null) as? Toolbar
                } else {
                    fragment.layoutInflater.inflate(R.layout.toolbar_base_fragment, null) as? Toolbar
                }
            }
        } ?: return null

        // Only navigation is wired here, so callers still apply decorateToolbar and the menu
        // helpers to the returned toolbar.
        adjustToolbarNavigation(isTablet, fragment, toolbar, router, role, router.isBackNavigationAvailable(role), toolbarParams.shouldHideNavigationIcon)

        return toolbar
    }

    fun decorateToolbar(context: Context,isTablet: Boolean, toolbar: Toolbar, toolbarParams: ToolbarParams, lifecycleOwner: LifecycleOwner) {
        toolbar.setPadding(0, 0, 0, 0)
        toolbar.subtitle = null

        if (toolbarParams.customLayout != null) {
            // custom layout case
            toolbarParams.customLayout.removeFromParent()
            // The custom view is first detached from its current parent, since a view can have
            // only one parent. It is then inserted at index 0, ahead of the toolbar's other
            // children.
            toolbar.addView(toolbarParams.customLayout, 0)
        } else {
            // simple title&subtitle case
            toolbarParams.title.observe(lifecycleOwner) { toolbar.title = it.get(context) }

            // Title and subtitle are resolved against the context on each emission while the
            // lifecycle owner is active. Without a subtitle source, the subtitle stays null.
            toolbarParams.subtitle?.observe(lifecycleOwner) { toolbar.subtitle = it.get(context) }
        }

    }

    fun inflateOptionsMenu(toolbar: Toolbar, menuId: Int?, listener: Toolbar.OnMenuItemClickListener) {
        // inflateMenu appends to the existing menu, so clearing first stops repeated calls from
        // duplicating items. A null menuId leaves the menu empty and keeps the earlier click
        // listener.
        toolbar.menu?.clear()

        if (menuId != null) {
            toolbar.inflateMenu(menuId)
            toolbar.setOnMenuItemClickListener(listener)
        }
    }

    fun tintOptionsMenu(menu: Menu, tintColor: Int?, isTablet: Boolean, role: ScreenRole) {
        if (tintColor == null) return

        // Modal screens on tablets tint only icons, with a fixed color literal, whatever tintColor
        // holds. Every other case tints icons and IActionView action views with tintColor.
        if (role !is ScreenRole.Primary && isTablet) {
            menu.iterator().forEach {
                it.icon?.setColorFilter(Color.parseColor("#6C6C6C"), PorterDuff.Mode.SRC_IN)
            }
        } else {
            menu.iterator().forEach {
                (it.actionView as? IActionView)?.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
                it.icon?.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }


    fun adjustToolbarNavigation(
        isTablet: Boolean,
        fragment: Fragment,
        toolbar: Toolbar,
        router: IRouter,
        screenRole: ScreenRole,
        isInnerBackNavigationAvailable: Boolean,
        shouldHideNavigationIcon: Boolean
    ) {
        // Returning here skips the drawer entirely, so a lock left by an earlier call stays in
        // place.
        if (shouldHideNavigationIcon) return
        // The drawer is the host activity only if it implements IDrawerHostView; otherwise every
        // drawer call below does nothing.
        val drawer = fragment.activity as? IDrawerHostView
        val isAnyBackNavigationAvailable = router.isBackNavigationAvailable(screenRole) || isInnerBackNavigationAvailable

        if (screenRole is ScreenRole.Primary) {
            // Among primary screens, only a Details spec with back history gets a back arrow and a
            // locked drawer. Any other primary screen shows the menu icon and opens the drawer on
            // click.
            if (screenRole.spec is ScreenRole.Primary.Spec.Details && isAnyBackNavigationAvailable) {
                drawer?.lockDrawer()
                toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
                // Every click handler unlocks the drawer first. The router navigates only if the
                // fragment is an OnBackPressedHandler whose handleBackPressed returns false.
                toolbar.setNavigationOnClickListener {
                    drawer?.unlockDrawer()
                    if (fragment is OnBackPressedHandler) {
                        if (!fragment.handleBackPressed()) {
                            router.back(screenRole) // фрагмент не обработал события, возвращаемся к предыдущему экрану
                        }
                    }
                }
            } else {
                drawer?.unlockDrawer()
                toolbar.setNavigationIcon(R.drawable.ic_toolbar_menu)
                toolbar.setNavigationOnClickListener { drawer?.openDrawer() }
            }
        } else if (screenRole is ScreenRole.Modal) {
            // Modal screens always lock the drawer. With back history, the icon is a back icon
            // that calls router.back; without it, a close icon calls router.exit. Tablets use the
            // dark icon variants, so a tablet modal with no history shows ic_toolbar_close_dark.
            drawer?.lockDrawer()
            if (isTablet) {
                if (isAnyBackNavigationAvailable) {
                    toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black)
                    toolbar.setNavigationOnClickListener {
                        drawer?.unlockDrawer()
                        if (fragment is OnBackPressedHandler) {
                            if (!fragment.handleBackPressed()) {
                                router.back(screenRole) // фрагмент не обработал события, возвращаемся к предыдущему экрану
                            }
                        }
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_toolbar_close_dark)
                    toolbar.setNavigationOnClickListener {
                        drawer?.unlockDrawer()
                        if (fragment is OnBackPressedHandler) {
                            if (!fragment.handleBackPressed()) {
                                router.exit() // фрагмент не обработал события, закрываем экран
                            }
                        }
                    }
                }
            } else {
                if (isAnyBackNavigationAvailable) {
                    toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
                    toolbar.setNavigationOnClickListener {
                        drawer?.unlockDrawer()
                        if (fragment is OnBackPressedHandler) {
                            if (!fragment.handleBackPressed()) {
                                router.back(screenRole) // фрагмент не обработал события, возвращаемся к предыдущему экрану
                            }
                        }
                    }
                } else {
                    toolbar.setNavigationIcon(R.drawable.ic_toolbar_close)
                    toolbar.setNavigationOnClickListener {
                        drawer?.unlockDrawer()
                        if (fragment is OnBackPressedHandler) {
                            if (!fragment.handleBackPressed()) {
                                router.exit() // фрагмент не обработал события, закрываем экран
                            }
                        }
                    }
                }
            }
        }
    }
}
