package com.solrerix.app.di

import com.meldalor.search.api.ui.payload.SearchPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.impl.fon.ui.screen.PaymentScreen
import com.meldalor.search.impl.fon.ui.screen.SearchScreen
import com.solrerix.worldcup.api.ui.data.WorldCupEventDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupEventDetailsScreen
import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupScreen
import com.solrerix.worldcup.api.ui.data.WorldCupScheduleDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupScheduleDetailsScreen
import com.solrerix.worldcup.api.ui.data.WorldCupGroupStagePayload
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupGroupStageScreen
import com.solrerix.worldcup.api.ui.data.WorldCupPlayOffDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupPlayOffDetailsScreen
import com.solrerix.worldcup.api.ui.data.WorldCupOverviewDetailsPayload
import com.solrerix.worldcup.impl.fon.ui.screen.WorldCupOverviewDetailsScreen
import com.solrerix.ui.bonuses.api.data.BonusesPayloadV2
import com.solrerix.ui.bonuses.impl.main.BonusesScreenV2
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.superexpress.api.ui.data.SuperexpressPayload
import com.meldalor.superexpress.impl.fon.ui.screen.SuperexpressContainerScreen
import com.meldalor.email.api.ui.data.EmailPayload
import com.meldalor.email.impl.fon.ui.screen.EmailScreen
import com.meldalor.passwordchange.api.ui.data.PasswordChangePayload
import com.meldalor.passwordchange.impl.fon.ui.screen.PasswordChangeScreen
import com.meldalor.passwordrecovery.api.ui.data.PasswordRecoveryPayload
import com.meldalor.passwordrecovery.impl.fon.ui.screen.PasswordRecoveryScreen
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.process.web.ui.screen.ProcessWebScreen
import com.meldalor.phonechange.api.ui.data.PhoneChangePayload
import com.meldalor.phonechange.impl.fon.ru.ui.screen.PhoneChangeScreen
import com.meldalor.signin.impl.fon.ui.screen.SignInScreen
import com.meldalor.feature.settings.impl.fon.ui.screen.SelectLocaleScreen
import com.meldalor.settings.api.ui.data.SelectLocalePayload
import com.meldalor.bonuses.api.ui.data.BonusInfoPayload
import com.meldalor.bonuses.impl.ui.screen.BonusInfoScreen
import com.meldalor.appupdate.api.ui.data.AppBlockingUpdatePayload
import com.meldalor.betting.api.ui.data.BetOnboardingPayload
import com.meldalor.betting.impl.ui.screen.BetOnboardingScreen
import com.meldalor.appupdate.impl.ui.screen.AppBlockingUpdateScreen
import com.meldalor.core.commons.payload.AppAccessDeniedPayload
import com.meldalor.core.commons.payload.MainScreenPayload
import com.meldalor.debugsettings.api.ui.data.DebugSettingsPayload
import com.meldalor.debugsettings.impl.ui.screen.DebugSettingsScreen
import com.meldalor.feature.mybets.impl.ui.screen.MyBetsScreen
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.line.impl.fon.ui.screen.LineScreen
import com.meldalor.feature.quickgames.impl.nativelobbyui.view.QuickGamesNativeLobbyScreen
import com.meldalor.feature.quickgames.impl.ui.view.QuickGamesScreen
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.top.impl.fon.ui.screen.TopScreen
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload
import com.meldalor.quickgames.api.ui.data.QuickGamesPayload
import com.meldalor.tournaments.api.ui.data.WebTournamentsPayload
import com.meldalor.tournaments.impl.ui.view.WebTournamentsScreen
import com.meldalor.webgames.api.ui.data.WebGamesPayload
import com.meldalor.webgames.impl.ui.view.WebGamesScreen
import com.meldalor.core.ui.view.screen.BlockingProgressScreen
import com.meldalor.core.ui.view.screen.ModalContainerScreen
import com.meldalor.navigation.commons.payload.BlockingProgressPayload
import com.meldalor.navigation.commons.payload.ModalContainerPayload
import com.meldalor.navigator.ui.screen.NavigatorScreen
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.navigation.commons.screen.manager.IScreenConfigManager
import com.meldalor.navigation.commons.screen.manager.IScreensManager
import com.meldalor.navigation.commons.screen.manager.ScreenConfigManager
import com.meldalor.navigation.commons.screen.manager.ScreensManager
import com.meldalor.pinsettings.api.ui.data.PinCodeSetupPayload
import com.meldalor.pinsettings.api.ui.data.PinLockPayload
import com.meldalor.pinsettings.impl.ui.screen.PinCodeSetupScreen
import com.meldalor.pinsettings.impl.ui.screen.PinLockScreen
import com.meldalor.splash.ui.screen.AppAccessDeniedScreen
import com.solrerix.ui.about.api.AboutPayloadV2
import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsPayload
import com.meldalor.availabilityperiods.impl.ui.screens.main.AvailabilityPeriodsScreen
import com.meldalor.availabilityperiods.impl.ui.data.AvailabilityPeriodsSettingsPayload
import com.meldalor.availabilityperiods.impl.ui.screens.settings.AvailabilityPeriodsSettingsScreen
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.responsiblegaming.api.ui.data.DepositLimitsPayload
import com.meldalor.core.commons.payload.DepositLimitsPayloadDeprecated
import com.meldalor.process.android.depositlimits.ui.screen.DepositLimitsScreenDeprecated
import com.meldalor.responsiblegaming.api.ui.data.BetSumLimitsPayload
import com.meldalor.responsiblegaming.impl.bycykzru.ui.screen.ResponsibleGamingScreen
import com.meldalor.responsiblegaming.api.ui.data.SessionLimitsPayload
import com.meldalor.responsiblegaming.commons.fon.ui.screen.DepositLimitsScreen
import com.meldalor.responsiblegaming.commons.fon.ui.screen.BetSumLimitsScreen
import com.meldalor.responsiblegaming.commons.fon.ui.screen.SessionLimitsScreen
import com.meldalor.timepicker.api.ui.data.TimePickerPayload
import com.meldalor.timepicker.impl.fon.ui.screen.TimePickerScreen
import com.solrerix.ui.about.impl.AboutScreenV2
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.solrerix.ui.native_content.impl.NativeContentScreenV2
import com.solrerix.ui.password_recovery.api.PasswordRecoveryPayloadV2
import com.solrerix.ui.password_recovery.impl.main.PasswordRecoveryMainScreen
import com.meldalor.core.commons.payload.PinSettingsPayload
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.core.impl.fon.web.ui.view.screen.WebScreen
import com.meldalor.core.impl.fon.web.ui.screen.ExternalWebScreen
import com.meldalor.core.ui.view.screen.MarkupScreen
import com.meldalor.core.commons.payload.ResultsPayload
import com.meldalor.feature.results.impl.ui.screen.ResultsScreen
import com.meldalor.feature.results.impl.ui.data.ResultsFilterPayload
import com.meldalor.feature.results.impl.ui.screen.ResultsFilterScreen
import com.meldalor.markup.api.ui.data.MarkupPayload
import com.meldalor.feature.helpcenter.impl.data.HelpCenterArticleFeedbackPayload
import com.meldalor.feature.helpcenter.impl.screen.HelpCenterArticleFeedbackScreen
import com.meldalor.feature.helpcenter.impl.screen.HelpCenterScreen
import com.meldalor.feature.club.impl.ui.screen.ClubsScreen
import com.meldalor.core.commons.payload.ClubsPayload
import com.meldalor.feature.helpcenter.impl.screen.HelpCenterSearchScreen
import com.meldalor.feature.helpcenter.impl.data.HelpCenterSearchPayload
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.pinsettings.impl.ui.screen.PinSettingsScreen
import com.meldalor.visualsettings.api.VisualSettingsPayload
import com.meldalor.visualsettings.impl.fon.ui.screen.VisualSettingsScreen
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.impl.ui.screen.BetSettingsScreen
import com.meldalor.betting.api.ui.data.BettingWebPayload
import com.meldalor.betting.impl.ui.screen.BettingWebScreen
import com.meldalor.mandatorybookmakerbanners.api.MandatoryBookmakerBannersPayload
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.screen.MandatoryBookmakerBannersScreen
import com.meldalor.lottery.api.ui.data.WebLotteryPayload
import com.meldalor.lottery.impl.ui.view.WebLotteryScreen
import com.meldalor.feature.feedback.api.ui.FeedbackPayload
import com.meldalor.feature.feedback.impl.fon.screen.FeedbackScreen
import com.meldalor.feature.inappmessaging.impl.ui.screen.InAppMessagesScreen
import com.meldalor.feature.settings.impl.fon.ui.screen.MarketingSettingsScreen
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamPayload
import com.meldalor.feature.favoriteteam.impl.fon.ui.screen.FavoriteTeamScreen
import com.meldalor.settings.api.ui.data.MarketingSettingsPayload
import com.meldalor.feature.settings.impl.fon.ui.screen.SettingsScreen
import com.meldalor.settings.api.ui.data.SettingsPayload
import com.meldalor.inappmessaging.api.ui.data.InAppMessagesPayload
import com.meldalor.loyalty.api.ui.data.PromosPayload
import com.meldalor.loyalty.api.ui.data.PromosWebPayload
import com.meldalor.loyalty.impl.fon.ui.screen.PromosScreen
import com.meldalor.loyalty.impl.fon.ui.screen.PromosWebScreen
import com.meldalor.feature.favoriteteam.api.ui.data.FavoriteTeamListPayload
import com.meldalor.feature.favoriteteam.impl.fon.ui.screen.FavoriteTeamListScreen
import com.meldalor.event.api.ui.data.PictureInPictureSettingsPayload
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.impl.ui.screen.EventScreen
import com.meldalor.event.impl.ui.screen.PictureInPictureSettingsScreen
import com.meldalor.event.ui.screen.PictureInPictureScreen

