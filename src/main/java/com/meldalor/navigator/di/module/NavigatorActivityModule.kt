/*
 * Builds the navigation tables that the activity's Dagger graph hands out, plus one Boolean flag
 * read from resources. The first table maps each payload class to the screen that displays it. The
 * second maps payload classes to a default ScreenConfig preset. A payload's concrete class is the
 * key in both tables, so the screen it opens and the way it is presented by default are set in
 * separate places and must be edited separately. Both managers are filled inside apply blocks, so
 * every entry is in place before the instance is returned. No provider carries a scope annotation,
 * so Dagger builds a fresh manager for each injection.
 */
package com.meldalor.navigator.di.module

import android.content.Context

import com.solrerix.bets.api.ui.data.BettingHistoryPayload
import com.solrerix.bets.impl.ui.data.BettingHistoryFilterPayload
import com.solrerix.bets.impl.ui.screen.BettingHistoryFilterScreen
import com.solrerix.bets.impl.ui.screen.BettingHistoryScreen
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.solrerix.betsoperationswithdrawal.impl.ui.screen.BetsOperationsWithdrawalScreen
import com.solrerix.ui.about.api.AboutPayloadV2
import com.solrerix.ui.about.impl.AboutScreenV2
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.bonuses.impl.main.BonusesScreenV2
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.solrerix.ui.native_content.impl.NativeContentScreenV2
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.ui.password_recovery.impl.main.PasswordRecoveryMainScreen
import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.api.ui.data.WorldCupGroupStagePayload
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewDetailsPayload
import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.solrerix.worldcup.api.ui.data.WorldCupPlayOffDetailsPayload
import com.solrerix.worldcup.api.ui.data.WorldCupScheduleDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupEventDetailsScreen
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupGroupStageScreen
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupOverviewDetailsScreen
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupPlayOffDetailsScreen
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupScheduleDetailsScreen
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupScreen
import com.meldalor.R
import com.meldalor.appupdate.api.ui.data.AppBlockingUpdatePayload
import com.meldalor.appupdate.impl.ui.screen.AppBlockingUpdateScreen
import com.meldalor.betting.api.ui.data.BetOnboardingPayload
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.api.ui.data.BettingWebPayload
import com.meldalor.betting.impl.ui.screen.BetOnboardingScreen
import com.meldalor.betting.impl.ui.screen.BetSettingsScreen
import com.meldalor.betting.impl.ui.screen.BettingWebScreen
import com.meldalor.bonuses.api.ui.data.BonusInfoPayload
import com.meldalor.bonuses.impl.ui.screen.BonusInfoScreen
import com.meldalor.cart.ui.screen.FullCouponHistoryScreen
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.commons.payload.AppAccessDeniedPayload
import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.core.commons.payload.MainScreenPayload
import com.meldalor.core.commons.payload.PinSettingsPayload
import com.meldalor.core.commons.payload.ResultsPayload
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.impl.fon.web.ui.view.screen.WebScreen
import com.meldalor.core.impl.fon.web.ui.screen.ExternalWebScreen
import com.meldalor.core.ui.view.screen.BlockingProgressScreen
import com.meldalor.core.ui.view.screen.MarkupScreen
import com.meldalor.core.ui.view.screen.ModalContainerScreen
import com.meldalor.debugsettings.api.ui.data.DebugSettingsPayload
import com.meldalor.debugsettings.impl.ui.screen.DebugSettingsScreen
import com.meldalor.email.api.ui.data.EmailPayload
import com.meldalor.email.impl.fon.ui.screen.EmailScreen
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.event.api.ui.data.PictureInPictureSettingsPayload
import com.meldalor.event.impl.ui.screen.EventScreen
import com.meldalor.event.impl.ui.screen.PictureInPictureSettingsScreen
import com.meldalor.event.ui.screen.PictureInPictureScreen
import com.meldalor.feature.club.impl.ui.screen.ClubsScreen
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamListPayload
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamPayload
import com.meldalor.feature.favoriteteam.impl.fon.ui.screen.FavoriteTeamListScreen
import com.meldalor.feature.favoriteteam.impl.fon.ui.screen.FavoriteTeamScreen
import com.meldalor.feature.feedback.api.ui.FeedbackPayload
import com.meldalor.feature.feedback.impl.fon.screen.FeedbackScreen
import com.meldalor.feature.helpcenter.impl.data.HelpCenterArticleFeedbackPayload
import com.meldalor.feature.helpcenter.impl.data.HelpCenterSearchPayload
import com.meldalor.feature.helpcenter.impl.screen.HelpCenterArticleFeedbackScreen
import com.meldalor.feature.helpcenter.impl.screen.HelpCenterScreen
import com.meldalor.feature.helpcenter.impl.screen.HelpCenterSearchScreen
import com.meldalor.feature.inappmessaging.impl.ui.screen.InAppMessagesScreen
import com.meldalor.feature.mybets.impl.ui.screen.MyBetsScreen
import com.meldalor.feature.news.api.ui.NewsDetailsPayload
import com.meldalor.feature.news.api.ui.NewsPayload
import com.meldalor.feature.news.impl.ui.screen.NewsDetailsScreen
import com.meldalor.feature.news.impl.ui.screen.NewsScreen
import com.meldalor.feature.promo.impl.ui.screen.PromoScreen
import com.meldalor.feature.quickgames.impl.nativelobbyui.view.QuickGamesNativeLobbyScreen
import com.meldalor.feature.quickgames.impl.ui.view.QuickGamesScreen
import com.meldalor.feature.results.impl.ui.data.ResultsFilterPayload
import com.meldalor.feature.results.impl.ui.screen.ResultsFilterScreen
import com.meldalor.feature.results.impl.ui.screen.ResultsScreen
import com.meldalor.feature.settings.impl.fon.ui.screen.MarketingSettingsScreen
import com.meldalor.feature.settings.impl.fon.ui.screen.SelectLocaleScreen
import com.meldalor.feature.settings.impl.fon.ui.screen.SettingsScreen
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.history.api.ui.data.FullCouponHistoryPayload
import com.meldalor.history.api.ui.data.SingleCouponHistoryPayload
import com.meldalor.history.impl.ui.screen.SingleCouponHistoryScreen
import com.meldalor.inappmessaging.api.ui.data.InAppMessagesPayload
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.line.impl.fon.ui.screen.LineScreen
import com.meldalor.lottery.api.ui.data.WebLotteryPayload
import com.meldalor.lottery.impl.ui.view.WebLotteryScreen
import com.meldalor.loyalty.api.ui.data.PromosPayload
import com.meldalor.loyalty.api.ui.data.PromosWebPayload
import com.meldalor.loyalty.impl.fon.ui.screen.PromosScreen
import com.meldalor.loyalty.impl.fon.ui.screen.PromosWebScreen
import com.meldalor.mandatorybookmakerbanners.api.MandatoryBookmakerBannersPayload
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.screen.MandatoryBookmakerBannersScreen
import com.meldalor.markup.api.ui.data.MarkupPayload
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.navigation.commons.payload.BlockingProgressPayload
import com.meldalor.navigation.commons.payload.ModalContainerPayload
import com.meldalor.navigation.commons.screen.manager.IScreenConfigManager
import com.meldalor.navigation.commons.screen.manager.IScreensManager
import com.meldalor.navigation.commons.screen.manager.ScreenConfigManager
import com.meldalor.navigation.commons.screen.manager.ScreensManager
import com.meldalor.navigator.ui.screen.NavigatorScreen
import com.meldalor.operations.api.ui.data.OperationsPayload
import com.meldalor.operations.impl.ui.screen.OperationsScreen
import com.meldalor.passwordchange.api.ui.data.PasswordChangePayload
import com.meldalor.passwordchange.impl.fon.ui.screen.PasswordChangeScreen
import com.meldalor.passwordrecovery.api.ui.data.PasswordRecoveryPayload
import com.meldalor.passwordrecovery.impl.fon.ui.screen.PasswordRecoveryScreen
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import com.meldalor.payments.impl.fon.ui.screen.BankSearchScreen
import com.meldalor.payments.impl.fon.ui.screen.PaymentScreen
import com.meldalor.payments.impl.fon.ui.screen.PaymentsFavSumsScreen
import com.meldalor.paymentsettings.api.ui.data.DepositSettingsPayload
import com.meldalor.paymentsettings.impl.fon.ui.view.screen.DepositSettingsScreen
import com.meldalor.photo.android.screen.PhotoCaptureScreen
import com.meldalor.photo.api.data.PhotoCapturePayload
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.meldalor.pinsettings.api.ui.data.PinLockPayload
import com.meldalor.pinsettings.impl.ui.screen.PinCodeSetupScreen
import com.meldalor.pinsettings.impl.ui.screen.PinLockScreen
import com.meldalor.pinsettings.impl.ui.screen.PinSettingsScreen
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.process.web.ui.screen.ProcessWebScreen
import com.meldalor.promo.api.ui.data.PromoPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload
import com.meldalor.responsiblegaming.api.ui.data.BetSumLimitsPayload
import com.meldalor.responsiblegaming.api.ui.data.DepositLimitsPayload
import com.meldalor.responsiblegaming.api.ui.data.SessionLimitsPayload
import com.meldalor.responsiblegaming.commons.fon.ui.screen.BetSumLimitsScreen
import com.meldalor.responsiblegaming.commons.fon.ui.screen.DepositLimitsScreen
import com.meldalor.responsiblegaming.commons.fon.ui.screen.SessionLimitsScreen
import com.meldalor.restrictions.api.fon.PushSettingsPayload
import com.meldalor.restrictions.commons.ui.screen.PushSettingsScreen
import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.search.impl.fon.ui.screen.SearchScreen
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload
import com.meldalor.settings.api.ui.data.SelectLocalePayload
import com.meldalor.settings.api.ui.data.SettingsPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.signin.impl.fon.ui.screen.SignInScreen
import com.meldalor.splash.ui.screen.AppAccessDeniedScreen
import com.meldalor.superexpress.api.ui.data.SuperexpressPayload
import com.meldalor.superexpress.impl.fon.ui.screen.SuperexpressContainerScreen
import com.meldalor.support.ui.screen.SupportContainerScreen
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.impl.fon.ui.screen.TicketCreationBlockedScreen
import com.meldalor.tickets.impl.fon.ui.screen.TicketScreen
import com.meldalor.tickets.impl.fon.ui.screen.TicketTemplatesScreen
import com.meldalor.timepicker.api.ui.data.TimePickerPayload
import com.meldalor.timepicker.impl.fon.ui.screen.TimePickerScreen
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.top.impl.fon.ui.screen.TopScreen
import com.meldalor.tournaments.api.ui.data.WebTournamentsPayload
import com.meldalor.tournaments.impl.ui.view.WebTournamentsScreen
import com.meldalor.visualsettings.api.VisualSettingsPayload
import com.meldalor.visualsettings.impl.fon.ui.screen.VisualSettingsScreen
import com.meldalor.webgames.api.ui.data.WebGamesPayload
import com.meldalor.webgames.impl.ui.view.WebGamesScreen
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketPayload
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketsPayload
import com.meldalor.withdrawaltickets.impl.fon.ui.screen.WithdrawalTicketScreen
import com.meldalor.withdrawaltickets.impl.fon.ui.screen.WithdrawalTicketsScreen

