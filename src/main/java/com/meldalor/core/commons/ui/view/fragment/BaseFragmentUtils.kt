/*
 * Builds the optional view shown behind the status bar for a fragment, picked by the screen
 * appearance's status bar setting. A plain transparent bar gets no view, a transparent bar with a
 * provider gets whatever that provider returns, and an opaque bar gets a colored rectangle only
 * when the frame spec allows affecting the status bar.
 */
package com.meldalor.core.commons.ui.view.fragment

import android.content.Context
import android.view.View

import com.meldalor.core.commons.ui.screenappearrance.ScreenAppearance
import com.meldalor.core.commons.ui.widget.ColoredRectangleWidget
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec

object BaseFragmentUtils {

    /**
     * Generated once, on first access, and then reused for every opaque ceiling view, so callers
     * can look that view up by this id.
     */
    val ceilingViewId: Int by lazy { View.generateViewId() }

    fun createCeilingView(context: Context, screenFrameSpec: ScreenFrameSpec, screenAppearance: ScreenAppearance?): View? {
        // A null appearance or a null status bar appearance also yields null.
        return screenAppearance?.statusBarAppearance?.let { appearance ->
            when (appearance) {
                is ScreenAppearance.StatusBarAppearance.Transparent.Plain -> null
                is ScreenAppearance.StatusBarAppearance.Transparent.WithCeilingView<*> -> {
                    createCeilingViewWithProvider(context, appearance)
                }
                is ScreenAppearance.StatusBarAppearance.Opaque -> {
                    createOpaqueCeilingView(context, screenFrameSpec, appearance)
                }
            }
        }
    }

    private fun createCeilingViewWithProvider(context: Context, appearance: ScreenAppearance.StatusBarAppearance.Transparent.WithCeilingView<*>): View? {
        return appearance.provider.getCeilingView(context)
    }

    private fun createOpaqueCeilingView(context: Context, screenFrameSpec: ScreenFrameSpec, appearance: ScreenAppearance.StatusBarAppearance.Opaque): View? {
        // When the screen may not affect the status bar, no view is made even though the bar is
        // opaque.
        return if (!screenFrameSpec.canAffectStatusBar) null else {
            ColoredRectangleWidget(context).apply {
                id = ceilingViewId
                color = appearance.color.get(context)
            }
        }
    }
}
