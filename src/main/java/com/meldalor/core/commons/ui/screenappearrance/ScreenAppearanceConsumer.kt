package com.meldalor.core.commons.ui.screenappearrance

/**
 * Applies the appearance of the topmost screen to the bars (the host activity).
 */
fun interface ScreenAppearanceConsumer {
    fun acceptScreenAppearance(screenAppearance: ScreenAppearance)
}
