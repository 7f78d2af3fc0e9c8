/*
 * Builds the view state of a navigation drawer from session, profile, balance and feature-flag
 * inputs. mapDrawerMenuState picks one of two item lists: the account list from createAccountItems
 * or the grouped general list from createGeneralItems. It then adds the top navigation buttons and
 * the optional smart-filter, superexpress and cup buttons. mapDrawerHeaderState separately builds
 * the header with balance, profit, messages and account icon. The private create* helpers each
 * return one feature-filtered group, and the shared spacerId counter gives divider copies their
 * ids; it is reset at the start of each menu build.
 */
package com.meldalor.drawer.impl.ui.internal

import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.isZero
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.worldcup.api.ui.data.WorldCupPayload
import com.meldalor.appupdate.api.ui.vo.AppUpdateVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.money.api.domain.TotalBetsProfit
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.uikit.widgets.alert.SmallAlertVO
import com.meldalor.core.uikit.widgets.buttons.RightDividerButtonVO
import com.meldalor.core.uikit.widgets.buttons.RightDividerTitleButtonVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.impl.R
import com.meldalor.drawer.impl.ui.data.AccountState
import com.meldalor.drawer.impl.ui.data.BalanceState
import com.meldalor.drawer.impl.ui.data.DrawerHeaderState
import com.meldalor.drawer.impl.ui.data.DrawerItemPosition
import com.meldalor.drawer.impl.ui.data.DrawerMenuItemType
import com.meldalor.drawer.impl.ui.data.DrawerMenuState
import com.meldalor.drawer.impl.ui.data.EuCupButtonState
import com.meldalor.drawer.impl.ui.data.IDrawerItemWithPositionVO
import com.meldalor.drawer.impl.ui.data.InAppMessagesState
import com.meldalor.drawer.impl.ui.data.NavigationButtonsState
import com.meldalor.drawer.impl.ui.data.RulesData
import com.meldalor.drawer.impl.ui.data.SmartFilterButtonState
import com.meldalor.drawer.impl.ui.data.SuperexpressButtonState
import com.meldalor.drawer.impl.ui.holder.DrawerAboutItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerAccountInfoItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerAppUpdateVO
import com.meldalor.drawer.impl.ui.holder.DrawerBonusItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerEmailItemType
import com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerEmailNotificationType
import com.meldalor.drawer.impl.ui.holder.DrawerEmailNotificationVO
import com.meldalor.drawer.impl.ui.holder.DrawerIdentStatusVO
import com.meldalor.drawer.impl.ui.holder.DrawerLoyaltyMenuItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerNavigationButtonItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerPhoneItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerSimpleItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerUserLogoutVO
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.loyalty.api.ui.vo.LoyaltyEntityVO
import com.meldalor.phonechange.api.domain.model.CpsDifferentPhoneInfo
import com.meldalor.restrictions.api.fon.domain.data.IdentStatusBundle
import com.meldalor.signin.api.domain.AuthType
import com.meldalor.signin.api.domain.SignInAuthTypes
import com.meldalor.superexpress.api.ui.data.SuperexpressPayload
import com.meldalor.webgames.api.domain.data.WebGame
import java.math.BigDecimal
import com.meldalor.top.api.ui.data.TopPayload
import com.meldalor.webgames.api.ui.data.WebGamesPayload
import com.meldalor.settings.api.ui.data.SettingsPayload
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.solrerix.betsoperationswithdrawal.api.ui.data.BetsOperationsWithdrawalPayload
import com.meldalor.feature.news.api.ui.NewsPayload
import com.meldalor.core.commons.payload.ResultsPayload
import com.meldalor.lottery.api.ui.data.WebLotteryPayload
import com.meldalor.core.commons.payload.ResponsibleGamingPayload
import com.meldalor.feature.feedback.api.ui.FeedbackPayload
import com.solrerix.ui.about.api.AboutPayloadV2
import com.meldalor.email.api.ui.data.EmailPayload

/**
 * Stateless mapper apart from spacerId: every input arrives as a parameter, and each call returns
 * fresh view objects, so callers can rebuild the whole drawer whenever any input changes.
 */
object DrawerViewModelUtil {
    /**
     * Prefix for divider ids; next and nextWithMargin append the counter, giving ids such as
     * spacer0, spacer1, while the base space divider keeps the bare prefix.
     */
    private const val SPACER = "spacer"

    /**
     * Shared counter behind divider ids, advanced by next and nextWithMargin and set back to zero
     * by mapDrawerMenuState. Marked volatile so a write from one thread is seen by later reads on
     * another.
     */
    @Volatile
    private var spacerId = 0

