/*
 * Exercises Router under Robolectric against a real FragmentActivity whose content holds two
 * frames, one for primary pages and one for modal content. setUp maps payload types to screens in
 * a ScreensManager and gets the router from the DI module's provider. Each test then builds a Host
 * whose SimpleCiceroneNavigator drives the activity's FragmentManager. It checks the outcome by
 * reading which PageFragment sits in a frame and how many back stack entries exist. Commands run
 * only after bindNavigator and then setNavigator, and the exit callbacks of the navigators are
 * counted to see when back runs out of screens.
 */
package com.meldalor.navigation.commons

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.ScreenKind
import com.meldalor.dialog.android.creator.BottomSheetDialogCreator
import com.meldalor.navigation.commons.di.RouterModule
import com.meldalor.navigation.commons.di.RouterModule_ProvideRouterImplFactory
import java.lang.reflect.Proxy
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.BaseDialogScreen
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.BackConfig
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.navigation.commons.payload.BlockingProgressPayload
import com.meldalor.navigation.commons.payload.ModalContainerPayload
import com.meldalor.navigation.commons.screen.manager.ScreenConfigManager
import com.meldalor.navigation.commons.screen.manager.ScreensManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouterTest {

    class PagePayload(val name: String) : BaseScreenPayload(ScreenKind.WEB) {
        /**
         * Only the name is written, so createFromParcel rebuilds a payload with the same name; the
         * non-null assertion there throws if the parcel holds a null string.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(name)
        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<PagePayload> {
                override fun createFromParcel(p: Parcel) = PagePayload(p.readString()!!)
                override fun newArray(size: Int) = arrayOfNulls<PagePayload>(size)
            }
        }
    }

    class PageFragment : Fragment() {
        /**
         * Reads back the argument that PageScreen.getFragment stores; requireArguments throws for
         * a PageFragment created without arguments.
         */
        val name get() = requireArguments().getString("name")
    }

    class PageScreen(payload: PagePayload) : AppScreen.FragmentScreen<PageFragment, PagePayload>(payload) {
        override fun getFragment(payload: PagePayload) =
            PageFragment().apply { arguments = Bundle().apply { putString("name", payload.name) } }
        /**
         * The key carries the name, and sameScreenOnTopFollowsThePolicy relies on it: a second
         * "event" counts as the same screen, while "top" and "event" are different screens.
         */
        override fun getScreenKey() = "page_${payload.name}"
    }

    class TestDialog : DialogFragment()

    /**
     * The tests find these dialogs through getTag on a freshly built screen, so they rely on the
     * tag matching the instance the router created from its own payload.
     */
    internal class ContainerScreen(payload: ModalContainerPayload) : BaseDialogScreen<TestDialog, ModalContainerPayload>(payload) {
        override fun getDialogFragment(payload: ModalContainerPayload) = TestDialog()
    }

    class ProgressScreen(payload: BlockingProgressPayload) : BaseDialogScreen<TestDialog, BlockingProgressPayload>(payload) {
        override fun getDialogFragment(payload: BlockingProgressPayload) = TestDialog()
    }

    /** A host the way the app's activities and modal container bind their navigators. */
    class Host(
        override val navigable: INavigable,
        override val navigator: RoleBoundNavigator,
        override val navigationRole: ScreenRole,
        override val transactionListener: NavigatorTransactionListener? = null,
    ) : INavigationHost {
        override val screenFrameSpec = ScreenFrameSpec()
    }

    private lateinit var activity: FragmentActivity
    private lateinit var router: Router
    /**
     * Each test instance gets two distinct ids; setUp gives them to the two frames, and the
     * navigators receive the same ids as their containers.
     */
    private val containerId = View.generateViewId()
    private val modalContainerId = View.generateViewId()
    /**
     * Counts calls to the primary navigator's exit callback; it starts at zero for each test
     * because JUnit creates a new instance for every test method.
     */
    private var exits = 0

    private val fm: FragmentManager get() = activity.supportFragmentManager
    /**
     * Null when the primary frame is empty or holds something other than a PageFragment.
     */
    private val top: String? get() = (fm.findFragmentById(containerId) as? PageFragment)?.name

    @Before
    fun setUp() {
        // setup() moves the activity through create, start and resume, so fragment transactions
        // can commit during the test.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply {
            addView(FrameLayout(activity).apply { id = containerId })
            addView(FrameLayout(activity).apply { id = modalContainerId })
        })
        val screens = ScreensManager().apply {
            registerScreen(PagePayload::class, PageScreen::class)
            registerDialogScreen(ModalContainerPayload::class, ContainerScreen::class)
            registerDialogScreen(BlockingProgressPayload::class, ProgressScreen::class)
        }
        // The proxy answers every IAppMetaInfo call with false.
        val appMetaInfo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAppMetaInfo::class.java)) { _, _, _ -> false } as IAppMetaInfo
        router = RouterModule_ProvideRouterImplFactory.provideRouterImpl(RouterModule(), activity, screens, ScreenConfigManager(false), appMetaInfo)
    }

    /**
     * Binds the navigator but does not set it, so callers call setNavigator themselves; the first
     * test uses the gap to queue a command.
     */
    private fun primaryHost() = Host(
        router,
        SimpleCiceroneNavigator(activity, fm, containerId, { exits++ }, false),
        ScreenRole.Primary(),
    ).apply { bindNavigator() }

    @Test
    fun openScreenShowsThePayloadScreenAndBackReturns() {
        val host = primaryHost()
        // Opened before the navigator is set: the command waits for it.
        router.openScreen(PagePayload("top"))
        // The command is queued, so the frame stays empty until setNavigator runs it.
        assertNull(top)
        host.setNavigator()
        assertEquals("top", top)

        router.openScreen(PagePayload("event"))
        assertEquals("event", top)
        // With "top" and "event" shown, there is one screen to go back to; after one back only the
        // root is left, so the next back goes to the exit callback.
        assertTrue(router.isBackNavigationAvailable())

        router.back()
        assertEquals("top", top)
        assertFalse(router.isBackNavigationAvailable())
        router.back()
        assertEquals(1, exits)
    }

    @Test
    fun sameScreenOnTopFollowsThePolicy() {
        primaryHost().setNavigator()
        router.openScreen(PagePayload("top"))
        router.openScreen(PagePayload("event"))
        // The first screen is the root and adds no back stack entry, so "top" then "event" leaves
        // exactly one entry.
        assertEquals(1, fm.backStackEntryCount)

        router.openScreen(PagePayload("event"))
        // Under the default policy, reopening the screen already on top adds no entry; OpenOnTop
        // pushes a second copy (2 entries), and DoNothing leaves the same fragment instance in
        // place.
        assertEquals(1, fm.backStackEntryCount)
        router.openScreen(PagePayload("event")) { it.copy(overrideSameScreenPolicy = OverrideSameScreenPolicy.OpenOnTop) }
        assertEquals(2, fm.backStackEntryCount)
        val shown = fm.findFragmentById(containerId)
        router.openScreen(PagePayload("event")) { it.copy(overrideSameScreenPolicy = OverrideSameScreenPolicy.DoNothing) }
        assertTrue(shown === fm.findFragmentById(containerId))

        // A primary-root config replaces the stack: "line" is shown and the count drops to 0.
        router.openScreen(PagePayload("line")) { isPrimaryRoot = true }
        assertEquals("line", top)
        assertEquals(0, fm.backStackEntryCount)
    }

    @Test
    fun chainsAndBackTo() {
        primaryHost().setNavigator()
        // Root chain: "top" becomes the root and "a" and "b" are pushed, giving 2 entries; the
        // Forward chain then pushes "c" and "d", giving 4.
        router.executeChain(PagePayload("top"), PagePayload("a"), PagePayload("b"), chainConfig = ScreenChainConfig.Root())
        assertEquals("b", top)
        assertEquals(2, fm.backStackEntryCount)

        router.executeChain(PagePayload("c"), PagePayload("d"), chainConfig = ScreenChainConfig.Forward())
        assertEquals(4, fm.backStackEntryCount)

        // The default strategy stops at "c"; INCLUSIVE also pops "a", which leaves "top".
        router.backTo(arrayOf(PagePayload("c")))
        assertEquals("c", top)
        router.backTo(arrayOf(PagePayload("a")), BackConfig(BackConfig.Strategy.INCLUSIVE))
        assertEquals("top", top)
        // The root chain starts over from the root.
        router.executeChain(PagePayload("x"), chainConfig = ScreenChainConfig.Root())
        assertEquals("x", top)
        assertEquals(0, fm.backStackEntryCount)
    }

    @Test
    fun modalScreenOpensItsContainerFirstAndTakesBackWhileBound() {
        primaryHost().setNavigator()
        router.openScreen(PagePayload("top"))

        // The modal config first opens the container dialog; the page itself waits because no
        // Modal navigator is bound yet, so the primary frame still shows "top".
        router.openScreen(PagePayload("sign-in")) { ScreenConfig.modal }
        assertNotNull(fm.findFragmentByTag(ContainerScreen(ModalContainerPayload(0)).getTag()))
        assertEquals("top", top)
        assertFalse(router.isBoundToNavigator(ScreenRole.Modal()))

        // The container binds its own navigator to its own frame.
        var dismissed = 0
        val modalHost = Host(
            router,
            SimpleCiceroneNavigator(activity, fm, modalContainerId, { dismissed++ }, false),
            ScreenRole.Modal(),
        ).apply { bindNavigator(); setNavigator() }
        assertTrue(router.isBoundToNavigator(ScreenRole.Modal()))
        assertEquals("sign-in", (fm.findFragmentById(modalContainerId) as PageFragment).name)

        // The modal role is on top now, so a role-less back goes to it.
        router.back()
        // Back at the modal root goes to the modal navigator's exit callback; once that navigator
        // is unbound, exit reaches the primary one.
        assertEquals(1, dismissed)
        modalHost.unbindNavigator()
        assertFalse(router.isBoundToNavigator(ScreenRole.Modal()))
        router.exit()
        assertEquals(1, exits)
    }

    @Test
    fun blockingProgressIsShownOnceAndHidden() {
        primaryHost().setNavigator()
        // The second call must not add a dialog: exactly one fragment carries the progress tag,
        // and hiding removes it.
        router.showBlockingProgressDialog()
        router.showBlockingProgressDialog()
        val tag = ProgressScreen(BlockingProgressPayload()).getTag()
        assertEquals(1, fm.fragments.count { it.tag == tag })
        router.hideBlockingProgressDialog()
        assertNull(fm.findFragmentByTag(tag))
    }

    @Test
    fun unregisteredPayloadsFail() {
        primaryHost().setNavigator()
        val dialogs = BottomSheetDialogCreator(activity, false)
        // Both routers have empty screen managers, so opening any payload throws
        // IllegalArgumentException whether the config manager flag is true or false.
        val strict = Router(ScreensManager(), ScreenConfigManager(true), dialogs)
        assertThrows(IllegalArgumentException::class.java) { strict.openScreen(PagePayload("top")) }
        val lenient = Router(ScreensManager(), ScreenConfigManager(false), dialogs)
        assertThrows(IllegalArgumentException::class.java) { lenient.openScreen(PagePayload("top")) }
    }
}
