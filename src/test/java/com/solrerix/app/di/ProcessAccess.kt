package com.solrerix.app.di

import android.app.Application
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.impl.fon.domain.usecase.auth.CreateAuthProcessUC
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle
import com.meldalor.process.commons.ProcessBundleKeeper
import io.reactivex.Completable

/** The application graph's bindings that the process tests read (the graph's fields are package-private). */
object ProcessAccess {
    fun loadBalancer(component: BettingAppComponent): LoadBalancerHolder =
        component.applicationGraph.loadBalancerHolderProvider.get()

    /** A load balancer, as the app's, over [config] instead of the loaded one. */
    fun loadBalancer(component: BettingAppComponent, config: ConfigDTO): LoadBalancerHolder = component.applicationGraph.let { app ->
        LoadBalancerHolder(object : IConfigController by component.configController() { override val config = config },
            component.httpClientBuilder(), app.jsonConverterProvider.get(), component.appMetaInfo(), component.context() as Application)
    }

    /** A password change process over the app's session whose requests [loadBalancer] routes. */
    fun passwordChangeHandle(component: BettingAppComponent, flow: PasswordChangeHandle.FlowCallback, loadBalancer: LoadBalancerHolder) =
        component.applicationGraph.let { app ->
            PasswordChangeHandle(flow, component.httpClientBuilder(), component.gsonBuilder(), loadBalancer, app.sessionNetworkingProxyProvider.get(),
                app.clockProvider.get(), app.deviceInfoProvider.get(), component.context(), ProcessBundleKeeper(component.context(), "PasswordChangeHandle"), false)
        }

    fun sessionWatcher(component: BettingAppComponent): ISessionController.Watcher =
        component.applicationGraph.sessionWatcherProvider.get()

    fun processGraph(component: BettingAppComponent): ProcessGraph = component.applicationGraph.processGraph

    /** Signs in through the app's sign-in use case (the session, its saved password and client id). */
    fun signIn(component: BettingAppComponent, login: String, password: String): Any? {
        val app = component.applicationGraph
        val session = app.sessionControllerProvider.get()
        return CreateAuthProcessUC(app.authProcessRepositoryProvider.get(), session, UpdateSessionUC(session))
            .invoke(login, password.toCharArray(), LoginMethod.EMAIL).blockingGet()
    }

    /** Signs out through the app's session, as the side menu's sign-out does. */
    fun signOut(component: BettingAppComponent): Completable =
        component.applicationGraph.sessionControllerProvider.get().updater.signOut()

    /** Hands the session to the profile (its client id) as the main host's controllers coordinator does on sign-in. */
    fun handSessionToProfile(component: BettingAppComponent) =
        component.applicationGraph.profileGraph.profileConsumerProvider.get()
            .acceptSessionInfo(component.applicationGraph.sessionWatcherProvider.get().sessionInfo)
}