    /**
     * Produces the full menu state in one pass: the body list, the navigation buttons and three
     * optional special buttons, all tagged with the menu type. isProfileShown decides both which
     * list builder runs and whether the special buttons are offered. sessionInfo being non-null is
     * the only sign-in test used here.
     */
    fun mapDrawerMenuState(
        sessionInfo: SessionInfo?,
        isProfileShown: Boolean,
        selectedItem: DrawerMenuItem?,
        appFeatures: IAppFeatures,
        userModeInfoBundle: UserModeInfoBundle?,
        loyaltyMenuItems: List<LoyaltyEntityVO.MenuItem>,
        appUpdateVO: AppUpdateVO?,
        dateFormatFactory: IDateFormatFactory,
        currencyFormatter: ICurrencyFormatter,
        unreadChatMessagesCount: Int?,
        unreadTicketsCount: Int?,
        unreadHistoryCouponsCount: Int?,
        appMetaInfo: IAppMetaInfo,
        signInAuthTypes: SignInAuthTypes,
        freeBetsSum: BigDecimal,
        riskFreeBetsSum: BigDecimal,
        freeSpinsSum: Int,
        webGames: List<WebGame>,
        rules: RulesData?,
        verificationStatusBundle: IdentStatusBundle?,
        lotteryUrl: String?,
        cpsDifferentPhoneInfo: CpsDifferentPhoneInfo?
    ): DrawerMenuState {
        // Restarting the counter makes divider ids repeat identically on every rebuild with the
        // same inputs, so list diffing sees unchanged dividers as the same items.
        spacerId = 0
        // One 8 dp spacer is shared by both list builders. The general list inserts this instance
        // as is, while the account list passes it through next to get numbered copies.
        val spaceDivider = DividerVO.Horizontal(id = SPACER, height = ISizeVO.Dip(8))
        // Exactly one builder runs: the account list when the profile is shown, otherwise the
        // grouped general list. Both receive the same sign-in flag derived from sessionInfo.
        val viewObjects = if (isProfileShown) createAccountItems(
            isSignedIn = sessionInfo != null,
            spaceDivider = spaceDivider,
            userModeInfoBundle = userModeInfoBundle,
            sessionInfo = sessionInfo,
            dateFormatFactory = dateFormatFactory,
            appMetaInfo = appMetaInfo,
            signInAuthTypes = signInAuthTypes,
            verificationStatusBundle = verificationStatusBundle,
            cpsDifferentPhoneInfo = cpsDifferentPhoneInfo,
            appFeatures = appFeatures
        ) else createGeneralItems(
            currencyFormatter = currencyFormatter,
            isSignedIn = sessionInfo != null,
            loyaltyMenuItems = loyaltyMenuItems,
            selectedItem = selectedItem,
            spaceDivider = spaceDivider,
            appFeatures = appFeatures,
            unreadChatMessagesCount = unreadChatMessagesCount,
            unreadTicketsCount = unreadTicketsCount,
            unreadHistoryCouponsCount = unreadHistoryCouponsCount,
            appUpdateVO = appUpdateVO,
            appMetaInfo = appMetaInfo,
            freeBetsSum = freeBetsSum,
            riskFreeBetsSum = riskFreeBetsSum,
            freeSpinsSum = freeSpinsSum,
            rules = rules,
            lotteryUrl = lotteryUrl
        )
        // Top navigation buttons are built lazily through payload lambdas or providers, so no
        // screen payload is created until a button is used.
        val navigationButtons = listOf(
            DrawerNavigationButtonItemVO(
                id = DrawerMenuItem.Feature.Top::class.java.simpleName,
                title = IStringVO.Resource(R.string.section_top),
                isSelected = selectedItem == DrawerMenuItem.Feature.Top,
                itemType = DrawerMenuItemType.PRIMARY,
                payload = { TopPayload() }
            ),
            DrawerNavigationButtonItemVO(
                id = DrawerMenuItem.Feature.Live::class.java.simpleName,
                title = IStringVO.Resource(R.string.section_events_live),
                isSelected = selectedItem == DrawerMenuItem.Feature.Live,
                itemType = DrawerMenuItemType.PRIMARY,
                payload = { LinePayload(LineType.LIVE) }
            ),
            DrawerNavigationButtonItemVO(
                id = DrawerMenuItem.Feature.Upcoming::class.java.simpleName,
                title = IStringVO.Resource(R.string.section_events_upcoming),
                isSelected = selectedItem == DrawerMenuItem.Feature.Upcoming,
                itemType = DrawerMenuItemType.PRIMARY,
                payload = { LinePayload(LineType.UPCOMING) }
            ),
            DrawerNavigationButtonItemVO(
                id = DrawerMenuItem.Feature.QuickGames::class.java.simpleName,
                title = if (appFeatures.useBettingTermsV2) {
                    // The betting-terms flag only switches the title text; id, selection and
                    // payload stay the same.
                    IStringVO.Resource(R.string.section_quick_games_2)
                } else {
                    IStringVO.Resource(R.string.section_quick_games)
                },
                isSelected = selectedItem == DrawerMenuItem.Feature.QuickGames,
                itemType = DrawerMenuItemType.PRIMARY,
                payload = NavigationQuickGamesScreenProvider(appFeatures)
            ).takeIf { appFeatures.quickGames.isEnabled && (!appFeatures.lottery.isEnabled || lotteryUrl.isNullOrBlank()) },
        ).filterNotNull()

        // Web games are appended after the fixed buttons in the order given. Each uses its raw
        // alias as id but is matched as selected against a WebGame item whose key is the alias
        // prefixed with alias_, e.g. alias slots checks WebGame("alias_slots").
        val items = (navigationButtons + webGames.map { webGame ->
            DrawerNavigationButtonItemVO(
                id = webGame.alias,
                title = webGame.title,
                isSelected = selectedItem == DrawerMenuItem.Feature.WebGame("alias_${webGame.alias}"),
                itemType = DrawerMenuItemType.PRIMARY,
                payload = { WebGamesPayload.ByAlias(webGame.alias) }
            )
        })
        // The menu type mirrors isProfileShown and is reused below to hide navigation and special
        // buttons on the account screen.
        val menuType = when {
            isProfileShown -> DrawerMenuState.MenuType.ACCOUNT
            else -> DrawerMenuState.MenuType.PRIMARY
        }

        // Buttons stay in the state even when hidden; they are visible only on the primary menu
        // and only if at least one fixed button or web game exists.
        val navigationButtonState = NavigationButtonsState(
            buttons = items,
            isVisible = menuType == DrawerMenuState.MenuType.PRIMARY && items.isNotEmpty()
        )

        // Read once so the filterId checked for null is the same one passed into the payload.
        val smartFilterEvents = appFeatures.smartFilterEvents
        // The smart-filter button needs the feature enabled, a non-null filter id and the primary
        // menu. When offered, it opens the upcoming line narrowed by that filter and is selected
        // for the Olympic menu item.
        val smartFilterButtonState = when {
            !smartFilterEvents.isEnabled || smartFilterEvents.filterId == null || menuType == DrawerMenuState.MenuType.ACCOUNT -> SmartFilterButtonState.NotAvailable
            else -> SmartFilterButtonState.Available(
                isSelected = selectedItem == DrawerMenuItem.Feature.Olympic,
                payload = LinePayload(
                    lineType = LineType.UPCOMING,
                    smartFilterId = smartFilterEvents.filterId,
                )
            )
        }

        // Superexpress is offered only when enabled and not on the account menu; otherwise
        // NotAvailable.
        val superexpressButtonState = when {
            !appFeatures.superexpress.isEnabled || menuType == DrawerMenuState.MenuType.ACCOUNT -> SuperexpressButtonState.NotAvailable
            else -> SuperexpressButtonState.Available(
                isSelected = selectedItem == DrawerMenuItem.Feature.Superexpress,
                payload = SuperexpressPayload()
            )
        }

        // The cup button follows the same rule as superexpress: enabled flag plus primary menu,
        // opening a world-cup payload when tapped.
        val euCupButtonState = when {
            !appFeatures.euCup.isEnabled || menuType == DrawerMenuState.MenuType.ACCOUNT -> EuCupButtonState.NotAvailable
            else -> EuCupButtonState.Available(
                isSelected = selectedItem == DrawerMenuItem.Feature.EuCup,
                payload = WorldCupPayload()
            )
        }

        // The body list comes from whichever builder ran above, while the navigation and special
        // button states are computed independently of it.
        return DrawerMenuState(
            items = viewObjects,
            navigationButtons = navigationButtonState,
            smartFilterButtonState = smartFilterButtonState,
            superexpressButtonState = superexpressButtonState,
            euCupButtonState = euCupButtonState,
            type = menuType
        )
    }

