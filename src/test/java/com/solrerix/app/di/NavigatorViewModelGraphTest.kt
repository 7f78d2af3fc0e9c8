package com.solrerix.app.di

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.meldalor.ident.api.data.AnalyticsAction
import com.meldalor.core.clock.api.ISynchronizableClock
import com.meldalor.core.api.domain.Discipline
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository
import com.meldalor.feature.chat.api.domain.data.ChatItemModel
import com.meldalor.history.api.domain.usecase.ICouponHistoryNotificationUC
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.navigator.ui.viewmodel.NavigatorViewModel
import com.meldalor.registrationpromo.api.ui.delegate.IRegistrationPromoVMDelegate
import com.solrerix.app.AppTestRunner
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stub.server.StubServer

/** The main host's view model as the view-model factory makes it from the graph. */
@RunWith(AppTestRunner::class)
class NavigatorViewModelGraphTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    private val server = StubServer().start()

    @After
    fun stop() = server.close()

    /** What the parts not yet in the graph give: no disciplines, no coupon wins, no promo. */
    private object NoDisciplines : IDisciplineContentRepository {
        override fun getAliasByDisciplineId(id: Int): Maybe<String> = Maybe.empty()
        override fun getDisciplineIdByAlias(alias: String): Maybe<Int> = Maybe.empty()
        override fun refreshInfo(clearCacheBefore: Boolean): Completable = Completable.complete()
        override fun getAllDisciplines(): Observable<List<Discipline>> = Observable.just(emptyList())
    }

    private object DeviceClock : ISynchronizableClock {
        override fun getCurrentTimeMillis() = System.currentTimeMillis()
        override fun synchronizeClock() = Unit
    }

    private object NoPromo : IRegistrationPromoVMDelegate {
        override val shouldShowPopUp: LiveData<Boolean> = MutableLiveData(false)
        override fun sendAnalyticsEvent(analyticsAction: AnalyticsAction) = Unit
    }

    private object NoCouponWins : ICouponHistoryNotificationUC {
        override fun subscribeToWinNotification(): Completable = Completable.never()
    }

    @Test
    fun `the host's view model starts the chat notifications, so an operator's message pops up`() {
        val component = BettingAppComponent.of(app)
        component.backendSettings().backendUrl = server.baseUrl.toHttpUrl()
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        component.applicationGraph.pushTokenManagerProvider.get().putToken("push-token")
        // The in-app popups, shared by the chat's notifications and the host.
        val popups = RecordingInAppPopups()
        val chat = ChatGraph(component, component.applicationGraph) { popups }
        NavigatorViewModelGraph(component, component.applicationGraph, component.splashGraph, component.settingsGraph, chat) { popups }
            .register({ NoDisciplines }, { DeviceClock }, { NoCouponWins }, { NoPromo })
        val repository = chat.chatRepositoryProvider.get()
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
        val popup = popups.sent.single() as InAppMessage.Message
        assertEquals(InAppMessageKind.CHAT, popup.kind)
        assertEquals("We have credited your deposit", popup.description.get(app))
        assertEquals(NavigatorViewModel::class.java, (viewModel as ViewModel).javaClass)
        store.clear()
    }
}