import com.solrerix.bets.api.ui.data.BettingHistoryPayload
import com.solrerix.bets.impl.ui.screen.BettingHistoryScreen
import com.meldalor.operations.api.ui.data.OperationsPayload
import com.meldalor.operations.impl.ui.screen.OperationsScreen
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.solrerix.betsoperationswithdrawal.impl.ui.screen.BetsOperationsWithdrawalScreen
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketPayload
import com.meldalor.withdrawaltickets.impl.fon.ui.screen.WithdrawalTicketScreen
import com.meldalor.withdrawaltickets.api.ui.data.WithdrawalTicketsPayload
import com.meldalor.withdrawaltickets.impl.fon.ui.screen.WithdrawalTicketsScreen
import com.meldalor.core.commons.payload.TicketPayload
import com.meldalor.tickets.impl.fon.ui.screen.TicketScreen
import com.meldalor.tickets.api.ui.data.TicketTemplatesPayload
import com.meldalor.tickets.impl.fon.ui.screen.TicketTemplatesScreen
import com.meldalor.tickets.impl.fon.ui.screen.TicketCreationBlockedScreen
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.support.ui.screen.SupportContainerScreen
import com.meldalor.history.api.ui.data.SingleCouponHistoryPayload
import com.meldalor.history.impl.ui.screen.SingleCouponHistoryScreen
import com.solrerix.bets.impl.ui.data.BettingHistoryFilterPayload
import com.solrerix.bets.impl.ui.screen.BettingHistoryFilterScreen
import com.meldalor.feature.contacts.api.ui.data.ContactsPayload
import com.meldalor.feature.contacts.impl.ui.screen.ContactsScreen
import com.meldalor.paymentsettings.api.ui.data.DepositSettingsPayload
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.impl.fon.ui.screen.BankSearchScreen
import com.meldalor.paymentsettings.impl.fon.ui.view.screen.DepositSettingsScreen
import com.meldalor.photo.android.screen.PhotoCaptureScreen
import com.meldalor.photo.api.data.PhotoCapturePayload
import com.meldalor.restrictions.api.fon.PushSettingsPayload
import com.meldalor.restrictions.commons.ui.screen.PushSettingsScreen
import com.meldalor.navigation.api.screen.properties.OverrideSameScreenPolicy
import com.meldalor.promo.api.ui.data.PromoPayload
import com.meldalor.feature.promo.impl.ui.screen.PromoScreen
import com.meldalor.payments.api.ui.data.PaymentsFavSumsPayload
import com.meldalor.payments.impl.fon.ui.screen.PaymentsFavSumsScreen
import com.meldalor.feature.news.api.ui.NewsDetailsPayload
import com.meldalor.feature.news.impl.ui.screen.NewsDetailsScreen
/**
 * The payload-to-screen table of the activities, as NavigatorActivityModule builds it, holding the
 * screens that are in the build (the module's other registrations wait for their screens).
 */
