package com.solrerix.app.di

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyRecyclerView
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.impl.fon.ui.holder.DepositFormEpoxyModel
import com.meldalor.payments.impl.fon.ui.view.child.DepositFragment
import com.meldalor.payments.impl.fon.ui.widget.FormWidget
import com.meldalor.payments.impl.fon.ui.widget.PaymentFacilitiesWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import stub.server.accounts

/**
 * The payment screen's deposit page (DepositFragment, injected as PaymentScreensGraph registers it, its view
 * model by DepositModule) for a client signed in at the stand-in backend: the backend's deposit systems are
 * listed, the first one's form is shown (DepositFormModelsBuilder through DepositFormController), and a system
 * tapped in the list gets its own form.
 */
@RunWith(AppTestRunner::class)
class DepositPageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = SCREEN })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val SCREEN = 0x7f0a7798 }
    }

    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    private fun idleUntil(shown: () -> Any?, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out: ${shown()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun signIn() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("deposit-page@example.com", "pw-9")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        val profile = component.applicationGraph.profileGraph
        profile.restrictionsConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        profile.profileUpdaterProvider.get().profile().blockingGet()
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `the page lists the deposit systems and shows the chosen one's form`() {
        signIn()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        host.supportFragmentManager.beginTransaction()
            .add(HostActivity.SCREEN, DepositFragment.instantiate(DepositPayload(null, null, null, null, null, PaymentPayload.DepositFromScreen.header)))
            .commitNow()
        fun all() = views(host.window.decorView)
        fun rows() = all().filterIsInstance<PaymentFacilitiesWidget>().flatMap { views(it) }.filterIsInstance<TextView>()
        fun listed() = rows().map { it.text.toString() }
        fun shownForm() = all().filterIsInstance<EpoxyRecyclerView>().flatMap { (it.adapter as? EpoxyControllerAdapter)?.copyOfModels.orEmpty() }
            .filterIsInstance<DepositFormEpoxyModel>().singleOrNull()?.viewObject?.facilityID
            ?.takeIf { all().any { it is FormWidget && it.isAttachedToWindow } }
        idleUntil({ listed() to shownForm() }) {
            listOf("Bank card", "Faster payments", "E-wallet").all { name -> listed().any { it.startsWith(name) } } && shownForm() == "card"
        }

        rows().single { it.text.startsWith("E-wallet") }.performClick()
        idleUntil({ listed() to shownForm() }) { shownForm() == "wallet" && rows().single { it.text.startsWith("E-wallet") }.isSelected }
        host.finish()
    }
}
