/*
 * Turns router commands into fragment transactions, activity launches and result-launcher calls
 * for one activity, placing every fragment screen into a single container id. routeCommand
 * dispatches on the command type. Forward pushes a screen onto the back stack, replace swaps the
 * top entry, newRoot clears the stack, and back pops an entry and finishes the activity when the
 * stack reads empty. Subclasses can override these and showFragment. They can also hook
 * onFragmentChanging to adjust each transaction, and onActivityNotFound to react when no app can
 * open an intent, which is otherwise ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.content.ActivityNotFoundException
import android.content.Intent
import android.util.Log
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.setFragmentResult

internal open class AndroidxNavigator(
    protected val activity: AppCompatActivity,
    @IdRes
    private val navigationViewRootId: Int,
) : RouterCommandHandler {

    override fun routeCommand(command: RouterCommand) {
        when (command) {
            is ForwardCommand -> forward(command)
            is ScreenWrapper -> replace(command)
            is NewRootCommand -> newRoot(command)
            // Back to the first screen: everything above it is dropped; the first screen itself leaves.
            is NewRootScreenCommand -> if (fragmentManager.backStackEntryCount > 1) fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).id, 0) else activity.finish()
            is BackCommand -> back()
            is ReturnResultCommand -> returnResult(command)
        }
    }

    override fun routeCommands(vararg routerCommand: RouterCommand) {
        // Commands are routed one at a time in the order given.
        routerCommand.forEach {
            routeCommand(it)
        }
    }

    protected open fun forward(command: ForwardCommand) {
        when (val screen = command.screen) {
            is BankAppIntentProvider -> launchActivity(screen)
            is FragmentLaunchRequest<*> -> launchForResult(screen)
            is FragmentScreen -> showFragment(screen, addToBackStack = true)
        }
    }

    private fun launchActivity(screen: BankAppIntentProvider) {
        val activityIntent = screen.createIntent(activity)
        try {
            // When no app can handle the intent, onActivityNotFound is called instead of crashing.
            // Other exceptions still propagate.
            activity.startActivity(activityIntent)
        } catch (ex: ActivityNotFoundException) {
            onActivityNotFound(screen, activityIntent)
        }
    }

    private fun launchForResult(screen: FragmentLaunchRequest<*>) {
        // The last fragment in the manager's list is treated as the caller. It must implement
        // FragmentLauncherProvider and hold a launcher under the screen's key. Each failed check
        // only logs and drops the request.
        val currentFragment =
            fragmentManager.fragments.lastOrNull() ?: kotlin.run {
                Log.wtf(TAG, "No base fragment found")
                return@launchForResult
            }
        if (currentFragment !is FragmentLauncherProvider) {
            Log.wtf(
                TAG,
                "Current fragment doesn' implement HasActivityResultLauncher, it's ${currentFragment.javaClass.name}",
            )
            return
        }
        val launcher = currentFragment.getLauncher(screen.fragmentLauncherKey)
            ?: kotlin.run {
                Log.wtf(
                    TAG,
                    "Couldn't get launcher with key ${screen.fragmentLauncherKey} from fragment ${currentFragment.javaClass.name}",
                )
                return
            }

        try {
            // The launcher's input type is erased here, so the screen's input has to match the
            // contract registered under that key.
            @Suppress("UNCHECKED_CAST")
            (launcher as androidx.activity.result.ActivityResultLauncher<Any>).launch(screen.input)
        } catch (err: ActivityNotFoundException) {
            Log.wtf(TAG, "Couldn't find activity for launchKey = ${screen.fragmentLauncherKey}")
        }
    }

    protected val fragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    protected open fun showFragment(screen: FragmentScreen, addToBackStack: Boolean) {
        val fragment = screen.getInstance()
        val fragmentTransaction = fragmentManager.beginTransaction().apply {
            // onFragmentChanging receives the fragment currently in the container (null if it is
            // empty) and the new fragment before the replace is recorded, so the hook can add to
            // the same transaction.
            setReorderingAllowed(true)
            onFragmentChanging(screen, this, fragmentManager.findFragmentById(navigationViewRootId), fragment)
            replace(navigationViewRootId, fragment)
            if (addToBackStack) {
                addToBackStack(null)
            }
        }
        // commit is applied asynchronously and throws if the activity state has already been
        // saved.
        fragmentTransaction.commit()
    }

    protected open fun replace(command: ScreenWrapper) {
        when (val screen = command.screen) {
            is BankAppIntentProvider -> {
                launchActivity(screen)
                activity.finish()
            }

            is FragmentScreen -> {
                // Popping the top entry before pushing keeps the stack depth unchanged, for
                // example 3 entries stay 3. With an empty stack the screen is simply pushed,
                // giving 1 entry.
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStack()
                }
                showFragment(screen, addToBackStack = true)
            }
        }
    }

    protected open fun newRoot(command: NewRootCommand) {
        when (val screen = command.screen) {
            is BankAppIntentProvider -> {
                launchActivity(screen)
                activity.finish()
            }

            is FragmentScreen -> {
                // A null name with INCLUSIVE pops every back stack entry. The new screen is then
                // added without a stack entry, so back from it finds a count of 0 and finishes the
                // activity.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                showFragment(screen, addToBackStack = false)
            }
        }
    }

    protected open fun back() {
        fragmentManager.popBackStack()
        // The count is read right after an asynchronous pop request, so it can still include the
        // entry being popped. The activity finishes only when the count reads zero.
        if (fragmentManager.backStackEntryCount <= 0) {
            activity.finish()
        }
    }

    private fun returnResult(command: ReturnResultCommand) {
        val currentFragment =
            fragmentManager.fragments.lastOrNull() ?: kotlin.run {
                Log.wtf(TAG, "No base fragment found")
                return@returnResult
            }
        // The result is set from the last fragment under command.key, then back pops that screen
        // so the screen beneath can receive it.
        currentFragment.setFragmentResult(command.key, command.result)
        back()
    }

    /**
     * No-op by default, so an unhandled intent is silently ignored unless a subclass overrides
     * this.
     */
    protected open fun onActivityNotFound(
        screen: BankAppIntentProvider,
        activityIntent: Intent?,
    ) = Unit

    /**
     * Empty by default. Subclasses can add animations or shared elements to the transaction before
     * the replace.
     */
    protected open fun onFragmentChanging(
        screen: FragmentScreen,
        fragmentTransaction: FragmentTransaction,
        currentFragment: Fragment?,
        nextFragment: Fragment,
    ) {
    }

    companion object {
        private const val TAG = "AndroidxNavigator"
    }
}
