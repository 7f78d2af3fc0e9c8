/*
 * Checks BetStateMapper's pure mappings of stake limits, disallowed betting and the deposit block
 * to view objects. Each test casts the result to the expected view-object subclass, so a different
 * subclass fails the test. Texts are compared against the app's string resources, formatted with
 * the same formatter the mapper gets. The config is loaded before each test because the mapper
 * also reads the app features from the component.
 */
package com.meldalor.betting.sheet

import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.domain.data.BetAction
import com.meldalor.betting.api.domain.data.BetInputState
import com.meldalor.betting.api.domain.data.BettingDisallowedState
import com.meldalor.betting.api.domain.data.MakeDepositState
import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.betting.commons.ui.vo.MakeDepositStateVO
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.mapper.BetStateMapper
import com.meldalor.core.TestAppMetaInfo
import com.meldalor.core.currency.domain.Currency
import com.meldalor.core.money.api.domain.Amount
import com.meldalor.core.money.impl.domain.CurrencyFormatter
import com.meldalor.tax.impl.fon.bycykzru.ui.mapper.TaxInfoStateMapper
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BetSheetAccess
import com.solrerix.app.di.BettingAppComponent
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stub.server.StubServer

/**
 * The bet sheet's mapper on the rules the sheet rests on: a stake out of the limits, betting
 * disallowed by the coupon's state, and the deposit block. Texts are read as the user sees them,
 * with the features of the config the stand-in backend serves.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BetStateMapperTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val rub = Currency("RUB", "₽")
    /**
     * Fixes the locale to US and the currency to rubles, so formatted sums match the expected
     * strings on any machine.
     */
    private val formatter = CurrencyFormatter({ Locale.US }, { rub }, { 2 })

    @Before
    fun loadConfig() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun stop() = server.close()

    /**
     * Passes a tax mapper built on the same formatter and the features from the loaded config, and
     * returns only the bet input part of the result.
     */
    private fun map(state: BetInputState, isFastBet: Boolean) = BetStateMapper.map(
        state, formatter, TaxInfoStateMapper(formatter), isFastBet, TestAppMetaInfo(), BetSheetAccess.appFeatures(component)
    ).betInputStateVO

    @Test
    fun `a stake out of the limits, where a fast bet tells under the minimum from over the maximum, other bets fail with the server's message`() {
        // A stake of 10 under the minimum of 50 (maximum 1000) on a fast bet maps to
        // BetLessThanMinLimit carrying the minimum. Its text names only the minimum, and the blank
        // server message is not used.
        val under = map(BetInputState.BetProcess.StakeOutOfLimits(10.0, 50.0, 1_000.0, " "), isFastBet = true)
            as BetInputStateVO.StakeOutOfLimits.BetLessThanMinLimit
        assertEquals(50.0, under.minStake, 0.0)
        assertEquals(app.getString(R.string.betting_stake_out_of_limits_dialog_description_min_stake, formatter.format(50.0)),
            under.errorDescription.get(app))

        // A stake of 5000 over the maximum of 1000 maps to BetOverThanMaxLimit, whose text names
        // both limits, 50 and 1000.
        val over = map(BetInputState.BetProcess.StakeOutOfLimits(5_000.0, 50.0, 1_000.0, ""), isFastBet = true)
            as BetInputStateVO.StakeOutOfLimits.BetOverThanMaxLimit
        assertEquals(app.getString(R.string.betting_stake_out_of_limits_dialog_description_limits,
            formatter.format(50.0), formatter.format(1_000.0)), over.errorDescription.get(app))

        // The same numbers on a regular bet map to BetFailure, which shows the server's message as
        // given.
        val regular = map(BetInputState.BetProcess.StakeOutOfLimits(5_000.0, 50.0, 1_000.0, "Too much for this event"), isFastBet = false)
            as BetInputStateVO.BetFailure
        assertEquals("Too much for this event", regular.errorDescription.get(app))
    }

    @Test
    fun `betting disallowed, where blocked quotes close a single bet or are cleared from a coupon, a coupon short of items blocks input and submit`() {
        // Blocked quotes in single-bet mode, reported as the result of a bet attempt, close the
        // bet. The state carries a close button and the bet-failed text.
        val single = map(BetInputState.BettingDisallowed.CouponStateViolation(
            BettingDisallowedState.CouponStateViolation.HasBlockedQuotes(isInSingleBetMode = true, multipleItems = false),
            asBetAttemptResult = true), isFastBet = false) as BetInputStateVO.ActionRequired
        assertEquals(BetAction.HideBet, single.action)
        assertEquals(app.getString(R.string.general_close), single.buttonText.get(app))
        assertEquals(app.getString(R.string.err_bet_failed), single.errorDescription!!.get(app))

        // Blocked quotes in a coupon of several items, not from an attempt, offer to remove all
        // blocked items and carry no error text.
        val coupon = map(BetInputState.BettingDisallowed.CouponStateViolation(
            BettingDisallowedState.CouponStateViolation.HasBlockedQuotes(isInSingleBetMode = false, multipleItems = true),
            asBetAttemptResult = false), isFastBet = false) as BetInputStateVO.ActionRequired
        assertEquals(BetAction.ClearAllBlockedQuotes, coupon.action)
        assertEquals(app.getString(R.string.coupon_action_remove_all_blocked_items), coupon.buttonText.get(app))
        assertNull(coupon.errorDescription)

        // An express short of items, with 2 carried in the violation, blocks input and submit; the
        // 2 appears in the formatted text.
        val short = map(BetInputState.BettingDisallowed.CouponCountViolation(
            BettingDisallowedState.CouponItemsCountViolation.InsufficientCouponItems(
                BettingDisallowedState.CouponItemsCountViolation.BetType.EXPRESS, 2),
            asBetAttemptResult = false), isFastBet = false) as BetInputStateVO.InputAndSubmitDisallowed
        assertEquals(app.getString(R.string.coupon_insufficient_items_format, 2), short.errorDescription!!.get(app))
    }

    @Test
    fun `the deposit block, none for a guest, the balances for a signed-in user with an unknown bonus balance left out`() {
        // A guest gets no deposit block at all.
        assertEquals(MakeDepositStateVO.Hidden, BetStateMapper.map(MakeDepositState.Unauthorized, formatter))

        // A balance of 25 with a null bonus balance maps to Shown with the bonus left out, the
        // monetary balance formatted by balanceFormat, and its highlight flag carried over.
        val shown = BetStateMapper.map(
            MakeDepositState.Authorized(BigDecimal("25"), null, 2, rub, isMonetaryBalanceHighlighted = true,
                isBonusBalanceHighlighted = false, isAvailable = true),
            formatter
        ) as MakeDepositStateVO.Shown
        assertEquals(formatter.balanceFormat(Amount(BigDecimal("25"), rub)), shown.monetaryBalance!!.get(app))
        assertNull(shown.bonusBalance)
        assertEquals(true, shown.isMonetaryBalanceHighlighted)
    }
}