object ActivityScreens {

    @JvmStatic
    fun screensManager(): IScreensManager = ScreensManager().apply {
        registerScreen(MainScreenPayload::class, NavigatorScreen::class)
        registerScreen(AppAccessDeniedPayload::class, AppAccessDeniedScreen::class)
        registerScreen(AboutPayloadV2::class, AboutScreenV2::class)
        registerScreen(AvailabilityPeriodsPayload::class, AvailabilityPeriodsScreen::class)
        registerScreen(AvailabilityPeriodsSettingsPayload::class, AvailabilityPeriodsSettingsScreen::class)
        registerScreen(ResponsibleGamingPayload::class, ResponsibleGamingScreen::class)
        registerScreen(SessionLimitsPayload::class, SessionLimitsScreen::class)
        registerScreen(DepositLimitsPayload::class, DepositLimitsScreen::class)
        registerScreen(BetSumLimitsPayload::class, BetSumLimitsScreen::class)
        registerScreen(TimePickerPayload::class, TimePickerScreen::class)
        registerScreen(NativeContentPayloadV2::class, NativeContentScreenV2::class)
        registerScreen(AppBlockingUpdatePayload::class, AppBlockingUpdateScreen::class)
        registerScreen(BetOnboardingPayload::class, BetOnboardingScreen::class)
        registerScreen(PinCodeSetupPayload::class, PinCodeSetupScreen::class)
        registerScreen(PinLockPayload::class, PinLockScreen::class)
        registerScreen(DebugSettingsPayload::class, DebugSettingsScreen::class)
        registerScreen(WebGamesPayload.ByType::class, WebGamesScreen::class)
        registerScreen(WebGamesPayload.ByAlias::class, WebGamesScreen::class)
        registerScreen(QuickGamesPayload::class, QuickGamesScreen::class)
        registerScreen(WebTournamentsPayload::class, WebTournamentsScreen::class)
        registerScreen(WebLotteryPayload::class, WebLotteryScreen::class)
        registerScreen(FeedbackPayload::class, FeedbackScreen::class)
        registerScreen(InAppMessagesPayload::class, InAppMessagesScreen::class)
        registerScreen(MarketingSettingsPayload::class, MarketingSettingsScreen::class)
        registerScreen(SettingsPayload::class, SettingsScreen::class)
        registerScreen(FavoriteTeamPayload::class, FavoriteTeamScreen::class)
        registerScreen(PromosWebPayload::class, PromosWebScreen::class)
        registerScreen(PromosPayload::class, PromosScreen::class)
        registerScreen(QuickGamesNativeLobbyPayload::class, QuickGamesNativeLobbyScreen::class)
        registerScreen(MyBetsPayload::class, MyBetsScreen::class)
        registerScreen(TopPayload::class, TopScreen::class)
        registerScreen(LinePayload::class, LineScreen::class)
        registerScreen(EventPayload::class, EventScreen::class)
        registerScreen(BettingWebPayload::class, BettingWebScreen::class)
        registerScreen(SignInPayload::class, SignInScreen::class)
        registerScreen(SuperexpressPayload::class, SuperexpressContainerScreen::class)
        registerScreen(EmailPayload::class, EmailScreen::class)
        registerScreen(BonusesPayloadV2::class, BonusesScreenV2::class)
        registerScreen(PhoneChangePayload::class, PhoneChangeScreen::class)
        registerScreen(PasswordRecoveryPayloadV2::class, PasswordRecoveryMainScreen::class)
        registerScreen(PinSettingsPayload::class, PinSettingsScreen::class)
        registerScreen(WebPayload::class) { if (it.isEmbedded) WebScreen(it) else ExternalWebScreen(it) }
        registerScreen(MarkupPayload::class, MarkupScreen::class)
        registerScreen(ResultsPayload::class, ResultsScreen::class)
        registerScreen(ResultsFilterPayload::class, ResultsFilterScreen::class)
        registerScreen(HelpCenterArticleFeedbackPayload::class, HelpCenterArticleFeedbackScreen::class)
        registerScreen(HelpCenterPayload::class, HelpCenterScreen::class)
        registerScreen(ClubsPayload::class, ClubsScreen::class)
        registerScreen(HelpCenterSearchPayload::class, HelpCenterSearchScreen::class)
        registerScreen(PasswordChangePayload::class, PasswordChangeScreen::class)
        registerScreen(PasswordRecoveryPayload::class, PasswordRecoveryScreen::class)
        registerScreen(ProcessWebPayload::class, ProcessWebScreen::class)
        registerScreen(DepositLimitsPayloadDeprecated::class, DepositLimitsScreenDeprecated::class)
        registerDialogScreen(BlockingProgressPayload::class, BlockingProgressScreen::class)
        registerDialogScreen(ModalContainerPayload::class, ModalContainerScreen::class)
        registerDialogScreen(BonusInfoPayload::class, BonusInfoScreen::class)
        registerDialogScreen(SelectLocalePayload::class, SelectLocaleScreen::class)
        registerDialogScreen(VisualSettingsPayload::class, VisualSettingsScreen::class)
        registerDialogScreen(BetSettingsPayload::class, BetSettingsScreen::class)
        registerScreen(BettingHistoryPayload::class, BettingHistoryScreen::class)
        registerScreen(OperationsPayload::class, OperationsScreen::class)
        registerScreen(BetsOperationsWithdrawalPayload::class, BetsOperationsWithdrawalScreen::class)
        registerScreen(WithdrawalTicketPayload::class, WithdrawalTicketScreen::class)
        registerScreen(WithdrawalTicketsPayload::class, WithdrawalTicketsScreen::class)
        registerScreen(TicketPayload::class, TicketScreen::class)
        registerScreen(TicketTemplatesPayload.Normal::class, TicketTemplatesScreen::class)
        registerScreen(TicketTemplatesPayload.Blocked::class, TicketCreationBlockedScreen::class)
        registerScreen(SupportContainerPayload::class, SupportContainerScreen::class)
        registerScreen(SingleCouponHistoryPayload::class, SingleCouponHistoryScreen::class)
        registerScreen(BettingHistoryFilterPayload::class, BettingHistoryFilterScreen::class)
        registerDialogScreen(MandatoryBookmakerBannersPayload::class, MandatoryBookmakerBannersScreen::class)
        registerDialogScreen(FavoriteTeamListPayload::class, FavoriteTeamListScreen::class)
        registerScreen(PictureInPictureSettingsPayload::class, PictureInPictureSettingsScreen::class)
        registerScreen(PictureInPicturePayload::class, PictureInPictureScreen::class)
        registerScreen(SearchPayload::class, SearchScreen::class)
        registerScreen(WorldCupEventDetailsPayload::class, WorldCupEventDetailsScreen::class)
        registerScreen(WorldCupPayload::class, WorldCupScreen::class)
        registerScreen(WorldCupScheduleDetailsPayload::class, WorldCupScheduleDetailsScreen::class)
        registerScreen(WorldCupGroupStagePayload::class, WorldCupGroupStageScreen::class)
        registerScreen(WorldCupPlayOffDetailsPayload::class, WorldCupPlayOffDetailsScreen::class)
        registerScreen(WorldCupOverviewDetailsPayload::class, WorldCupOverviewDetailsScreen::class)
        registerScreen(ContactsPayload::class, ContactsScreen::class)
        registerScreen(DepositSettingsPayload::class, DepositSettingsScreen::class)
        registerScreen(BankSearchPayload::class, BankSearchScreen::class)
        registerScreen(PaymentPayload::class, PaymentScreen::class)
        registerScreen(PhotoCapturePayload::class, PhotoCaptureScreen::class)
        registerScreen(PushSettingsPayload::class, PushSettingsScreen::class)
        registerScreen(PromoPayload::class, PromoScreen::class)
        registerDialogScreen(PaymentsFavSumsPayload::class, PaymentsFavSumsScreen::class)
        registerScreen(NewsDetailsPayload::class, NewsDetailsScreen::class)
    }