import dagger.Module
import dagger.Provides

import javax.inject.Named

/**
 * As a Kotlin object, the module needs no instance passed to the component and holds no fields, so
 * the providers share nothing between calls.
 */
@Module
object NavigatorActivityModule {

    /**
     * Entries are keyed by the payload's concrete class. Sealed variants such as
     * TicketTemplatesPayload.Normal and .Blocked, or WebGamesPayload.ByType and .ByAlias, are each
     * registered on their own line, even when two of them share a screen.
     */
    @Provides
    fun provideScreensManager(appMetaInfo: IAppMetaInfo): IScreensManager {
        // Each payload class appears once in this block, so every key maps to exactly one screen.
        // Before adding a payload, check both this block and provideScreenConfigManager, so the
        // new key gets a screen and, if needed, a default presentation.
        return ScreensManager().apply {
            // NavigatorScreen is the only screen class here from the com.meldalor.navigator
            // package, and MainScreenPayload has no entry in provideScreenConfigManager.
            registerScreen(MainScreenPayload::class, NavigatorScreen::class)
            registerScreen(TopPayload::class, TopScreen::class)
            registerScreen(LinePayload::class, LineScreen::class)
            registerScreen(SuperexpressPayload::class, SuperexpressContainerScreen::class)
            // Six World Cup payloads, each its own key and its own screen class. Their defaults
            // are all set near the end of provideScreenConfigManager and are not all the same
            // preset.
            registerScreen(WorldCupPayload::class, WorldCupScreen::class)
            registerScreen(WorldCupOverviewDetailsPayload::class, WorldCupOverviewDetailsScreen::class)
            registerScreen(WorldCupEventDetailsPayload::class, WorldCupEventDetailsScreen::class)
            registerScreen(WorldCupGroupStagePayload::class, WorldCupGroupStageScreen::class)
            registerScreen(WorldCupScheduleDetailsPayload::class, WorldCupScheduleDetailsScreen::class)
            registerScreen(WorldCupPlayOffDetailsPayload::class, WorldCupPlayOffDetailsScreen::class)
            registerScreen(SearchPayload::class, SearchScreen::class)
            registerScreen(EventPayload::class, EventScreen::class)
            registerScreen(PictureInPicturePayload::class, PictureInPictureScreen::class)
            registerScreen(PhotoCapturePayload::class, PhotoCaptureScreen::class)
            registerScreen(SignInPayload::class, SignInScreen::class)
            // PaymentPayload and BankSearchPayload are both given the modal default below.
            registerScreen(PaymentPayload::class, PaymentScreen::class)
            registerScreen(BankSearchPayload::class, BankSearchScreen::class)
            registerScreen(MyBetsPayload::class, MyBetsScreen::class)
            // FullCouponHistoryPayload has no default below, while SingleCouponHistoryPayload is
            // given primaryForward. The full-history screen is imported from the cart package, not
            // the history package its payload comes from.
            registerScreen(
                FullCouponHistoryPayload::class,
                FullCouponHistoryScreen::class
            )
            registerScreen(
                SingleCouponHistoryPayload::class,
                SingleCouponHistoryScreen::class
            )
            // BonusesPayloadV2 takes primaryForward below.
            registerScreen(BonusesPayloadV2::class, BonusesScreenV2::class)
            registerScreen(ClubsPayload::class, ClubsScreen::class)
            registerScreen(FeedbackPayload::class, FeedbackScreen::class)
            // The three limit payloads from here on all share the primaryForward default, as does
            // DepositSettingsPayload.
            registerScreen(SessionLimitsPayload::class, SessionLimitsScreen::class)
            registerScreen(DepositLimitsPayload::class, DepositLimitsScreen::class)
            registerScreen(BetSumLimitsPayload::class, BetSumLimitsScreen::class)
            registerScreen(DepositSettingsPayload::class, DepositSettingsScreen::class)
            registerScreen(BetsOperationsWithdrawalPayload::class, BetsOperationsWithdrawalScreen::class)
            // Only the filter payload of betting history gets a default (modal);
            // BettingHistoryPayload itself has none in this module.
            registerScreen(BettingHistoryPayload::class, BettingHistoryScreen::class)
            registerScreen(BettingHistoryFilterPayload::class, BettingHistoryFilterScreen::class)
            registerScreen(OperationsPayload::class, OperationsScreen::class)
            // The list payload WithdrawalTicketsPayload has no default, while the single-ticket
            // WithdrawalTicketPayload is given primaryForward.
            registerScreen(WithdrawalTicketsPayload::class, WithdrawalTicketsScreen::class)
            registerScreen(WithdrawalTicketPayload::class, WithdrawalTicketScreen::class)

            // AppAccessDeniedPayload has no default config in this module.
            registerScreen(AppAccessDeniedPayload::class, AppAccessDeniedScreen::class)

            // The two TicketTemplatesPayload variants go to different screens: Normal as a regular
            // screen, Blocked opened as a dialog by its default (modalDialog) in
            // provideScreenConfigManager.
            registerScreen(TicketTemplatesPayload.Normal::class, TicketTemplatesScreen::class)
            registerScreen(
                TicketTemplatesPayload.Blocked::class,
                TicketCreationBlockedScreen::class
            )

            registerScreen(TicketPayload::class, TicketScreen::class)
            registerScreen(PromosPayload::class, PromosScreen::class)
            registerScreen(PromosWebPayload::class, PromosWebScreen::class)
            // ResultsPayload has no default here, while its filter payload opens modal.
            registerScreen(ResultsPayload::class, ResultsScreen::class)
            registerScreen(ResultsFilterPayload::class, ResultsFilterScreen::class)
            registerScreen(PromoPayload::class, PromoScreen::class)
            registerScreen(NewsPayload::class, NewsScreen::class)
            registerScreen(InAppMessagesPayload::class, InAppMessagesScreen::class)
            registerScreen(NewsDetailsPayload::class, NewsDetailsScreen::class)
            // Of the three PIN payloads, only PinSettingsPayload gets a default (primaryForward).
            // PinCodeSetupPayload and PinLockPayload have no entry in provideScreenConfigManager.
            registerScreen(PinSettingsPayload::class, PinSettingsScreen::class)
            registerScreen(PinCodeSetupPayload::class, PinCodeSetupScreen::class)
            registerScreen(PinLockPayload::class, PinLockScreen::class)
            registerScreen(EmailPayload::class, EmailScreen::class)
            // PasswordRecoveryPayload and PasswordRecoveryPayloadV2 are separate keys with
            // separate screens. Both are given the modal default, so changing how password
            // recovery opens means editing both config lines.
            registerScreen(PasswordRecoveryPayload::class, PasswordRecoveryScreen::class)
            registerScreen(
                PasswordRecoveryPayloadV2::class,
                PasswordRecoveryMainScreen::class
            )
            registerScreen(PasswordChangePayload::class, PasswordChangeScreen::class)
            registerScreen(SettingsPayload::class, SettingsScreen::class)
            registerScreen(MarketingSettingsPayload::class, MarketingSettingsScreen::class)
            registerScreen(SupportContainerPayload::class, SupportContainerScreen::class)
            // The three help-center payloads all take primaryForward below. HelpCenterPayload is
            // imported from an api package, while the search and article-feedback payloads come
            // from the impl package next to their screens.
            registerScreen(HelpCenterPayload::class, HelpCenterScreen::class)
            registerScreen(HelpCenterSearchPayload::class, HelpCenterSearchScreen::class)
            registerScreen(HelpCenterArticleFeedbackPayload::class, HelpCenterArticleFeedbackScreen::class)
            // AboutPayloadV2 gets primaryForward, while NativeContentPayloadV2 has no default
            // here.
            registerScreen(AboutPayloadV2::class, AboutScreenV2::class)
            registerScreen(NativeContentPayloadV2::class, NativeContentScreenV2::class)
            // TimePickerPayload is registered as an ordinary screen, yet it is given modalDialog
            // below. The dialog preset is therefore not tied to registerDialogScreen, and the two
            // must be kept in step by hand.
            registerScreen(TimePickerPayload::class, TimePickerScreen::class)
            // This is the only entry that uses the block overload: an embedded page opens in
            // WebScreen, any other in the browser.
            registerScreen(WebPayload::class) { if (it.isEmbedded) WebScreen(it) else ExternalWebScreen(it) }
            // ByType and ByAlias both open WebGamesScreen but are registered as separate keys,
            // with PushSettingsPayload between them. Each also needs its own primaryForward
            // default below.
            registerScreen(WebGamesPayload.ByType::class, WebGamesScreen::class)
            registerScreen(PushSettingsPayload::class, PushSettingsScreen::class)
            registerScreen(WebGamesPayload.ByAlias::class, WebGamesScreen::class)
            registerScreen(WebLotteryPayload::class, WebLotteryScreen::class)
            registerScreen(WebTournamentsPayload::class, WebTournamentsScreen::class)
            // QuickGamesPayload and QuickGamesNativeLobbyPayload map to screen classes from
            // different packages, and both default to primaryForward.
            registerScreen(QuickGamesPayload::class, QuickGamesScreen::class)
            registerScreen(
                QuickGamesNativeLobbyPayload::class,
                QuickGamesNativeLobbyScreen::class
            )
            registerScreen(MarkupPayload::class, MarkupScreen::class)
            registerScreen(BettingWebPayload::class, BettingWebScreen::class)
            registerScreen(ProcessWebPayload::class, ProcessWebScreen::class)
            registerScreen(FavoriteTeamPayload::class, FavoriteTeamScreen::class)
            registerScreen(BetOnboardingPayload::class, BetOnboardingScreen::class)
            // AppBlockingUpdatePayload, like BetOnboardingPayload, FavoriteTeamPayload and
            // DebugSettingsPayload, is registered as an ordinary screen and defaulted to modal
            // below.
            registerScreen(AppBlockingUpdatePayload::class, AppBlockingUpdateScreen::class)
            registerScreen(PictureInPictureSettingsPayload::class, PictureInPictureSettingsScreen::class)

            // Dialog registrations start here. Seven of these nine payloads also get modalDialog
            // in provideScreenConfigManager; ModalContainerPayload and BlockingProgressPayload get
            // no default in this module.
            registerDialogScreen(ModalContainerPayload::class, ModalContainerScreen::class)
            registerDialogScreen(BlockingProgressPayload::class, BlockingProgressScreen::class)
            registerDialogScreen(BetSettingsPayload::class, BetSettingsScreen::class)
            registerDialogScreen(PaymentsFavSumsPayload::class, PaymentsFavSumsScreen::class)
            registerDialogScreen(VisualSettingsPayload::class, VisualSettingsScreen::class)
            registerDialogScreen(BonusInfoPayload::class, BonusInfoScreen::class)
            registerDialogScreen(MandatoryBookmakerBannersPayload::class, MandatoryBookmakerBannersScreen::class)
            // FavoriteTeamListPayload is a dialog screen, whereas FavoriteTeamPayload above is an
            // ordinary screen with the modal default.
            registerDialogScreen(FavoriteTeamListPayload::class, FavoriteTeamListScreen::class)
            registerDialogScreen(SelectLocalePayload::class, SelectLocaleScreen::class)
            // DebugSettingsPayload sits after the dialog entries but uses registerScreen, so it is
            // an ordinary screen; its default below is modal.
            registerScreen(DebugSettingsPayload::class, DebugSettingsScreen::class)
        }
    }

