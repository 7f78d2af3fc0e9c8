/*
 * Creates and caches one Cicerone bundle per role key, each with its own SimpleCiceroneRouter over
 * the shared screens manager. It also assigns each bundle the priority that ranks it among the
 * bound bundles.
 */
package com.meldalor.navigation.commons.cicerone.internal

import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneRouter
import com.meldalor.navigation.commons.screen.manager.IScreensManager
import ru.terrakok.cicerone.Cicerone

/**
 * One bundle per role spec: primary screens at the bottom, modal containers above them by level,
 * dialogs on top.
 */
class CiceroneBundleFactory(
    private val screensManager: IScreensManager
) : ICiceroneBundleFactory {

    private val bundles = HashMap<Any, CiceroneBundle>()

    override fun getBundleForRole(role: ScreenRole): CiceroneBundle {
        // All primary roles share one key, the Primary class, so they get one bundle. Modal roles
        // are keyed by their spec, so equal specs share a bundle that keeps the role it was first
        // created with.
        val key: Any = when (role) {
            is ScreenRole.Primary -> ScreenRole.Primary::class
            is ScreenRole.Modal -> role.spec
        }
        return bundles.getOrPut(key) {
            CiceroneBundle(role, priorityOf(role), Cicerone.create(SimpleCiceroneRouter(screensManager)))
        }
    }

    /**
     * Dialogs outrank containers as long as level stays below Short.MAX_VALUE: the dialog priority
     * is 32768, while a container at level 2 gets 3.
     */
    private fun priorityOf(role: ScreenRole): Int = when (role) {
        is ScreenRole.Primary -> 0
        is ScreenRole.Modal -> when (val spec = role.spec) {
            is ScreenRole.Modal.Spec.InContainer -> 1 + spec.level
            is ScreenRole.Modal.Spec.Dialog -> Short.MAX_VALUE + 1
        }
    }
}
