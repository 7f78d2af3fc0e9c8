package com.solrerix.app.di

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.history.commons.domain.manager.HistoryManager
import com.meldalor.navigator.ui.viewmodel.NavigatorViewModel
import com.solrerix.app.AppTestRunner
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.HistoryArea
import stub.server.StubServer
import stub.server.accounts
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO

/** The main host's view model as the view-model factory makes it from the graph, its popups shown by the app's in-app messaging. */
@RunWith(AppTestRunner::class)
class NavigatorViewModelGraphTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    private fun awaitPopup(popups: List<InAppMessagePopupVO>): InAppMessagePopupVO {
        val deadline = System.currentTimeMillis() + 20_000
        while (popups.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        return popups.single()
    }

    @Test
    fun `the host's view model starts the chat notifications, so an operator's message pops up`() {
        val component = BettingAppComponent.of(app)
        component.backendSettings().backendUrl = server.baseUrl.toHttpUrl()
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        component.applicationGraph.pushTokenManagerProvider.get().putToken("push-token")
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        server.accounts.create("chat@example.com", "secret-1")
        ProcessAccess.signIn(component, "chat@example.com", "secret-1")
        val popups = shownPopups(component)
        val repository = component.chatGraph().chatRepositoryProvider.get()
        repository.addMessage(
            listOf(
                ChatItemModel.UserMessage.Message(
                    id = "7_text", isVisitor = false, timestamp = 1_000L, displayName = "Oleg",
                    isUnread = true, shouldShowPopup = true, message = "We have credited your deposit",
                )
            )
        ).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)

        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, component.viewModelFactory().over(object : ViewModelProvider.Factory {}))
            .get(NavigatorViewModel::class.java)

        repository.rxLocalChatMessages
            .filter { messages -> !(messages.single() as ChatItemModel.UserMessage).shouldShowPopup }
            .timeout(10, TimeUnit.SECONDS).blockingFirst()
        val popup = awaitPopup(popups) as InAppMessagePopupVO.MessageNotification
        assertEquals("We have credited your deposit", popup.description.get(app))
        assertEquals(NavigatorViewModel::class.java, (viewModel as ViewModel).javaClass)
        ProcessAccess.loadBalancer(component).stopUpdating()
        store.clear()
    }

    @Test
    fun `a coupon placed on this device that wins pops up its win once, when the host starts`() {
        val component = BettingAppComponent.of(app)
        component.backendSettings().backendUrl = server.baseUrl.toHttpUrl()
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val account = server.accounts.create("winner@example.com", "secret-1")
        ProcessAccess.signIn(component, "winner@example.com", "secret-1")
        val area = server.area<HistoryArea>()
        val won = area.place(account.clientId, "single", 10_000, listOf(HistoryArea.Bet(101, "Team A - Team B", "1", 2.5)))
        val history = component.applicationGraph.historyGraph
        val repository = history.historyRepositoryProvider.get()
        Completable.fromAction { repository.addHistoryCoupon(won.regId) }
            .subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS)
        area.settle(account.clientId, won.regId, "win")
        (history.historyManagerProvider.get() as HistoryManager).start()
        val popups = shownPopups(component)
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, component.viewModelFactory().over(object : ViewModelProvider.Factory {}))
            .get(NavigatorViewModel::class.java)

        viewModel.onStart()
        val win = awaitPopup(popups) as InAppMessagePopupVO.WinNotification
        val winSum = win.winSum.get(app).toString()
        assertTrue(winSum, winSum.filter { it.isDigit() } == "250")
        // Marked shown: the next history poll pops up nothing more.
        Thread.sleep(3_000)
        assertEquals(1, popups.size)
        (history.historyManagerProvider.get() as HistoryManager).stop()
        ProcessAccess.loadBalancer(component).stopUpdating()
        store.clear()
    }
}