    /**
     * Builds the drawer header, returning only one of two authorized shapes. Account is used when
     * the profile is shown: name, messages and a selected-style account icon. Primary is used
     * otherwise: formatted balance, profit, payment flag, messages and a plain account icon.
     * Optional inputs are unwrapped with toNullable, so an empty Optional behaves like a missing
     * value.
     */
    fun mapDrawerHeaderState(
        isProfileShown: Boolean,
        profileOpt: Optional<UserProfile>,
        sessionInfoOpt: Optional<SessionInfo>,
        balance: Balance,
        betsProfitOpt: Optional<TotalBetsProfit>,
        fundsInGameOpt: Optional<Double>,
        bonusFundsInGameOpt: Optional<Double>,
        hasUnreadMessages: Boolean,
        hasAccountAlert: Boolean,
        selectedItemOpt: Optional<out DrawerMenuItem>,
        appFeatures: IAppFeatures,
        appMetaInfo: IAppMetaInfo,
        currencyFormatter: ICurrencyFormatter
    ): DrawerHeaderState {
        // Choosing the branch here decides which account icon set is used: the selected icons on
        // the account screen, the plain ones on the primary screen.
        return if (isProfileShown) {
            val profile = profileOpt.toNullable()
            val sessionInfo = sessionInfoOpt.toNullable()

            // The client name falls back in order: profile name if non-empty, then the
            // registration name from the session if non-empty, else null. An empty string is
            // treated like a missing name at each step.
            DrawerHeaderState.Authorized.Account(
                clientName = profile?.name?.takeIf { it.isNotEmpty() }?.let { IStringVO.Plain(it) }
                    ?: sessionInfo?.registration?.name?.takeIf { it.isNotEmpty() }?.let { IStringVO.Plain(it) },
                inAppMessagesState = if (appFeatures.inAppMessages.isEnabled) {
                    // In-app messages state exists only when that feature is enabled; a null state
                    // leaves the messages entry out of the header.
                    InAppMessagesState(
                        isSelected = selectedItemOpt.toNullable() == DrawerMenuItem.Feature.InAppMessages,
                        hasUnreadMessages = hasUnreadMessages
                    )
                } else {
                    null
                },
                accountState = AccountState(
                    hasAccountAlert = hasAccountAlert,
                    iconResId = when (appMetaInfo.appVariant) {
                        // One app variant gets its own selected account icon; every other variant
                        // shares the default one.
                        AppVariant.PARIBET_RU -> R.drawable.ic_drawer_account_pari_selected
                        else -> R.drawable.ic_drawer_account_selected
                    }.let { IImageVO.Resource(it) }
                ),
                useBettingTermsV2 = appFeatures.useBettingTermsV2
            )
        } else {
            // Profit text is computed only when the total-bets-profit setting is on; otherwise it
            // is null and never shown.
            val profitState = if (appFeatures.balanceSettings.totalBetsProfit.isEnabled) {
                val betsProfit = betsProfitOpt.toNullable()
                when {
                    // The user's hide setting wins over real data: a hidden profile shows
                    // placeholder text even when a profit value is present.
                    profileOpt.toNullable()?.hideBetsProfit == true -> {
                        IStringVO.Resource(R.string.drawer_bets_profit_hidden_text)
                    }

                    // With no hide flag and a known profit, the amount is formatted in its own
                    // currency.
                    betsProfit != null -> {
                        // Hyphens in the formatted amount become en dashes for display, so a
                        // formatted value such as -150.00 is shown as –150.00.
                        IStringVO.Plain(
                            currencyFormatter.format(betsProfit.value, betsProfit.currency)
                                .replace("-", "–")
                        )
                    }

                    else -> null
                }
            } else {
                null
            }

            // Read once here; payment availability depends only on the flag, not on the balance.
            val isPaymentEnabled = appFeatures.payment.isEnabled

            // Only an available balance yields data; Unavailable falls through to a loading state.
            val mainState = when (balance) {
                is Balance.Available -> {
                    // The monetary balance is formatted once and reused for the default layout and
                    // for the subtitle of the zero-balance title button.
                    val totalState = currencyFormatter.balanceFormat(balance.monetary).asVO()

                    // The on-hold amount is optional; when present it becomes the second subtitle
                    // and switches the zero-balance layout to the titled button.
                    val starsState = balance.onHold?.let { stars ->
                        currencyFormatter.balanceFormat(stars).asVO()
                    }

                    // Funds in game are formatted with the plain format call rather than
                    // balanceFormat, and only when the Optional holds a value.
                    val betFunds = fundsInGameOpt.toNullable()
                        ?.let { sum -> currencyFormatter.format(sum).asVO() }

                    // The sport bonus takes precedence; the casino bonus is shown only when no
                    // sport bonus exists, so at most one bonus line appears.
                    val bonusBalance = balance.sportBonus?.let {
                        currencyFormatter.balanceFormat(it).asVO()
                    } ?: balance.casinoBonus?.let {
                        currencyFormatter.balanceFormat(it).asVO()
                    }

                    // Bonus funds in game follow the same Optional-to-text rule as ordinary funds
                    // in game.
                    val bonusFunds = bonusFundsInGameOpt.toNullable()
                        ?.let { sum -> currencyFormatter.format(sum).asVO() }

                    // Only the monetary part decides the zero-balance layouts; on-hold and bonus
                    // amounts do not count toward zero.
                    val isZeroBalance = balance.monetary.value.isZero()

                    // A zero balance picks between a compact and a full layout; a non-zero balance
                    // always uses the default layout.
                    if (isZeroBalance) {
                        // Counts how many of the four secondary lines exist. The compact layout is
                        // chosen when exactly one is present. For example, only funds in game
                        // gives size 1, so Short; none gives an empty list, so Full; funds plus
                        // profit gives size 2, so Full.
                        val areZeroAmounts = listOfNotNull(
                            betFunds,
                            profitState,
                            bonusBalance,
                            bonusFunds
                        ).let { list -> list.isNotEmpty() && list.size <= 1 }

                        // The compact layout always uses the titled button with total and optional
                        // hold as subtitles, whatever the hold value.
                        if (areZeroAmounts) {
                            BalanceState.Data.ZeroBalance.Short(
                                balanceButtonVO = RightDividerTitleButtonVO(
                                    id = "RightDividerTitleButtonVO",
                                    title = IStringVO.Resource(R.string.drawer_balance),
                                    subtitle1 = totalState,
                                    subtitle2 = starsState,
                                    styleResId = R.style.Widget_Betting_Button_Primary_RightDividerTitle_40
                                ),
                                totalBetsProfit = profitState,
                                fundsInGame = betFunds,
                                bonusBalance = bonusBalance,
                                bonusFundsInGame = bonusFunds
                            )
                        } else {
                            // The full layout fills exactly one of its two button slots. Without a
                            // hold amount it uses the single-line balance button; with a hold
                            // amount it uses the titled button that shows both.
                            BalanceState.Data.ZeroBalance.Full(
                                balanceButtonVO = RightDividerButtonVO(
                                    id = "RightDividerButtonVO",
                                    text = IStringVO.Resource(
                                        R.string.drawer_balance_format,
                                        currencyFormatter.balanceFormat(
                                            balance.monetary
                                        )
                                    ),
                                    styleResId = R.style.Widget_Betting_Button_Primary_RightDivider_40
                                ).takeIf { starsState == null },
                                balanceWithHoldButtonVO = RightDividerTitleButtonVO(
                                    id = "RightDividerTitleButtonVO",
                                    title = IStringVO.Resource(R.string.drawer_balance),
                                    subtitle1 = totalState,
                                    subtitle2 = starsState,
                                    styleResId = R.style.Widget_Betting_Button_Primary_RightDividerTitle_40
                                ).takeIf { starsState != null },
                                totalBetsProfit = profitState,
                                fundsInGame = betFunds,
                                bonusBalance = bonusBalance,
                                bonusFundsInGame = bonusFunds
                            )
                        }
                    } else {
                        // A non-zero balance passes the formatted parts through unchanged and
                        // leaves any button choice to the default state.
                        BalanceState.Data.DefaultBalance(
                            monetaryBalance = totalState,
                            holdBalance = starsState,
                            totalBetsProfit = profitState,
                            fundsInGame = betFunds,
                            bonusBalance = bonusBalance,
                            bonusFundsInGame = bonusFunds
                        )
                    }
                }

                is Balance.Unavailable -> {
                    // While the balance is unavailable, none of the formatted amounts or profit
                    // text reach the header.
                    BalanceState.Loading
                }
            }

            // Same rule as in the account branch: the messages state is built only when in-app
            // messages are enabled.
            val infoMessageState = if (appFeatures.inAppMessages.isEnabled) {
                InAppMessagesState(
                    isSelected = selectedItemOpt.toNullable() == DrawerMenuItem.Feature.InAppMessages,
                    hasUnreadMessages = hasUnreadMessages
                )
            } else {
                null
            }

            // The primary header carries the balance state chosen above together with the payment
            // flag and the plain account icon.
            DrawerHeaderState.Authorized.Primary(
                balance = mainState,
                isPaymentAvailable = isPaymentEnabled,
                inAppMessagesState = infoMessageState,
                accountState = AccountState(
                    hasAccountAlert = hasAccountAlert,
                    iconResId = when (appMetaInfo.appVariant) {
                        // As on the account header, one variant has a distinct icon and all others
                        // share the default.
                        AppVariant.PARIBET_RU -> R.drawable.ic_drawer_account_pari
                        else -> R.drawable.ic_drawer_account
                    }.let { IImageVO.Resource(it) }
                ),
                useBettingTermsV2 = appFeatures.useBettingTermsV2
            )
        }
    }