    /** The module's default configs of the table's payloads. */
    @JvmStatic
    fun screenConfigManager(): IScreenConfigManager = ScreenConfigManager(false).apply {
        registerDefaultScreenConfig(AppBlockingUpdatePayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(BetOnboardingPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(ResponsibleGamingPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(DepositLimitsPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(DepositLimitsPayloadDeprecated::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(BetSumLimitsPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(SingleCouponHistoryPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(SessionLimitsPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(TimePickerPayload::class) { ScreenConfig.modalDialog }
        registerDefaultScreenConfig(WebGamesPayload.ByType::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(WebGamesPayload.ByAlias::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(QuickGamesPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(QuickGamesNativeLobbyPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(MyBetsPayload::class) { ScreenConfig.primaryForwardMain }
        registerDefaultScreenConfig(LinePayload::class) { ScreenConfig.primaryForwardMain }
        registerDefaultScreenConfig(SignInPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(SuperexpressPayload::class) { ScreenConfig.primaryForwardMain }
        registerDefaultScreenConfig(EmailPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(BonusesPayloadV2::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(PhoneChangePayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(PasswordRecoveryPayloadV2::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(AboutPayloadV2::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(BonusInfoPayload::class) { ScreenConfig.modalDialog }
        registerDefaultScreenConfig(SelectLocalePayload::class) { ScreenConfig.modalDialog }
        registerDefaultScreenConfig(DebugSettingsPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(PinSettingsPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(WebPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(MarkupPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(HelpCenterArticleFeedbackPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(VisualSettingsPayload::class) { ScreenConfig.modalDialog }
        registerDefaultScreenConfig(BetSettingsPayload::class) { ScreenConfig.modalDialog }
        registerDefaultScreenConfig(BettingWebPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(BettingHistoryFilterPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(PasswordChangePayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(PasswordRecoveryPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(MandatoryBookmakerBannersPayload::class) { ScreenConfig.modalDialog }
        registerDefaultScreenConfig(WebLotteryPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(FeedbackPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(MarketingSettingsPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(SettingsPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(FavoriteTeamPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(PromosWebPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(FavoriteTeamListPayload::class) { ScreenConfig.modalDialog }
        registerDefaultScreenConfig(ProcessWebPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(SearchPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(WorldCupEventDetailsPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(WorldCupPayload::class) { ScreenConfig.primaryForwardMain }
        registerDefaultScreenConfig(WorldCupScheduleDetailsPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(WorldCupGroupStagePayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(WorldCupPlayOffDetailsPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(WorldCupOverviewDetailsPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(ContactsPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(DepositSettingsPayload::class) { ScreenConfig.primaryForward }
        registerDefaultScreenConfig(BankSearchPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(PaymentPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(SupportContainerPayload::class) { ScreenConfig.primaryForwardMain }
        registerDefaultScreenConfig(PromosPayload::class) { ScreenConfig.primaryForwardMain }
        registerDefaultScreenConfig(ResultsFilterPayload::class) { ScreenConfig.modal }
        registerDefaultScreenConfig(PaymentsFavSumsPayload::class) { ScreenConfig.modalDialog }
        registerDefaultScreenConfig(NewsDetailsPayload::class) {
            ScreenConfig.primaryForward.copy(overrideSameScreenPolicy = OverrideSameScreenPolicy.OpenOnTop)
        }
        registerDefaultScreenConfig(EventPayload::class) {
            ScreenConfig.primaryForward.copy(overrideSameScreenPolicy = OverrideSameScreenPolicy.OpenOnTop)
        }
    }
}
