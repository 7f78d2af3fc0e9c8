/*
 * Wires the deep-link intent pipeline into a Dagger graph. One provider builds the IntentHandler
 * from its many collaborators. A second builds the IntentReceiver on top of whatever
 * IIntentHandler the graph supplies, so the handler binding must resolve before the receiver can.
 * Neither provider has a scope annotation, so Dagger calls them again for each injection request
 * and each consumer gets its own instances.
 */
package com.meldalor.navigation.commons.di

import android.app.Application
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.web.domain.repository.IWebRedirectRepository
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.sportbook.api.disciplinecontent.domain.repository.IDisciplineContentRepository
import com.meldalor.event.api.domain.repository.IEventRepositoryRx
import com.meldalor.event.api.domain.usecase.ISendEventViewOpenUC
import com.meldalor.ident.api.domain.IIdentProcessUrlUC
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.lottery.api.domain.usecase.ILotteryUC
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.IIntentHandler
import com.meldalor.navigation.api.domain.IIntentReceiver
import com.meldalor.navigation.commons.domain.IntentHandler
import com.meldalor.navigation.commons.domain.IntentReceiver
import com.meldalor.navigation.commons.domain.repository.IFullUrlRepository
import com.meldalor.navigation.commons.domain.usecase.IGetPayloadForDeepLinkUC
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGamesProductsUC
import com.meldalor.signup.api.domain.uc.ISignUpProcessUrlUC
import com.google.gson.Gson
import dagger.Module
import dagger.Provides

/**
 * Holds no state; both methods are plain factories that Dagger calls while building the graph.
 */
@Module
internal class IntentReceiverModule {

    /**
     * Dagger resolves every parameter from the graph, so a new IntentHandler dependency needs a
     * matching parameter here and some module providing that type, or the component fails to
     * compile.
     */
    @Provides
    fun provideIntentHandler(
        context: Application,
        gson: Gson,
        appFeatures: IAppFeatures,
        disciplineContentRepository: IDisciplineContentRepository,
        getPayloadForDeepLinkUC: IGetPayloadForDeepLinkUC,
        fullUrlRepository: IFullUrlRepository,
        schedulersProvider: ISchedulerProvider,
        sessionWatcher: ISessionController.Watcher,
        sessionUpdater: ISessionController.Updater,
        router: IRouter,
        inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
        analyticsController: IAnalyticsController,
        loyaltyController: ILoyaltyController,
        deviceInfo: IDeviceInfo,
        signUpProcessUrlUC: ISignUpProcessUrlUC,
        identProcessUrlUC: IIdentProcessUrlUC,
        webGamesRedirectRepository: IWebRedirectRepository,
        lotteryUC: ILotteryUC,
        themeManager: IThemeManager,
        appMetaInfo: IAppMetaInfo,
        eventRepositoryRx: IEventRepositoryRx,
        sendEventViewOpenUC: ISendEventViewOpenUC,
        urlFormatter: IUrlFormatter,
        getQuickGamesProductsUC: IGetQuickGamesProductsUC
    ): IIntentHandler {
        // Named arguments keep this call independent of the constructor's parameter order; the
        // graph's IEventRepositoryRx goes in as eventRepository and the Application as context.
        return IntentHandler(
            appFeatures = appFeatures,
            schedulersProvider = schedulersProvider,
            lotteryUC = lotteryUC,
            disciplineContentRepository = disciplineContentRepository,
            getPayloadForDeepLinkUC = getPayloadForDeepLinkUC,
            eventRepository = eventRepositoryRx,
            fullUrlRepository = fullUrlRepository,
            context = context,
            router = router,
            gson = gson,
            sessionWatcher = sessionWatcher,
            sessionUpdater = sessionUpdater,
            analyticsController = analyticsController,
            sendEventViewOpenUC = sendEventViewOpenUC,
            loyaltyController = loyaltyController,
            inAppMessagingPopupsUC = inAppMessagingPopupsUC,
            deviceInfo = deviceInfo,
            signUpProcessUrlUC = signUpProcessUrlUC,
            identProcessUrlUC = identProcessUrlUC,
            webGamesRedirectRepository = webGamesRedirectRepository,
            themeManager = themeManager,
            appMetaInfo = appMetaInfo,
            urlFormatter = urlFormatter,
            getQuickGamesProductsUC = getQuickGamesProductsUC
        )
    }

    /**
     * Takes the handler through its IIntentHandler interface, so the receiver gets whichever
     * binding the graph holds for that type, such as the one built by provideIntentHandler above.
     */
    @Provides
    fun provideIntentReceiver(
        intentHandler: IIntentHandler,
        router: IRouter,
        context: Application,
        appFeatures: IAppFeatures
    ): IIntentReceiver {
        // Arguments are positional, so their order must follow IntentReceiver's constructor.
        return IntentReceiver(intentHandler, router, context, appFeatures)
    }

}