    /**
     * Returns the default presentation for each payload class. Every payload given a default here
     * is also registered in provideScreensManager, but the reverse does not hold: registered
     * payloads such as TopPayload or ClubsPayload have no entry here.
     */
    @Provides
    fun provideScreenConfigManager(): IScreenConfigManager {
        // Each default is registered as a lambda. Most return one of the shared presets
        // (primaryForwardMain, primaryForward, modal or modalDialog) unchanged; only
        // NewsDetailsPayload and EventPayload derive a modified copy.
        return ScreenConfigManager(false).apply {
            // primaryForwardMain goes to six payloads: Line, SupportContainer, Promos, MyBets,
            // Superexpress and WorldCup. Every other forward entry uses plain primaryForward.
            registerDefaultScreenConfig(LinePayload::class) { ScreenConfig.primaryForwardMain }
            registerDefaultScreenConfig(SupportContainerPayload::class) { ScreenConfig.primaryForwardMain }
            // Blocked opens as a dialog (modalDialog), while Normal stays a primaryForward screen.
            registerDefaultScreenConfig(
                TicketTemplatesPayload.Blocked::class
            ) { ScreenConfig.modalDialog }
            registerDefaultScreenConfig(
                TicketTemplatesPayload.Normal::class
            ) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(TicketPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(PromosPayload::class) { ScreenConfig.primaryForwardMain }
            // BettingWebPayload defaults to modal, like SignInPayload and the payment payloads
            // below.
            registerDefaultScreenConfig(BettingWebPayload::class) { ScreenConfig.modal }
            // The five entries from here through SelectLocalePayload each pair a
            // registerDialogScreen registration with the modalDialog preset.
            registerDefaultScreenConfig(BetSettingsPayload::class) { ScreenConfig.modalDialog }
            registerDefaultScreenConfig(PaymentsFavSumsPayload::class) { ScreenConfig.modalDialog }
            registerDefaultScreenConfig(VisualSettingsPayload::class) { ScreenConfig.modalDialog }
            registerDefaultScreenConfig(FavoriteTeamListPayload::class) { ScreenConfig.modalDialog }
            registerDefaultScreenConfig(SelectLocalePayload::class) { ScreenConfig.modalDialog }
            registerDefaultScreenConfig(SignInPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(SettingsPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(MarketingSettingsPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(PinSettingsPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(PaymentPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(BankSearchPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(DepositLimitsPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(BetSumLimitsPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(SessionLimitsPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(DepositSettingsPayload::class) { ScreenConfig.primaryForward }
            // Email, both password-recovery payloads, password change and the results filter all
            // default to modal.
            registerDefaultScreenConfig(EmailPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(PasswordRecoveryPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(PasswordRecoveryPayloadV2::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(PasswordChangePayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(ResultsFilterPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(AboutPayloadV2::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(TimePickerPayload::class) { ScreenConfig.modalDialog }
            registerDefaultScreenConfig(FeedbackPayload::class) { ScreenConfig.modal }
            // This single default covers both WebPayload branches chosen in provideScreensManager.
            // The embedded WebScreen and ExternalWebScreen are both opened with modal, because
            // defaults are keyed by payload class and not by the screen that gets built.
            registerDefaultScreenConfig(WebPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(WebGamesPayload.ByType::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(WebGamesPayload.ByAlias::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(QuickGamesPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(
                QuickGamesNativeLobbyPayload::class
            ) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(MarkupPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(BonusesPayloadV2::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(MyBetsPayload::class) { ScreenConfig.primaryForwardMain }
            registerDefaultScreenConfig(BetSettingsPayload::class) { ScreenConfig.modalDialog }
            registerDefaultScreenConfig(BonusInfoPayload::class) { ScreenConfig.modalDialog }

            registerDefaultScreenConfig(MandatoryBookmakerBannersPayload::class) { ScreenConfig.modalDialog }
            registerDefaultScreenConfig(TicketPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(WithdrawalTicketPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(SearchPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(SingleCouponHistoryPayload::class) { ScreenConfig.primaryForward }
            // copy keeps every other field of the primaryForward preset and replaces only
            // overrideSameScreenPolicy with OpenOnTop. Later edits to the primaryForward preset
            // therefore still reach NewsDetailsPayload.
            registerDefaultScreenConfig(NewsDetailsPayload::class) {
                ScreenConfig.primaryForward.copy(
                    overrideSameScreenPolicy = OverrideSameScreenPolicy.OpenOnTop
                )
            }
            registerDefaultScreenConfig(HelpCenterPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(HelpCenterSearchPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(HelpCenterArticleFeedbackPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(SuperexpressPayload::class) { ScreenConfig.primaryForwardMain }
            registerDefaultScreenConfig(WorldCupPayload::class) { ScreenConfig.primaryForwardMain }
            // Within the World Cup section, only WorldCupEventDetailsPayload is primaryForward and
            // the root payload is primaryForwardMain. The overview, group stage, schedule and
            // play-off payloads open modal.
            registerDefaultScreenConfig(WorldCupOverviewDetailsPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(WorldCupEventDetailsPayload::class) { ScreenConfig.primaryForward }
            registerDefaultScreenConfig(WorldCupGroupStagePayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(WorldCupScheduleDetailsPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(WorldCupPlayOffDetailsPayload::class) { ScreenConfig.modal }

            // Built the same way as NewsDetailsPayload: primaryForward with only
            // overrideSameScreenPolicy set to OpenOnTop, and the trailing comma has no effect.
            registerDefaultScreenConfig(EventPayload::class) {
                ScreenConfig.primaryForward.copy(
                    overrideSameScreenPolicy = OverrideSameScreenPolicy.OpenOnTop,
                )
            }
            // The remaining entries, from BetOnboardingPayload to BettingHistoryFilterPayload, all
            // default to modal. Each of them is registered with registerScreen rather than
            // registerDialogScreen.
            registerDefaultScreenConfig(BetOnboardingPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(DebugSettingsPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(FavoriteTeamPayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(AppBlockingUpdatePayload::class) { ScreenConfig.modal }
            registerDefaultScreenConfig(BettingHistoryFilterPayload::class) { ScreenConfig.modal }
        }
    }

    /**
     * Exposes a Boolean under the qualifier IS_TABLET_FOR_DOWNGRADE_ACKNOWLEDGMENT. Injection
     * sites must repeat that exact string, since the method name plays no part in matching. The
     * value is read from a bool resource, so it resolves against the Context's current
     * configuration and can differ between resource-qualified variants of that resource.
     */
    @Provides
    @Named("IS_TABLET_FOR_DOWNGRADE_ACKNOWLEDGMENT")
    fun provideIsTabletForDowngradeAcknowledgement(
        appContext: Context
    ): Boolean = appContext.resources.getBoolean(R.bool.is_tablet_for_downgrade_acknowledgement)
}
