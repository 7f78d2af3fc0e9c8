/*
 * Builds the superexpress screen's list: a header first, then one row per game in the draw's
 * order. Each row shows both share sets for every outcome and whether that outcome is picked.
 * Picks arrive as game position to outcome mask, and each outcome's bit value is tested against
 * the mask. The injected clock decides the header's open or closed text at mapping time, so the
 * text changes only when the list is mapped again.
 */
package com.meldalor.superexpress.impl.fon.ui.mapper

import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressData
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressGame
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressPercent
import com.meldalor.superexpress.impl.R
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressQuoteType
import com.meldalor.superexpress.impl.fon.ui.data.SuperexpressProblemStateAction
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressEventVO
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressHeaderVO
import com.solrerix.ui.core.common.vo.IStringVO
import java.math.BigDecimal
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * The superexpress screen's items: the header (draw number, end of betting, or closed once the
 * clock has passed it, jackpot and pool in money, the rules' page from the features) and a row per
 * game with its outcomes' shares in whole percents and the picks marked.
 */
internal class SuperexpressMapper @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
    private val clock: IClock,
    private val currencyFormatter: ICurrencyFormatter,
    private val appFeatures: IAppFeatures
) : ISuperexpressMapper {

    /**
     * Game ids serve as the keys here, and they are the games' positions in the draw. A game with
     * no pick looks up null and gets mask 0, so none of its outcomes is marked; for example, picks
     * {0: 5} mark only win1 and win2 of game 0.
     */
    override fun mapSuperexpress(superexpress: SuperexpressData, selectedQuotes: Map<Int, Int>): List<IViewObject> =
        listOf(mapHeader(superexpress)) + superexpress.games.map { game -> mapGame(game, selectedQuotes[game.id] ?: 0) }

    /**
     * Always the same item: fixed texts and a visible button whose action is the popular-events
     * constant, which the screen handles.
     */
    override fun mapProblemState(): IViewObject = ProblemStateVO(
        id = "SuperexpressProblemState",
        title = IStringVO.Resource(R.string.superexpress_problem_title),
        description = IStringVO.Resource(R.string.superexpress_problem_description),
        isButtonVisible = true,
        buttonText = IStringVO.Resource(R.string.superexpress_problem_button),
        action = SuperexpressProblemStateAction.ACTION_GO_POPULARS
    )

    /**
     * The jackpot and pool doubles go through BigDecimal.valueOf, which takes the double's
     * shortest decimal form, before the currency formatter turns them into money text.
     */
    private fun mapHeader(superexpress: SuperexpressData) = SuperexpressHeaderVO(
        title = IStringVO.Resource(R.string.superexpress_title, superexpress.id),
        endTime = if (clock.currentTimeMillis < superexpress.endTimeInMillis) {
            // The draw counts as open only while the clock is strictly before its end; at exactly
            // endTimeInMillis the header already shows closed.
            IStringVO.Resource(
                R.string.superexpress_ends_at,
                dateFormatFactory.dateTimeWithoutYear.format(superexpress.endTimeInMillis)
            )
        } else {
            IStringVO.Resource(R.string.superexpress_closed)
        },
        jackpot = IStringVO.Resource(R.string.superexpress_jackpot, currencyFormatter.format(BigDecimal.valueOf(superexpress.jackpot))),
        poolSum = IStringVO.Resource(R.string.superexpress_pool, currencyFormatter.format(BigDecimal.valueOf(superexpress.poolSum))),
        infoUrl = appFeatures.superexpress.superexpressInfoUrl
    )

    /**
     * Quotes follow enum order WIN1, DRAW, WIN2, so each row always has three. A mask of 2 marks
     * only the draw, because 2 and 1 = 0, 2 and 2 = 2, and 2 and 4 = 0.
     */
    private fun mapGame(game: SuperexpressGame, selectedMask: Int) = SuperexpressEventVO(
        eventPosition = game.id,
        team1 = game.team1,
        team2 = game.team2,
        tournament = game.sportTournament,
        startTimeMillis = game.startTimeInMillis,
        startTime = dateFormatFactory.dateTimeWithoutYear.format(game.startTimeInMillis),
        quotes = SuperexpressQuoteType.values().map { type ->
            SuperexpressEventVO.Quote(
                type = type,
                bookmakersPercent = game.bookmakersPercent.percentOf(type),
                poolPercent = game.pool.percentOf(type),
                isSelected = selectedMask and type.value != 0
            )
        }
    )

    /**
     * roundToInt rounds to the nearest whole number, with ties going up: 33.5 becomes "34%" and
     * 66.49 becomes "66%". A NaN share throws instead of producing text.
     */
    private fun SuperexpressPercent.percentOf(type: SuperexpressQuoteType): String = when (type) {
        SuperexpressQuoteType.WIN1 -> win1
        SuperexpressQuoteType.DRAW -> draw
        SuperexpressQuoteType.WIN2 -> win2
    }.roundToInt().let { "$it%" }
}
