/*
 * A Cicerone navigator for one fragment container, which a host also binds to a role as its
 * RoleBoundNavigator. applyCommands queues any batch that arrives while another is running, then
 * runs the queued batches in order. Each batch flushes pending transactions, applies only
 * SimpleScreenCommands, and tells every listener the container's fragment, the bound role and the
 * frame spec. Screen state lives in the FragmentManager: fragment tags and back stack entry names
 * are screen keys. forward and newRoot compare these keys with the incoming screen to apply the
 * same-screen policy.
 */
package com.meldalor.navigation.commons.cicerone

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.config.BackConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.command.SimpleScreenCommand
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Command

/**
 * Applies SimpleScreenCommands to one fragment container: fragment screens replace each other in
 * the container, each forward step on the back stack under its screen key; activity screens are
 * started; dialog screens are shown and hidden by their tag. Leaving the root screen, by back or
 * exit (as Cicerone's exit, a step back), calls mainContentCallback.
 */
class SimpleCiceroneNavigator(
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val mainContentCallback: () -> Unit,
    val isTablet: Boolean,
) : RoleBoundNavigator, Navigator {

    /**
     * Set by bind and cleared by unbind; applyNow reports Primary while it is null.
     */
    override var boundRole: ScreenRole? = null
        private set

    /**
     * Kept after unbind; only bind replaces it.
     */
    private var frameSpec: ScreenFrameSpec = ScreenFrameSpec()

    private var listeners: Set<NavigatorTransactionListener> = emptySet()

    /** Called when back or exit leaves the root screen (after mainContentCallback). */
    var onRootLeft: (() -> Unit)? = null

    override fun bind(role: ScreenRole, frameSpec: ScreenFrameSpec) {
        boundRole = role
        this.frameSpec = frameSpec
    }

    override fun unbind() {
        boundRole = null
    }

    override fun setTransactionListeners(listeners: Set<NavigatorTransactionListener>) {
        // A copy is kept, so later changes to the caller's set do not change who is notified.
        this.listeners = listeners.toSet()
    }

    /**
     * The root fragment is set without a back stack entry, so a single root screen gives false.
     */
    override fun isBackNavigationAvailable(): Boolean = fragmentManager.backStackEntryCount > 0

    /** Commands sent while earlier ones are applied (a screen being shown hides the progress dialog) wait for them. */
    private var applying = false
    private val deferred = ArrayDeque<Array<out Command>>()

    override fun applyCommands(commands: Array<out Command>) {
        // A call made during applyNow, for example from a listener or a fragment callback, is
        // queued instead of interleaving with the running batch.
        if (applying) {
            deferred.addLast(commands)
            return
        }
        applying = true
        try {
            applyNow(commands)
        } finally {
            // Cleared in finally, so a batch that throws does not make every later batch wait.
            applying = false
        }
        // Takes one queued batch, and the recursive call takes the next. Example: if batch A's
        // listener sends B and then C, A finishes, then B runs, then C.
        deferred.removeFirstOrNull()?.let(::applyCommands)
    }

    private fun applyNow(commands: Array<out Command>) {
        val role = boundRole ?: ScreenRole.Primary()
        // Flushing first makes the back stack and the container's fragment reflect earlier
        // asynchronous commits before any command reads them.
        fragmentManager.executePendingTransactions()
        for (command in commands) {
            if (command is SimpleScreenCommand) applyCommand(command)
        }
        fragmentManager.executePendingTransactions()
        val topmostFragment: Fragment? = if (containerId != 0) fragmentManager.findFragmentById(containerId) else null
        for (listener in listeners) {
            // isAtRoot is true exactly when the back stack is empty.
            listener.onTransactionPerformed(fragmentManager.backStackEntryCount == 0, topmostFragment, role, frameSpec)
        }
    }

    private fun applyCommand(command: SimpleScreenCommand) {
        when (command) {
            is SimpleScreenCommand.Forward -> forward(command.screen, command.policy)
            is SimpleScreenCommand.NewRoot -> newRoot(command.screen, command.policy)
            is SimpleScreenCommand.Replace -> replace(command.screen)
            is SimpleScreenCommand.BackTo -> backTo(command.screens, command.config)
            SimpleScreenCommand.Back -> back()
            SimpleScreenCommand.Exit -> back()
            is SimpleScreenCommand.ShowDialog -> {
                val tag = command.screen.getTag()
                // A dialog whose tag is already present is not shown twice. showNow adds it at
                // once, so a later ShowDialog in the same batch sees it.
                if (fragmentManager.findFragmentByTag(tag) == null) {
                    command.screen.createDialogFragment().showNow(fragmentManager, tag)
                }
            }
            is SimpleScreenCommand.HideDialog -> {
                (fragmentManager.findFragmentByTag(command.screen.getTag()) as? DialogFragment)?.dismissNow()
            }
        }
    }

    private val topFragment: Fragment?
        get() = if (containerId != 0) fragmentManager.findFragmentById(containerId) else null

    /**
     * Fragments are added with their screen key as tag, so this is the current screen's key. It is
     * null when the container is empty or containerId is 0.
     */
    private val topScreenKey: String?
        get() = topFragment?.tag

    private fun forward(screen: AppScreen<*>, policy: OverrideSameScreenPolicy) {
        when (screen) {
            is AppScreen.ActivityScreen<*> -> startActivity(screen)
            is AppScreen.FragmentScreen<*, *> -> {
                val key = screen.getScreenKey()
                val top = topScreenKey
                when {
                    top == null -> setRootFragment(screen)
                    // A different key, or OpenOnTop, pushes a new entry. Example: with A on top,
                    // forwarding A with Replace swaps A in place, and with DoNothing leaves it.
                    top != key || policy == OverrideSameScreenPolicy.OpenOnTop -> addFragment(screen)
                    policy == OverrideSameScreenPolicy.Replace -> replace(screen)
                    else -> Unit
                }
            }
        }
    }

    private fun newRoot(screen: AppScreen<*>, policy: OverrideSameScreenPolicy) {
        when (screen) {
            is AppScreen.ActivityScreen<*> -> {
                startActivity(screen)
                mainContentCallback()
            }
            is AppScreen.FragmentScreen<*, *> -> {
                // Pops every entry first. The root then stays only when its key matches and the
                // policy is DoNothing.
                backToRoot()
                if (topScreenKey != screen.getScreenKey() || policy != OverrideSameScreenPolicy.DoNothing) {
                    setRootFragment(screen)
                }
            }
        }
    }

    private fun replace(screen: AppScreen<*>) {
        when (screen) {
            is AppScreen.ActivityScreen<*> -> {
                startActivity(screen)
                mainContentCallback()
            }
            is AppScreen.FragmentScreen<*, *> -> {
                // With entries, the top one is popped and the new screen pushed, so depth is
                // unchanged; with none, the root fragment is replaced.
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStackImmediate()
                    addFragment(screen)
                } else {
                    setRootFragment(screen)
                }
            }
        }
    }

    /**
     * Back to the topmost of the screens: kept with EXCLUSIVE, taken off too with INCLUSIVE. No
     * screens, or none on the back stack, means back to the root.
     */
    private fun backTo(screens: Array<AppScreen<*>>, config: BackConfig) {
        val keys = screens.map { it.getScreenKey() }.toSet()
        // Searched from the top down, so the topmost match wins. Example: entries [A, B, C] with
        // screen A leave [A] with EXCLUSIVE and [] with INCLUSIVE.
        val index = (fragmentManager.backStackEntryCount - 1 downTo 0)
            .firstOrNull { fragmentManager.getBackStackEntryAt(it).name in keys }
        if (index == null) {
            backToRoot()
            return
        }
        val name = fragmentManager.getBackStackEntryAt(index).name
        val flags = if (config.strategy == BackConfig.Strategy.INCLUSIVE) FragmentManager.POP_BACK_STACK_INCLUSIVE else 0
        fragmentManager.popBackStackImmediate(name, flags)
    }

    private fun back() {
        // At the root the container itself is left: mainContentCallback runs first, then
        // onRootLeft.
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStackImmediate()
        } else {
            mainContentCallback()
            onRootLeft?.invoke()
        }
    }

    private fun backToRoot() {
        if (fragmentManager.backStackEntryCount > 0) {
            val first = fragmentManager.getBackStackEntryAt(0)
            // Popping the first entry inclusively removes every entry, which leaves the root
            // fragment on top.
            fragmentManager.popBackStackImmediate(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private fun setRootFragment(screen: AppScreen.FragmentScreen<*, *>) {
        // With no back stack entry the new root cannot be popped, and commitNow puts it in place
        // before returning.
        fragmentManager.beginTransaction()
            .replace(containerId, screen.createFragment(), screen.getScreenKey())
            .commitNow()
    }

    private fun addFragment(screen: AppScreen.FragmentScreen<*, *>) {
        val key = screen.getScreenKey()
        // The key is both tag and entry name, as topScreenKey and backTo expect. The pending
        // transactions are executed so the push is applied before the method returns.
        fragmentManager.beginTransaction()
            .replace(containerId, screen.createFragment(), key)
            .addToBackStack(key)
            .commit()
        fragmentManager.executePendingTransactions()
    }

    private fun startActivity(screen: AppScreen.ActivityScreen<*>) {
        val intent = screen.getActivityIntent(activity)
        val requestCode = screen.getRequestCode()
        if (requestCode != null) {
            // The activity reads only the PIN screens' results (NavigatorActivity: 3 and 4); any
            // other for-result screen (the web page's camera, 5) is read by the fragment that
            // asked, so it is started from the container's current fragment: androidx's
            // Fragment.startActivityForResult hands the result to that fragment's onActivityResult.
            val fragment = topFragment
            // With an empty container the activity starts it, even for a code it does not read.
            if (requestCode !in ACTIVITY_REQUEST_CODES && fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        } else {
            activity.startActivity(intent)
        }
    }

    private companion object {
        /** The request codes whose results the activity itself reads (NavigatorActivity's PIN screens). */
        val ACTIVITY_REQUEST_CODES = setOf(3, 4)
    }
}