    /**
     * Assembles the primary-menu body from six groups in fixed order: quick games and lottery,
     * help, bets, bonuses and promo, info, bottom. It then rewrites each item's position to match
     * the final group, separates groups with the shared space divider and ends with a logout item
     * when signed in.
     */
    @Suppress("LongParameterList")
    private fun createGeneralItems(
        currencyFormatter: ICurrencyFormatter,
        isSignedIn: Boolean,
        loyaltyMenuItems: List<LoyaltyEntityVO.MenuItem>,
        selectedItem: DrawerMenuItem?,
        spaceDivider: DividerVO,
        appFeatures: IAppFeatures,
        unreadChatMessagesCount: Int?,
        unreadTicketsCount: Int?,
        unreadHistoryCouponsCount: Int?,
        appUpdateVO: AppUpdateVO?,
        appMetaInfo: IAppMetaInfo,
        freeBetsSum: BigDecimal,
        riskFreeBetsSum: BigDecimal,
        freeSpinsSum: Int,
        rules: RulesData?,
        lotteryUrl: String?
    ): MutableList<IViewObject> {
        // Returned as a mutable list; items are appended in the group order listed below.
        return mutableListOf<IViewObject>().apply {
            // Groups whose items were all filtered out are dropped before positions and dividers
            // are applied, so no empty group leaves a stray divider.
            listOf(
                createQuickGamesAndLotteryBlock(selectedItem, lotteryUrl, appFeatures),
                createHelpBlock(selectedItem, appFeatures, unreadChatMessagesCount, unreadTicketsCount, rules),
                createBetsGroup(selectedItem, isSignedIn, appFeatures.bet.isBetsOperationsWithdrawalEnabled, unreadHistoryCouponsCount, appFeatures),
                createBonusAndPromoBlock(loyaltyMenuItems, selectedItem, freeBetsSum, appFeatures, currencyFormatter, riskFreeBetsSum, freeSpinsSum, isSignedIn),
                createInfoBlock(selectedItem, appFeatures),
                createBottomBlock(selectedItem, appFeatures, appMetaInfo, appUpdateVO, isSignedIn)
            ).filter { it.isNotEmpty() }.map { group ->
                group.mapIndexed { index, viewObject ->
                    val position = when {
                        // Positions depend only on the surviving group. A group of one is SINGLE,
                        // while a group of three becomes FIRST, MIDDLE, LAST regardless of what
                        // each builder preset.
                        group.size == 1 -> DrawerItemPosition.SINGLE
                        index == 0 -> DrawerItemPosition.FIRST
                        index == group.size - 1 -> DrawerItemPosition.LAST
                        else -> DrawerItemPosition.MIDDLE
                    }

                    // Only these four item types are re-stamped through copy. Any other type, such
                    // as the bonus item, keeps the position its builder set.
                    when (viewObject) {
                        is DrawerSimpleItemVO -> viewObject.copy(positionInGroup = position)
                        is DrawerLoyaltyMenuItemVO -> viewObject.copy(positionInGroup = position)
                        is DrawerAboutItemVO -> viewObject.copy(positionInGroup = position)
                        is DrawerAppUpdateVO -> viewObject.copy(positionInGroup = position)
                        else -> viewObject
                    }
                }
            }.forEachIndexed { index, group ->
                if (index == 0) {
                    // A leading divider is added once, before the first non-empty group, so the
                    // list opens with spacing even when earlier groups were dropped.
                    add(spaceDivider)
                }

                addAll(group)
                // Every group is followed by a divider, so n groups yield n+1 dividers in total.
                add(spaceDivider)
            }
            // When signed in, the logout item and two more spacers close the list; when signed
            // out, listOfNotNull adds nothing here.
            addAll(
                listOfNotNull(
                    DrawerUserLogoutVO.takeIf { isSignedIn },
                    spaceDivider.takeIf { isSignedIn },
                    spaceDivider.takeIf { isSignedIn },
                )
            )
        }
    }

