package com.meldalor.navigation.commons.screen.manager

import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig
import kotlin.reflect.KClass

/**
 * Default configs keyed by the payload's exact class; a later registration for a class replaces
 * the earlier one. A payload without an entry opens as a primary forward screen, or fails when
 * the manager is strict.
 */
class ScreenConfigManager(private val isStrict: Boolean) : IScreenConfigManager {

    private val configs = HashMap<KClass<out BaseScreenPayload>, () -> ScreenConfig>()

    override fun <P : BaseScreenPayload> registerDefaultScreenConfig(payloadClass: KClass<P>, config: () -> ScreenConfig) {
        configs[payloadClass] = config
    }

    override fun getDefaultScreenConfig(payload: BaseScreenPayload): ScreenConfig {
        val config = configs[payload::class]
        return when {
            config != null -> config()
            isStrict -> throw IllegalArgumentException(
                "Default screen config for payload ${payload.javaClass.canonicalName} has not been registered"
            )
            else -> ScreenConfig.primaryForward
        }
    }
}
