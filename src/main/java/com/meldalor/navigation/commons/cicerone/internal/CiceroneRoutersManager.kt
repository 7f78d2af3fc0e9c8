/*
 * Tracks, for each screen role, the bundle that the factory supplies and the navigator bound to
 * it. A priority queue of the bound bundles decides which role is current, and router or navigator
 * lookups made without a role use that current role. A navigator must first be registered with
 * bindNavigator. After that, setNavigator attaches it to the bundle's holder, removeNavigator
 * detaches it, and unbindNavigator drops it. One listener set is shared, and every navigator is
 * handed that set again whenever it changes.
 */
package com.meldalor.navigation.commons.cicerone.internal

import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.base.BaseCiceroneRouter
import java.util.HashMap
import java.util.HashSet
import java.util.PriorityQueue
import java.util.Queue
import ru.terrakok.cicerone.Navigator

class CiceroneRoutersManager(
    private val bundleFactory: ICiceroneBundleFactory
) : INavigable {

    // Bundles with the highest priority come first
    private val bundlesQueue: Queue<CiceroneBundle> = PriorityQueue<CiceroneBundle>(2) { bundle, other ->
        other.priority - bundle.priority
    }

    /**
     * Keyed by bundle, so lookups depend on the factory returning an equal bundle for the same
     * role.
     */
    private val navigators: MutableMap<CiceroneBundle, RoleBoundNavigator> = HashMap()

    private val listeners: MutableSet<NavigatorTransactionListener> = HashSet()

    /**
     * If no navigator is bound, this is a fresh Primary role.
     */
    val currentRole: ScreenRole
        get() = bundlesQueue.peek()?.role ?: ScreenRole.Primary()

    fun getRouter(role: ScreenRole? = null): BaseCiceroneRouter {
        return getBundleByRole(role ?: currentRole).router
    }

    fun getNavigator(role: ScreenRole? = null): RoleBoundNavigator? {
        return navigators[getBundleByRole(role ?: currentRole)]
    }

    /**
     * The navigator gets its role, frame and the current listeners before it is stored and queued,
     * so it can become current.
     */
    override fun bindNavigator(role: ScreenRole, frameSpec: ScreenFrameSpec, navigator: RoleBoundNavigator) {
        val bundleByRole = getBundleByRole(role)
        navigator.bind(role, frameSpec)
        navigator.setTransactionListeners(listeners)
        navigators[bundleByRole] = navigator
        bundlesQueue.add(bundleByRole)
    }

    override fun setNavigator(role: ScreenRole) {
        val bundleByRole = getBundleByRole(role)
        val navigator = navigators[bundleByRole]
        // Passes null when nothing is bound for the role. A bound navigator must also be a
        // Cicerone Navigator, or the cast throws.
        bundleByRole.navigatorHolder.setNavigator(navigator as Navigator?)
    }

    override fun removeNavigator(role: ScreenRole) {
        getBundleByRole(role).navigatorHolder.removeNavigator()
    }

    override fun unbindNavigator(role: ScreenRole) {
        val bundleByRole = getBundleByRole(role)
        // The bundle leaves the queue first, so currentRole moves to the next-highest bound role.
        bundlesQueue.remove(bundleByRole)
        navigators[bundleByRole]?.unbind()
        navigators.remove(bundleByRole)
    }

    override fun addTransactionListener(listener: NavigatorTransactionListener) {
        listeners.add(listener)
        // Re-sends the updated set to every bound navigator; navigators bound later get it in
        // bindNavigator.
        for (navigator in navigators.values) {
            navigator.setTransactionListeners(listeners)
        }
    }

    override fun removeTransactionListener(listener: NavigatorTransactionListener) {
        listeners.remove(listener)
        for (navigator in navigators.values) {
            navigator.setTransactionListeners(listeners)
        }
    }

    private fun getBundleByRole(role: ScreenRole): CiceroneBundle {
        return bundleFactory.getBundleForRole(role)
    }
}