    /**
     * Settings is always present. Support, the help center and rules each depend on a flag or on
     * non-null rules data, so the group holds one to four items.
     */
    private fun createHelpBlock(
        selectedItem: DrawerMenuItem?,
        appFeatures: IAppFeatures,
        unreadChatMessagesCount: Int?,
        unreadTicketsCount: Int?,
        rules: RulesData?
    ): List<IDrawerItemWithPositionVO> = listOfNotNull(
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.Settings::class.java.simpleName,
            text = IStringVO.Resource(R.string.section_settings),
            count = null,
            isSelected = selectedItem == DrawerMenuItem.Feature.Settings,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.FIRST,
            payload = { SettingsPayload() }
        ),
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.Support::class.java.simpleName,
            text = IStringVO.Resource(R.string.drawer_support),
            count = listOfNotNull(unreadChatMessagesCount, unreadTicketsCount).sum().takeIf { it > 0 },
            isSelected = selectedItem == DrawerMenuItem.Feature.Support,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.MIDDLE,
            payload = SupportScreenProvider(unreadChatMessagesCount, unreadTicketsCount)
        ).takeIf { appFeatures.supportSettings.isEnabled },
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.HelpCenter::class.java.simpleName,
            text = IStringVO.Resource(R.string.section_help_center),
            isSelected = selectedItem == DrawerMenuItem.Feature.HelpCenter,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.MIDDLE,
            payload = { HelpCenterPayload() }
        ).takeIf { appFeatures.helpCenter.isEnabled },
        rules?.let { rulesData ->
            DrawerSimpleItemVO(
                id = DrawerMenuItem.Feature.Rules::class.java.simpleName,
                text = rulesData.title,
                isSelected = selectedItem == DrawerMenuItem.Feature.Rules,
                itemType = DrawerMenuItemType.PRIMARY,
                positionInGroup = DrawerItemPosition.LAST,
                payload = RulesScreenProvider(appFeatures, rulesData)
            )
        }
    )

    /**
     * Both entries require sign-in; the operations and withdrawal entry also requires
     * isOperationHistoryAvailable, which the caller takes from the bet settings. Signed out, the
     * group is empty and is dropped.
     */
    private fun createBetsGroup(
        selectedItem: DrawerMenuItem?,
        isSignedIn: Boolean,
        isOperationHistoryAvailable: Boolean,
        unreadHistoryCouponsCount: Int?,
        appFeatures: IAppFeatures
    ): List<IDrawerItemWithPositionVO> = listOfNotNull(
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.MyBets::class.java.simpleName,
            text = if (appFeatures.useBettingTermsV2) {
                IStringVO.Resource(R.string.section_favorites_2)
            } else {
                IStringVO.Resource(R.string.section_favorites)
            },
            count = unreadHistoryCouponsCount,
            isSelected = selectedItem == DrawerMenuItem.Feature.MyBets,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.FIRST,
            payload = { MyBetsPayload() }
        ).takeIf { isSignedIn },
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.BetsOperationsWithdrawal::class.java.simpleName,
            text = if (appFeatures.useBettingTermsV2) {
                IStringVO.Resource(R.string.section_profile_2)
            } else {
                IStringVO.Resource(R.string.section_profile)
            },
            isSelected = selectedItem == DrawerMenuItem.Feature.BetsOperationsWithdrawal,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.LAST,
            payload = { BetsOperationsWithdrawalPayload() }
        ).takeIf { isSignedIn && isOperationHistoryAvailable }
    )

    /**
     * Orders this group as bonus item, tournaments, then one entry per loyalty item, then promo.
     * Because loyalty items are inserted between fixed entries, the caller's re-stamping sets the
     * real positions, e.g. bonus, two loyalty items and promo give FIRST, MIDDLE, MIDDLE, LAST for
     * the re-stamped types.
     */
    @Suppress("LongParameterList")
    private fun createBonusAndPromoBlock(
        loyaltyMenuItems: List<LoyaltyEntityVO.MenuItem>,
        selectedItem: DrawerMenuItem?,
        freeBetsSum: BigDecimal,
        appFeatures: IAppFeatures,
        currencyFormatter: ICurrencyFormatter,
        riskFreeBetsSum: BigDecimal,
        freeSpinsSum: Int,
        isSignedIn: Boolean
    ): List<IDrawerItemWithPositionVO> {
        // The explicit type argument lets items of different concrete types share one nullable
        // list before nulls are dropped.
        return listOfNotNull<IDrawerItemWithPositionVO>(
            DrawerBonusItemVO(
                id = DrawerMenuItem.Feature.Bonuses::class.java.simpleName,
                text = IStringVO.Resource(R.string.drawer_bonus_and_promo),
                freeBet = freeBetsSum.takeIf { it > BigDecimal.ZERO }?.let {
                    // Free-bet text appears only for a strictly positive sum; zero or negative
                    // sums leave the line null. The text is produced lazily through a callback
                    // with the formatter.
                    IStringVO.Callback(
                        BonusValueTextFirst(
                            currencyFormatter,
                            it
                        )
                    )
                },
                riskFreeBet = riskFreeBetsSum.takeIf { it > BigDecimal.ZERO }?.let {
                    IStringVO.Callback(
                        BonusValueTextSecond(
                            currencyFormatter,
                            it
                        )
                    )
                },
                freeSpin = freeSpinsSum.takeIf { it > 0 }
                    ?.let { IStringVO.Resource(R.string.drawer_bonus_freespin_value, it) },
                action = IStringVO.Resource(R.string.action_activate_promo_code),
                isSelected = selectedItem == DrawerMenuItem.Feature.Bonuses,
                itemType = DrawerMenuItemType.PRIMARY,
                positionInGroup = DrawerItemPosition.SINGLE,
                payload = BonusesScreenProvider
            ).takeIf {
                // The bonus entry needs both sign-in and the bonus feature; either one false
                // removes it.
                isSignedIn && appFeatures.bonusSettings.isEnabled
            },
            createTournamentsBlock(selectedItem, appFeatures).takeIf { appFeatures.tournaments.isEnabled }
        ) + loyaltyMenuItems.map {
            // Each loyalty item keeps its promo id as both item id and selection key, so selecting
            // it compares against LoyaltyItem with that same id.
            DrawerLoyaltyMenuItemVO(
                id = it.promoId,
                title = IStringVO.Plain(it.title),
                isSelected = selectedItem == DrawerMenuItem.LoyaltyItem(it.promoId),
                isNew = it.isNew,
                noticeId = it.noticeId,
                itemType = DrawerMenuItemType.PRIMARY,
                positionInGroup = DrawerItemPosition.FIRST,
                payload = PromoWebScreenProvider(it)
            )
        } + listOfNotNull(
            DrawerSimpleItemVO(
                id = DrawerMenuItem.Feature.Promo::class.java.simpleName,
                text = IStringVO.Resource(R.string.section_quests),
                isSelected = selectedItem == DrawerMenuItem.Feature.Promo,
                itemType = DrawerMenuItemType.PRIMARY,
                positionInGroup = DrawerItemPosition.LAST,
                payload = PromoScreenProvider(appFeatures)
            ).takeIf { appFeatures.promo.isEnabled }
        )
    }

    /**
     * The news, results and statistics entries are each optional; statistics depends on the sealed
     * Statistics setting rather than a boolean flag.
     */
    private fun createInfoBlock(
        selectedItem: DrawerMenuItem?,
        appFeatures: IAppFeatures
    ): List<IDrawerItemWithPositionVO> {
        val statistics = appFeatures.statistics
        return listOfNotNull(
            DrawerSimpleItemVO(
                id = DrawerMenuItem.Feature.News::class.java.simpleName,
                text = IStringVO.Resource(R.string.section_news),
                isSelected = selectedItem == DrawerMenuItem.Feature.News,
                itemType = DrawerMenuItemType.PRIMARY,
                positionInGroup = DrawerItemPosition.FIRST,
                payload = { NewsPayload() }
            ).takeIf { appFeatures.news.isEnabled },
            DrawerSimpleItemVO(
                id = DrawerMenuItem.Feature.Results::class.java.simpleName,
                text = IStringVO.Resource(R.string.section_results),
                isSelected = selectedItem == DrawerMenuItem.Feature.Results,
                itemType = DrawerMenuItemType.PRIMARY,
                positionInGroup = DrawerItemPosition.MIDDLE,
                payload = { ResultsPayload() }
            ).takeIf { appFeatures.results.isEnabled },
            when (statistics) {
                // A disabled statistics setting contributes no entry.
                IAppFeatures.Statistics.Disabled -> {
                    null
                }

                is IAppFeatures.Statistics.Enabled -> {
                    // The enabled setting is passed into the provider, so the statistics screen
                    // receives whatever configuration that setting carries.
                    DrawerSimpleItemVO(
                        id = DrawerMenuItem.Feature.Statistics::class.java.simpleName,
                        text = IStringVO.Resource(R.string.section_statistics),
                        isSelected = selectedItem == DrawerMenuItem.Feature.Statistics,
                        itemType = DrawerMenuItemType.PRIMARY,
                        positionInGroup = DrawerItemPosition.LAST,
                        payload = StatisticsScreenProvider(statistics)

                    )
                }
            },
        )
    }

    /**
     * Returns at most two items: quick games then lottery. It is empty whenever the lottery item
     * is absent.
     */
    private fun createQuickGamesAndLotteryBlock(
        selectedItem: DrawerMenuItem?,
        lotteryUrl: String?,
        appFeatures: IAppFeatures
    ): List<IDrawerItemWithPositionVO> {
        // The lottery item is built first because its presence decides whether quick games join
        // this group.
        val lotteryBlock = createLotteryBlock(selectedItem, lotteryUrl, appFeatures)
        return listOfNotNull(
            // Quick games join this block only when the lottery item is shown; otherwise they are a navigation button.
            createQuickGamesBlock(selectedItem, appFeatures).takeIf { lotteryBlock != null },
            lotteryBlock
        )
    }

    /**
     * Returns null when quick games are disabled. Together with the caller's lottery check, quick
     * games land here only when lottery is shown, and in the navigation row only when lottery is
     * not.
     */
    private fun createQuickGamesBlock(selectedItem: DrawerMenuItem?, appFeatures: IAppFeatures): IDrawerItemWithPositionVO? =
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.QuickGames::class.java.simpleName,
            text = if (appFeatures.useBettingTermsV2) {
                IStringVO.Resource(R.string.section_quick_games_2)
            } else {
                IStringVO.Resource(R.string.section_quick_games)
            },
            isSelected = selectedItem == DrawerMenuItem.Feature.QuickGames,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.FIRST,
            payload = QuickGamesScreenProvider(appFeatures)
        ).takeIf { appFeatures.quickGames.isEnabled }

    /**
     * The lottery entry needs the lottery feature enabled and a non-blank URL. The URL is only
     * tested here, not passed into the payload.
     */
    private fun createLotteryBlock(
        selectedItem: DrawerMenuItem?,
        lotteryUrl: String?,
        appFeatures: IAppFeatures
    ): IDrawerItemWithPositionVO? = DrawerSimpleItemVO(
        id = DrawerMenuItem.Feature.Lottery::class.java.simpleName,
        text = IStringVO.Resource(R.string.section_lottery),
        isSelected = selectedItem == DrawerMenuItem.Feature.Lottery,
        itemType = DrawerMenuItemType.PRIMARY,
        positionInGroup = DrawerItemPosition.LAST,
        payload = { WebLotteryPayload() }
    ).takeIf {
        // For example, enabled with a URL of spaces counts as blank and hides the entry, which in
        // turn moves quick games to the navigation buttons.
        appFeatures.lottery.isEnabled && !lotteryUrl.isNullOrBlank()
    }

    /**
     * A null tournaments URL yields no entry even when the feature flag checked by the caller is
     * on; the URL is handed to the screen provider.
     */
    private fun createTournamentsBlock(selectedItem: DrawerMenuItem?, appFeatures: IAppFeatures): IDrawerItemWithPositionVO? =
        appFeatures.tournaments.url?.let { url ->
            DrawerSimpleItemVO(
                id = DrawerMenuItem.Feature.Tournaments::class.java.simpleName,
                text = IStringVO.Resource(R.string.section_web_tournaments),
                isSelected = selectedItem == DrawerMenuItem.Feature.Tournaments,
                itemType = DrawerMenuItemType.PRIMARY,
                positionInGroup = DrawerItemPosition.SINGLE,
                payload = WebTournamentsScreenProvider(url, appFeatures)
            )
        }

    /**
     * Collects optional footer entries in fixed order: responsible gaming, feedback, about, social
     * initiatives, app update and club addresses. Each is gated by its own flag or input, and the
     * caller recomputes their positions.
     */
    @Suppress("LongParameterList")
    private fun createBottomBlock(
        selectedItem: DrawerMenuItem?,
        appFeatures: IAppFeatures,
        appMetaInfo: IAppMetaInfo,
        appUpdateVO: AppUpdateVO?,
        isSignedIn: Boolean
    ): List<IDrawerItemWithPositionVO> = listOfNotNull(
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.SelfProtection::class.java.simpleName,
            text = IStringVO.Resource(R.string.drawer_responsible_gaming),
            isSelected = selectedItem == DrawerMenuItem.Feature.SelfProtection,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.FIRST,
            payload = { ResponsibleGamingPayload() }
        ).takeIf { appMetaInfo.appVariant == AppVariant.FON_CY && appFeatures.responsibleGambling.isEnabled && isSignedIn },
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.Feedback::class.java.simpleName,
            text = IStringVO.Resource(R.string.feedback_title),
            isSelected = selectedItem == DrawerMenuItem.Feature.Feedback,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.FIRST,
            payload = { FeedbackPayload() }
        ).takeIf { appFeatures.feedback.isEnabled },
        DrawerAboutItemVO(
            id = DrawerMenuItem.Feature.About::class.java.simpleName,
            title = IStringVO.Resource(R.string.section_about_2),
            version = IStringVO.Callback(AboutVersionText(appMetaInfo)),
            icon = IImageVO.Resource(R.drawable.ic_about_logo),
            isSelected = selectedItem == DrawerMenuItem.Feature.About,
            positionInGroup = DrawerItemPosition.MIDDLE,
            payload = { AboutPayloadV2() },
            itemType = DrawerMenuItemType.PRIMARY
        ).takeIf { appFeatures.aboutSettings.isEnabled },
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.SocialInitiatives::class.java.simpleName,
            text = IStringVO.Resource(R.string.drawer_social_initiatives_title),
            isSelected = selectedItem == DrawerMenuItem.Feature.SocialInitiatives,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.MIDDLE,
            payload = SocialInitiativesScreenProvider(appFeatures)
        ).takeIf {
            // Social initiatives need the flag enabled and a non-blank URL; either missing removes
            // the entry.
            appFeatures.socialInitiativesSettings.isEnabled && !appFeatures.socialInitiativesSettings.url.isNullOrBlank()
        },
        appUpdateVO?.let { vo ->
            DrawerAppUpdateVO(
                id = "DrawerAppUpdateVO",
                appVersion = vo.distributionChannelDescription,
                shouldShowWiFiToggle = vo.supportsAutomaticUpdate,
                isAutomaticDownloadOverWifiEnabled = vo.isAutomaticDownloadOverWifiEnabled,
                appUpdateStatus = vo.status,
                debugInfo = vo.debugInfo,
                positionInGroup = DrawerItemPosition.MIDDLE
            )
        },
        DrawerSimpleItemVO(
            id = DrawerMenuItem.Feature.Clubs::class.java.simpleName,
            text = IStringVO.Resource(R.string.section_addresses),
            isSelected = selectedItem == DrawerMenuItem.Feature.Clubs,
            itemType = DrawerMenuItemType.PRIMARY,
            positionInGroup = DrawerItemPosition.FIRST,
            payload = ClubsScreenProvider
        ).takeIf { appFeatures.clubsAddresses.isEnabled }
    )

    /**
     * Builds the account screen as a flat list with dividers between rows, rather than grouped
     * positions. Entries are added as nullable values and dropped by filterNotNull at the end, so
     * a hidden row also removes any divider gated by the same condition. It finishes with the
     * optional last sign-in section.
     */
    @Suppress("MagicNumber", "LongParameterList")
    private fun createAccountItems(
        isSignedIn: Boolean,
        spaceDivider: DividerVO.Horizontal,
        userModeInfoBundle: UserModeInfoBundle?,
        sessionInfo: SessionInfo?,
        dateFormatFactory: IDateFormatFactory,
        appMetaInfo: IAppMetaInfo,
        signInAuthTypes: SignInAuthTypes,
        verificationStatusBundle: IdentStatusBundle?,
        cpsDifferentPhoneInfo: CpsDifferentPhoneInfo?,
        appFeatures: IAppFeatures
    ): List<IViewObject> {
        // Maps the email state to a hint: missing or empty email gives the add text, an
        // unconfirmed email gives the confirm text, and a confirmed email gives no hint.
        fun getEmailItemDescription(userModeInfoBundle: UserModeInfoBundle): IStringVO? {
            val email = userModeInfoBundle.email
            return when {
                // Null and empty strings are both treated as having no email.
                email.isNullOrEmpty() -> {
                    R.string.drawer_add
                }

                !userModeInfoBundle.isEmailConfirmed -> {
                    R.string.drawer_confirm
                }

                else -> {
                    null
                }
            }?.let { IStringVO.Resource(it) }
        }

        // Same hint rule for the phone, except that only null counts as missing; an empty phone
        // string falls through to the confirmation check.
        fun getPhoneItemDescription(userModeInfoBundle: UserModeInfoBundle): IStringVO? {
            val phone = userModeInfoBundle.phone
            return when {
                // A phone that is present but unconfirmed reaches the next branch and shows the
                // confirm text.
                phone == null -> {
                    R.string.drawer_add
                }

                !userModeInfoBundle.isPhoneConfirmed -> {
                    R.string.drawer_confirm
                }

                else -> {
                    null
                }
            }?.let { IStringVO.Resource(it) }
        }

        // A thin 1 dp grey line used between account rows. Every use goes through next or
        // nextWithMargin, which give each copy its own id.
        val divider = DividerVO.Horizontal(
            id = "settings_divider",
            color = IColorVO.Attribute(R.attr.color_bg_grey_500_20),
            height = ISizeVO.Dip(1)
        )

        // Locked only when the session, its cps data and the locked flag all exist and the flag is
        // true; any null means not locked.
        val isCpsLocked = sessionInfo?.cps?.isLocked == true

        // The nullable list lets takeIf results be added directly; filterNotNull removes the
        // hidden ones at the end.
        return mutableListOf<IViewObject?>().apply {
            // Two numbered spacers and a line open the first section; each next call consumes one
            // counter value, starting at spacer0 after the reset.
            add(next(spaceDivider))
            add(next(spaceDivider))

            add(next(divider))

            // The email row needs sign-in, the user bundle and email among the sign-in auth types;
            // otherwise null is added and later dropped.
            add(
                if (isSignedIn && userModeInfoBundle != null) {
                    DrawerEmailItemVO(
                        id = "DrawerNotificationItemVO",
                        notificationVO = when {
                            // Missing email is checked first, so for an empty email the confirming
                            // notice is never considered; the adding notice shows only when its
                            // availability flag is set.
                            userModeInfoBundle.email.isNullOrEmpty() -> {
                                if (userModeInfoBundle.isEmailAddingNotificationAvailable) {
                                    DrawerEmailNotificationVO(
                                        type = DrawerEmailNotificationType.ADDING,
                                        text = if (appFeatures.useBettingTermsV2) {
                                            IStringVO.Resource(R.string.drawer_email_adding_notification_text_2)
                                        } else {
                                            IStringVO.Resource(R.string.drawer_email_adding_notification_text)
                                        },
                                        action = IStringVO.Resource(R.string.drawer_email_adding_notification_action)
                                    )
                                } else {
                                    null
                                }
                            }

                            // The confirming notice needs an unconfirmed email and its own
                            // availability flag, and it carries no action text.
                            !userModeInfoBundle.isEmailConfirmed && userModeInfoBundle.isEmailConfirmingNotificationAvailable -> {
                                DrawerEmailNotificationVO(
                                    type = DrawerEmailNotificationType.CONFIRMING,
                                    text = if (appFeatures.useBettingTermsV2) {
                                        IStringVO.Resource(R.string.drawer_email_confirming_notification_text_2)
                                    } else {
                                        IStringVO.Resource(R.string.drawer_email_confirming_notification_text)
                                    },
                                    action = null
                                )
                            }

                            else -> {
                                null
                            }
                        },
                        type = when {
                            // The row type follows the same order as the hint: empty email is
                            // ADDING, unconfirmed is CONFIRMING, otherwise NORMAL.
                            userModeInfoBundle.email.isNullOrEmpty() -> DrawerEmailItemType.ADDING
                            !userModeInfoBundle.isEmailConfirmed -> DrawerEmailItemType.CONFIRMING
                            else -> DrawerEmailItemType.NORMAL
                        },
                        title = IStringVO.Resource(R.string.drawer_email_label),
                        subTitle = userModeInfoBundle.email?.asVO(),
                        description = getEmailItemDescription(userModeInfoBundle),
                        itemType = DrawerMenuItemType.SETTINGS,
                        payload = { EmailPayload() }
                    ).takeIf { signInAuthTypes.types.contains(AuthType.EMAIL) }
                } else {
                    null
                }
            )

            // The divider after the email row uses exactly the email row's conditions, so it
            // appears only when that row does.
            add(nextWithMargin(divider).takeIf { isSignedIn && userModeInfoBundle != null && signInAuthTypes.types.contains(AuthType.EMAIL) })

            // The phone row needs only sign-in and the user bundle. Its small alert is attached
            // only when the cps phone differs, with empty text if no alert text is supplied.
            add(
                if (isSignedIn && userModeInfoBundle != null) {
                    DrawerPhoneItemVO(
                        id = DrawerMenuItem.Account.ChangePhone::class.java.simpleName,
                        title = IStringVO.Resource(R.string.drawer_phone_label),
                        subTitle = userModeInfoBundle.phone,
                        description = getPhoneItemDescription(userModeInfoBundle),
                        smallAlertVO = SmallAlertVO(
                            id = "DrawerPhoneItemVO_SmallAlertVO",
                            styleResId = R.style.Widget_Betting_SmallAlert_Service,
                            mainText =
                            cpsDifferentPhoneInfo?.drawerPhoneItemAlertText?.asVO() ?: IStringVO.EMPTY
                        )
                            .takeIf { userModeInfoBundle.isCpsPhoneDifferent },
                        profilePhone = userModeInfoBundle.profilePhone,
                        cpsPhone = userModeInfoBundle.cpsPhone,
                        cpsDifferentPhoneInfo = cpsDifferentPhoneInfo,
                        itemType = DrawerMenuItemType.SETTINGS,
                        payload = PhoneChangeScreenProvider
                    )
                } else {
                    null
                }
            )

            // This divider precedes the ident status row and shares its need for a status
            // description, plus sign-in and the user bundle.
            add(
                nextWithMargin(divider).takeIf {
                    isSignedIn && userModeInfoBundle != null && verificationStatusBundle?.description != null
                }
            )

            // The status row exists only when a status description is present. When present, a cps
            // lock overrides its text and uses a negative accent color instead of the
            // description's own.
            add(
                DrawerIdentStatusVO(
                    id = DrawerMenuItem.Account.IdentStatus::class.java.simpleName,
                    status = if (isCpsLocked) {
                        // A cps lock alone does not add the row; it changes the text and color
                        // only when a description already exists.
                        IStringVO.Resource(R.string.restrictions_drawer_item_ident_status_title_cps_locked)
                    } else {
                        verificationStatusBundle?.description?.name
                    },
                    statusColor = if (isCpsLocked) {
                        IColorVO.Attribute(R.attr.color_accent_negative_100)
                    } else {
                        verificationStatusBundle?.description?.color
                    },
                    buttonText = verificationStatusBundle?.proceedText
                ).takeIf { verificationStatusBundle?.description != null }
            )

            // This line closes the contact and status section before the next pair of spacers.
            add(next(divider))

            // Two more spacers begin the account info section, again with fresh numbered ids.
            add(next(spaceDivider))
            add(next(spaceDivider))

            add(next(divider))

            // The currency row is hidden for one app variant. Otherwise it shows the bundle's
            // currency code, or an empty plain string when no bundle exists.
            add(
                DrawerAccountInfoItemVO(
                    id = DrawerMenuItem.Account.Currency::class.java.simpleName,
                    title = IStringVO.Resource(R.string.drawer_account_section_currency),
                    info = userModeInfoBundle?.currencyCode ?: IStringVO.Plain(""),
                    isClickable = false
                ).takeIf { appMetaInfo.appVariant != AppVariant.FON_RU }
            )
            // The divider below currency uses the same variant check, so hiding currency also
            // hides its divider.
            add(nextWithMargin(divider).takeIf { appMetaInfo.appVariant != AppVariant.FON_RU })
            // The client id row is always added. It is clickable only when an id exists; without
            // one it shows an empty string.
            add(
                DrawerAccountInfoItemVO(
                    id = DrawerMenuItem.Account.ClientId::class.java.simpleName,
                    title = IStringVO.Resource(R.string.drawer_account_section_client_id),
                    info = IStringVO.Plain(userModeInfoBundle?.clientID?.toString() ?: ""),
                    isClickable = userModeInfoBundle?.clientID != null
                )
            )

            add(next(divider))

            // The last sign-in rows are appended at the end; for other variants or without a
            // session the array is empty and nothing is added.
            addAll(getLastSignInInfoSection(divider, sessionInfo, dateFormatFactory, spaceDivider, appMetaInfo.appVariant))
        }.filterNotNull()
    }

    /**
     * Returns seven view objects (two spacers, a line, the time row, an indented line, the IP row
     * and a closing line) or none at all.
     */
    @Suppress("MagicNumber")
    private fun getLastSignInInfoSection(
        dividerVO: DividerVO.Horizontal,
        sessionInfo: SessionInfo?,
        dateFormatFactory: IDateFormatFactory,
        spaceDivider: DividerVO.Horizontal,
        appVariant: AppVariant
    ): Array<IViewObject> {
        // Only one app variant with an active session shows this section; all other cases return
        // an empty array.
        return if (appVariant == AppVariant.FON_BY && sessionInfo != null) {
            val lastLoginTimeInMillis = sessionInfo.lastLoginTimeMillis
            val time = lastLoginTimeInMillis?.let {
                dateFormatFactory.getDateTimeWithYear().format(it)
            }

            val ip = sessionInfo.lastLoginIP

            // Time and IP must both be known; if either is null the section is dropped entirely
            // rather than shown half filled.
            if (time != null && ip != null) {
                arrayOf<IViewObject>(
                    next(spaceDivider),
                    next(spaceDivider),
                    next(dividerVO),
                    DrawerAccountInfoItemVO(
                        id = "last_login_time",
                        title = IStringVO.Resource(R.string.last_sign_in_title),
                        info = time.asVO(),
                        isClickable = false
                    ),
                    nextWithMargin(dividerVO),
                    DrawerAccountInfoItemVO(
                        id = "last_login_ip",
                        title = IStringVO.Resource(R.string.last_sign_in_caption_ip),
                        info = ip.asVO(),
                        isClickable = false
                    ),
                    next(dividerVO)
                )
            } else {
                // No last login time or no IP: return nothing, so no orphan dividers appear.
                emptyArray()
            }
        } else {
            emptyArray()
        }
    }

    // Each divider copy gets a unique id so list diffing treats them as distinct items.
    private fun next(divider: DividerVO.Horizontal): DividerVO = divider.copy(id = SPACER + spacerId++)

    /**
     * Like next, but the copy is indented 16 dp at the start on a content background, so the line
     * visually starts after the row's leading edge. It draws from the same counter, so ids stay
     * unique across both helpers.
     */
    private fun nextWithMargin(divider: DividerVO.Horizontal): DividerVO {
        val id = SPACER + spacerId++
        val margin = ISizeVO.Dip(16)
        // Only id, background and start padding change; height and color come from the passed
        // divider.
        return divider.copy(
            id = id,
            backgroundColor = IColorVO.Attribute(R.attr.color_bg_content_100),
            paddingStart = margin
        )
    }
}
