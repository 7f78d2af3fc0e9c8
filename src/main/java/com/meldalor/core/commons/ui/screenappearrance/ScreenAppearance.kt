package com.meldalor.core.commons.ui.screenappearrance

import android.os.Parcelable
import android.view.View
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.core.api.ui.theme.IAppTheme
import com.meldalor.core.commons.ui.contract.CeilingViewProvider
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * Represents what appearance app-bars have when current screen is shown.
 *
 * App-bar is either status-bar or nav-bar.
 *
 * Appearance of status-bar can be either opaque with single color or transparent,
 * with optional 'ceiling' on top.
 *
 * Appearance of nav-bar is opaque with single color.
 *
 * Both nav-bar and status-bar have their own ways to adapt their colors for light-mode,
 * some in one way in others in different.
 * And so [ScreenAppearance] is bundled with [ILightModeResolver], which determines
 * light-mode from currently selected [IAppTheme].
 */
@Parcelize
data class ScreenAppearance(
    val statusBarAppearance: StatusBarAppearance,
    val navBarAppearance: NavBarAppearance,

    /**
     * Makes appearances work even in light modes.
     */
    val lightModeResolver: ILightModeResolver,
) : Parcelable {

    /**
     * A way to determine if currently applied [IAppTheme] is in light-mode.
     * Bundled with [ScreenAppearance]s to make them support both dark-mode and light-mode.
     */
    fun interface ILightModeResolver : Serializable {
        /**
         * Lambdas are stored inside a Parcelable, so the resolver and anything it captures must
         * survive Java serialization.
         */
        fun isInLightMode(theme: IAppTheme): Boolean
    }

    /**
     * Represents what opaque nav-bar looks like when screen is shown.
     */
    sealed class NavBarAppearance : Parcelable {
        @Parcelize
        data class Opaque(val color: IColorVO) : NavBarAppearance()
    }

    /**
     * Represents what status-bar looks like when screen is shown.
     */
    sealed class StatusBarAppearance : Serializable {
        /**
         * Parcelize writes this hierarchy through Java serialization, so every field value must
         * itself be serializable at runtime.
         */
        data class Opaque(val color: IColorVO) : StatusBarAppearance()

        /**
         * After a restore, Plain may come back as a different instance, so match it with `is`
         * rather than identity; WithCeilingView compares by identity.
         */
        sealed class Transparent : StatusBarAppearance() {
            // without ceiling
            object Plain : Transparent()

            // with ceiling
            /** @see CeilingViewProvider  */
            class WithCeilingView<V : View>(val provider: CeilingViewProvider<V>) : Transparent()
        }
    }
}
