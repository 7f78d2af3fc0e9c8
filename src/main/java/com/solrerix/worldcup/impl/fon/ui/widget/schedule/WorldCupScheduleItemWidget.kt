/*
 * Renders one row of a match schedule list as an Epoxy model: team flags and names, the score, a
 * status strip (start date, running match clock or a comment), penalty widgets, red-card counts, a
 * styled score comment and a quote area. The model only forwards its properties to Holder.bind,
 * and unbind stops the match clock. Holder.bind fills views only for a LineTableEventVO and
 * branches on its eventTime state to set visibility and colours, calling updatePenalties,
 * updateRedCards and updateScoreComment for the sub-areas. The holder keeps one EventTimerHandler
 * between binds, so any earlier timer is cancelled before a new one can start. The status
 * container's visibility is decided last, from the three status views.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.schedule

import android.os.Build
import android.text.Layout
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isInvisible
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColorAttr
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.ext.style
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.ImageManager
import com.solrerix.worldcup.impl.fon.R
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ui.holder.base.KotlinEpoxyHolder
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.TeamNames
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.timer.EventTimerHandler
import com.meldalor.core.sportbook.commons.ui.view.penalty.TeamPenaltyWidget
import com.meldalor.event.api.ui.state.EventWhoWinnerState
import com.meldalor.line.impl.fon.ui.data.LineTableQuoteState
import com.meldalor.line.impl.fon.ui.vo.table.LineTableEventVO
import com.meldalor.line.impl.fon.ui.widget.QuoteStateContainerWidget
import com.google.android.flexbox.FlexboxLayout

/**
 * Properties are set on the model before bind and read again on every bind, so changing one only
 * shows after the next bind of the holder.
 */
abstract class WorldCupScheduleItemWidget : EpoxyModelWithHolder<WorldCupScheduleItemWidget.Holder>() {

    /**
     * Must be assigned before bind, or the lateinit read throws. Holder.bind draws only a
     * LineTableEventVO; any other view object leaves the row's views as they were, apart from the
     * status container check.
     */
    lateinit var viewObject: IViewObject

    lateinit var schedulerProvider: ISchedulerProvider

    /**
     * When null, the Live branch in Holder.bind sets colours and then returns. The timer, live
     * comment, score visibility, quote area and status container are then left as the previous
     * bind set them.
     */
    var clock: IClock? = null

    /**
     * Given to the quote container, which calls it with the clicked Quote. When null, quote clicks
     * reach no handler here.
     */
    var onQuoteClickListener: ((Quote) -> Unit)? = null

    /**
     * Receives LineTableEventVO.eventId, both from taps on the team area and from taps on
     * additional quotes.
     */
    var onEventClickListener: ((eventId: Int) -> Unit)? = null

    override fun getDefaultLayout(): Int = R.layout.v_world_cup_overview_schedule_item

    override fun bind(holder: Holder) {
        // The holder keeps no reference to this model; all state it needs is passed here on each
        // bind.
        holder.bind(viewObject, clock, onQuoteClickListener, onEventClickListener)
    }

    /**
     * A running timer handler is cancelled here. The next live bind of this holder starts a new one.
     */
    override fun unbind(holder: Holder) {
        holder.cancelTimer()
    }

    /**
     * Caches the row's child views and the timer handler of the event it currently shows, so one
     * holder can be rebound to different events while it is recycled.
     */
    class Holder : KotlinEpoxyHolder() {

        private val eventTimeTv by bind<TextView>(R.id.event_time_tv)
        private val eventCommentTv by bind<TextView>(R.id.event_comment_tv)
        private val team1NameTv by bind<TextView>(R.id.team1_name_tv)
        private val team2NameTv by bind<TextView>(R.id.team2_name_tv)
        private val team1FlagIv by bind<ImageView>(R.id.team1_flag_iv)
        private val team2FlagIv by bind<ImageView>(R.id.team2_flag_iv)
        private val team1ScoreTv by bind<TextView>(R.id.team1_score_tv)
        private val team2ScoreTv by bind<TextView>(R.id.team2_score_tv)
        private val eventLiveIv by bind<ImageView>(R.id.event_live_status_iv)
        private val team1PenaltyWidget by bind<TeamPenaltyWidget>(R.id.team1_penalty_widget)
        private val team2PenaltyWidget by bind<TeamPenaltyWidget>(R.id.team2_penalty_widget)
        private val penaltyCountTv by bind<TextView>(R.id.penalty_count_tv)
        private val team1RedCardTv by bind<TextView>(R.id.red_card_team1_tv)
        private val team2RedCardTv by bind<TextView>(R.id.red_card_team2_tv)
        private val scoreCommentTv by bind<TextView>(R.id.score_comment_tv)
        private val quoteContainer by bind<QuoteStateContainerWidget>(R.id.quote_container)
        private val quoteMessageContainer by bind<QuoteStateContainerWidget>(R.id.quote_message_container)
        private val teamInfoContainer by bind<ConstraintLayout>(R.id.team_info_container)

        private val statusContainer by bind<FlexboxLayout>(R.id.status_container)

        /**
         * Set only by the Live branch of bind. Cleared by cancelTimer and by the Upcoming branch;
         * other branches cancel it but keep the reference.
         */
        private var eventTimerHandler: EventTimerHandler? = null

        /**
         * Clearing the reference after cancel means a second call does nothing. It also means a
         * later bind will not cancel the same handler again.
         */
        fun cancelTimer() {
            eventTimerHandler?.cancel()
            eventTimerHandler = null
        }

        fun bind(
            vo: IViewObject,
            clock: IClock?,
            onQuoteClickListener: ((Quote) -> Unit)?,
            onEventClickListener: ((eventId: Int) -> Unit)?
        ) {

            // setHyphenationFrequency exists only from API 23 (M). It is applied on every bind so
            // long team names can break across lines.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                team1NameTv.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
                team2NameTv.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_FULL)
            }

            // Everything up to the status container check needs the LineTableEventVO fields. Other
            // view objects skip straight to that check.
            if (vo is LineTableEventVO) {
                val s = vo.eventScore
                var team1Score: String? = null
                var team2Score: String? = null
                // A second score entry is read only when the list has exactly two entries; its
                // current scores become the extra values of the play-off format. With one or three
                // entries both stay null and the row uses the plain score.
                if (s != null && s.size == 2) {
                    team1Score = s[1]?.team1Score?.currScore
                    team2Score = s[1]?.team2Score?.currScore
                }

                // The listener is replaced on each bind, so a recycled row reports the new
                // eventId. Unlike the quote containers' additional-quotes clicks, this path does
                // not check vo.isClickable.
                teamInfoContainer.setOnClickListener {
                    onEventClickListener?.invoke(vo.eventId)
                }

                // Both flags are requested at 25 dp square, converted with the view's own context.
                // When a logo is null, its ImageView is not touched on this bind.
                vo.team1logo?.let { image ->
                    ImageManager.into(image, team1FlagIv.context.dip(25), team1FlagIv.context.dip(25)) {
                        team1FlagIv.setImageDrawable(it)
                    }
                }

                vo.team2logo?.let { image ->
                    ImageManager.into(image, team2FlagIv.context.dip(25), team2FlagIv.context.dip(25)) {
                        team2FlagIv.setImageDrawable(it)
                    }
                }

                val teamNames = vo.teamNames
                // Only MultipleName writes the two name views. Both single-name variants leave the
                // name views as the previous bind left them.
                when (teamNames) {
                    is TeamNames.MultipleName -> {
                        team1NameTv.setTextOrMakeGone(teamNames.teamName1)
                        team2NameTv.setTextOrMakeGone(teamNames.teamName2)
                    }
                    is TeamNames.SingleNameWithTeam2Score -> Unit
                    is TeamNames.SingleNameWithoutTeam2Score -> Unit
                }

                // A non-null eventScore must hold at least one entry, because first() throws on an
                // empty list. The first entry supplies the main current score for both teams.
                val firstScore: EventScore? = s?.first()
                val team1CurrentScore = firstScore?.team1Score?.currScore
                val team2CurrentScore = firstScore?.team2Score?.currScore

                // This is true only when both teams' values from the second entry exist. For
                // example, entries [1:1, 4:3] give team1 the play-off string formatted with "1"
                // and "4", and team2 with "1" and "3".
                val isPlayOff = team1Score != null && team2Score != null

                // Outside a play-off the current score is wrapped as a string VO. A null current
                // score stays null rather than becoming text.
                val team1ScoreFactPenWOHeat = if (isPlayOff) {
                    IStringVO.Resource(
                        R.string.world_cup_overview_play_off_score_penalty,
                        team1CurrentScore,
                        team1Score
                    )
                } else {
                    team1CurrentScore?.asVO()
                }

                val team2ScoreFactPenWOHeat = if (isPlayOff) {
                    IStringVO.Resource(R.string.world_cup_overview_play_off_score_penalty, team2CurrentScore, team2Score)
                } else {
                    team2CurrentScore?.asVO()
                }

                // The state branches below override these views' visibility where needed: Upcoming
                // and NotStarted hide them, while Live and Finished show them.
                team1ScoreTv.setTextOrMakeGone(team1ScoreFactPenWOHeat)
                team2ScoreTv.setTextOrMakeGone(team2ScoreFactPenWOHeat)

                // The old handler is cancelled before any branch runs, so a recycled holder stops
                // writing the previous event's clock into eventTimeTv. Only the Live branch
                // replaces the reference.
                eventTimerHandler?.cancel()

                val eventTime = vo.eventTime
                when (eventTime) {

                    is EventTimeState.Upcoming -> {

                        // No clock runs for an upcoming match. The row shows only the start date,
                        // the team names and the score comment; scores, penalties, red cards and
                        // the event comment are hidden.
                        eventTimerHandler = null

                        eventTimeTv.setText(eventTime.startDate)
                        if (!eventTimeTv.isVisible()) eventTimeTv.visibility = View.VISIBLE
                        eventTimeTv.setTextColorAttr(R.attr.color_grey_900_100)
                        if (!eventLiveIv.isGone()) eventLiveIv.visibility = View.GONE
                        if (!team1ScoreTv.isGone()) team1ScoreTv.visibility = View.GONE
                        if (!team2ScoreTv.isGone()) team2ScoreTv.visibility = View.GONE
                        team1NameTv.setTextColorAttr(R.attr.color_grey_900_100)
                        team2NameTv.setTextColorAttr(R.attr.color_grey_900_100)
                        if (!team1PenaltyWidget.isGone()) team1PenaltyWidget.visibility = View.GONE
                        if (!team2PenaltyWidget.isGone()) team2PenaltyWidget.visibility = View.GONE
                        if (!penaltyCountTv.isGone()) penaltyCountTv.visibility = View.GONE
                        if (!team1RedCardTv.isGone()) team1RedCardTv.visibility = View.GONE
                        if (!team2RedCardTv.isGone()) team2RedCardTv.visibility = View.GONE
                        if (!eventCommentTv.isGone()) eventCommentTv.visibility = View.GONE

                        updateScoreComment(vo)

                    }

                    is EventTimeState.Live -> {

                        // Colours are set before the clock check, so they apply even when the
                        // method returns at the next step.
                        eventTimeTv.setTextColorAttr(R.attr.color_grey_900_100)
                        team1NameTv.setTextColorAttr(R.attr.color_grey_900_100)
                        team2NameTv.setTextColorAttr(R.attr.color_grey_900_100)
                        team1ScoreTv.setTextColorAttr(R.attr.color_accent_red_100)
                        team2ScoreTv.setTextColorAttr(R.attr.color_accent_red_100)

                        // Without a clock the method returns here. Everything after this point,
                        // including the quote area and the status container, is skipped for this
                        // bind.
                        clock ?: return

                        // The current value is written at once so the view does not show stale
                        // text before the handler's first update. After that, the handler's
                        // callback writes each new formatted value.
                        eventTimeTv.text = eventTime.timer.formattedCurrentTimer(clock.currentTimeMillis)
                        val eventTimerHandler = EventTimerHandler(
                            clock,
                            eventTime.timer,
                            { eventTimeTv.text = it }
                        )
                        eventTimerHandler.start()
                        // Stored so that the next bind, unbind or cancelTimer can stop this
                        // handler.
                        this.eventTimerHandler = eventTimerHandler

                        // During a live match the comment slot shows the extra event title instead
                        // of a state comment.
                        eventCommentTv.setTextOrMakeGone(vo.extraEventTitle)

                        if (!eventTimeTv.isVisible()) eventTimeTv.visibility = View.VISIBLE
                        if (!eventLiveIv.isVisible()) eventLiveIv.visibility = View.VISIBLE
                        if (!team1ScoreTv.isVisible()) team1ScoreTv.visibility = View.VISIBLE
                        if (!team2ScoreTv.isVisible()) team2ScoreTv.visibility = View.VISIBLE

                        // Live is the only state that refreshes red cards. The other states hide
                        // the red-card views or leave them unchanged.
                        updatePenalties(vo)
                        updateRedCards(vo)
                        updateScoreComment(vo)

                    }

                    is EventTimeState.Finished -> {
                        // The winner keeps full-strength colours and the loser gets the 60
                        // variant. In a draw both sides are dimmed, and with no winner known both
                        // sides stay at full strength.
                        when (vo.whoWinnerState) {
                            EventWhoWinnerState.Team1 -> {
                                team1ScoreTv.setTextColorAttr(R.attr.color_grey_900_100)
                                team2ScoreTv.setTextColorAttr(R.attr.color_grey_900_60)
                                team1NameTv.setTextColorAttr(R.attr.color_grey_900_100)
                                team2NameTv.setTextColorAttr(R.attr.color_grey_900_60)
                            }
                            EventWhoWinnerState.Team2 -> {
                                team1ScoreTv.setTextColorAttr(R.attr.color_grey_900_60)
                                team2ScoreTv.setTextColorAttr(R.attr.color_grey_900_100)
                                team1NameTv.setTextColorAttr(R.attr.color_grey_900_60)
                                team2NameTv.setTextColorAttr(R.attr.color_grey_900_100)
                            }
                            EventWhoWinnerState.Draw -> {
                                team1ScoreTv.setTextColorAttr(R.attr.color_grey_900_60)
                                team2ScoreTv.setTextColorAttr(R.attr.color_grey_900_60)
                                team1NameTv.setTextColorAttr(R.attr.color_grey_900_60)
                                team2NameTv.setTextColorAttr(R.attr.color_grey_900_60)
                            }
                            null -> {
                                team1ScoreTv.setTextColorAttr(R.attr.color_grey_900_100)
                                team2ScoreTv.setTextColorAttr(R.attr.color_grey_900_100)
                                team1NameTv.setTextColorAttr(R.attr.color_grey_900_100)
                                team2NameTv.setTextColorAttr(R.attr.color_grey_900_100)
                            }
                        }

                        // The finished comment is the only status text left, because the time view
                        // and live icon are hidden below.
                        eventCommentTv.setTextOrMakeGone(eventTime.comment)
                        if (!team1ScoreTv.isVisible()) team1ScoreTv.visibility = View.VISIBLE
                        if (!team2ScoreTv.isVisible()) team2ScoreTv.visibility = View.VISIBLE
                        if (!eventLiveIv.isGone()) eventLiveIv.visibility = View.GONE
                        if (!eventTimeTv.isGone()) eventTimeTv.visibility = View.GONE
                        if (!team1PenaltyWidget.isGone()) team1PenaltyWidget.visibility = View.GONE
                        if (!team2PenaltyWidget.isGone()) team2PenaltyWidget.visibility = View.GONE
                        if (!penaltyCountTv.isGone()) penaltyCountTv.visibility = View.GONE
                        if (!team1RedCardTv.isGone()) team1RedCardTv.visibility = View.GONE
                        if (!team2RedCardTv.isGone()) team2RedCardTv.visibility = View.GONE
                        if (!scoreCommentTv.isGone()) scoreCommentTv.visibility = View.GONE

                    }

                    is EventTimeState.NotStarted -> {

                        // For a match that has not started, the row ends with the time, live icon,
                        // scores, penalties, red cards and both comment views hidden. Only the
                        // team names and quotes remain.
                        eventCommentTv.setTextOrMakeGone(eventTime.comment)
                        if (!eventTimeTv.isGone()) eventTimeTv.visibility = View.GONE
                        if (!eventLiveIv.isGone()) eventLiveIv.visibility = View.GONE
                        if (!team1ScoreTv.isGone()) team1ScoreTv.visibility = View.GONE
                        if (!team2ScoreTv.isGone()) team2ScoreTv.visibility = View.GONE
                        if (!team1PenaltyWidget.isGone()) team1PenaltyWidget.visibility = View.GONE
                        if (!team2PenaltyWidget.isGone()) team2PenaltyWidget.visibility = View.GONE
                        if (!penaltyCountTv.isGone()) penaltyCountTv.visibility = View.GONE
                        if (!team1RedCardTv.isGone()) team1RedCardTv.visibility = View.GONE
                        if (!team2RedCardTv.isGone()) team2RedCardTv.visibility = View.GONE
                        if (!scoreCommentTv.isGone()) scoreCommentTv.visibility = View.GONE
                        if (!eventCommentTv.isGone()) eventCommentTv.visibility = View.GONE

                    }

                    EventTimeState.Empty -> {

                        // With no penalty data the row shows no score or status at all. With
                        // penalty data it shows red scores, the live icon and the penalty widgets,
                        // but no clock.
                        if (vo.eventPenaltyVO == null) {

                            if (!eventTimeTv.isGone()) eventTimeTv.visibility = View.GONE
                            if (!eventLiveIv.isGone()) eventLiveIv.visibility = View.GONE
                            if (!team1ScoreTv.isGone()) team1ScoreTv.visibility = View.GONE
                            if (!team2ScoreTv.isGone()) team2ScoreTv.visibility = View.GONE
                            if (!team1PenaltyWidget.isGone()) team1PenaltyWidget.visibility = View.GONE
                            if (!team2PenaltyWidget.isGone()) team2PenaltyWidget.visibility = View.GONE
                            if (!penaltyCountTv.isGone()) penaltyCountTv.visibility = View.GONE
                            if (!team1RedCardTv.isGone()) team1RedCardTv.visibility = View.GONE
                            if (!team2RedCardTv.isGone()) team2RedCardTv.visibility = View.GONE
                            if (!scoreCommentTv.isGone()) scoreCommentTv.visibility = View.GONE
                            if (!eventCommentTv.isGone()) eventCommentTv.visibility = View.GONE

                        } else {

                            // Scores use the same red accent as the Live branch, so a shootout
                            // shown through this state matches the live styling.
                            team1ScoreTv.setTextColorAttr(R.attr.color_accent_red_100)
                            team2ScoreTv.setTextColorAttr(R.attr.color_accent_red_100)
                            team1NameTv.setTextColorAttr(R.attr.color_grey_900_100)
                            team2NameTv.setTextColorAttr(R.attr.color_grey_900_100)

                            if (!eventLiveIv.isGone()) eventLiveIv.visibility = View.GONE
                            if (!eventTimeTv.isGone()) eventTimeTv.visibility = View.GONE

                            eventCommentTv.setTextOrMakeGone(vo.extraEventTitle)
                            if (!eventLiveIv.isVisible()) eventLiveIv.visibility = View.VISIBLE
                            if (!team1ScoreTv.isVisible()) team1ScoreTv.visibility = View.VISIBLE
                            if (!team2ScoreTv.isVisible()) team2ScoreTv.visibility = View.VISIBLE
                            if (!scoreCommentTv.isGone()) scoreCommentTv.visibility = View.GONE

                            // updatePenalties may still hide the widgets if either team's penalty
                            // entry is null.
                            updatePenalties(vo)

                        }

                    }

                    else -> {

                        // This covers any other EventTimeState. It resets score colours and hides
                        // the extras, but leaves the visibility of time, live icon and scores as
                        // the previous bind set them.
                        team1ScoreTv.setTextColorAttr(R.attr.color_grey_900_100)
                        team2ScoreTv.setTextColorAttr(R.attr.color_grey_900_100)

                        if (!team1PenaltyWidget.isGone()) team1PenaltyWidget.visibility = View.GONE
                        if (!team2PenaltyWidget.isGone()) team2PenaltyWidget.visibility = View.GONE
                        if (!penaltyCountTv.isGone()) penaltyCountTv.visibility = View.GONE
                        if (!team1RedCardTv.isGone()) team1RedCardTv.visibility = View.GONE
                        if (!team2RedCardTv.isGone()) team2RedCardTv.visibility = View.GONE
                        if (!scoreCommentTv.isGone()) scoreCommentTv.visibility = View.GONE
                        if (!eventCommentTv.isGone()) eventCommentTv.visibility = View.GONE

                    }

                }

                val quoteState = vo.quoteState

                // Both containers are emptied before acceptState fills them, so views from the
                // previous event are not kept.
                quoteContainer.removeAllViews()
                quoteMessageContainer.removeAllViews()
                quoteContainer.setOnQuoteClickListener(onQuoteClickListener)

                // Additional-quotes taps open the event only when vo.isClickable is true, in both
                // containers.
                quoteMessageContainer.setOnAdditionalQuotesClickListener {
                    if (vo.isClickable) onEventClickListener?.invoke(vo.eventId)
                }
                quoteContainer.setOnAdditionalQuotesClickListener {
                    if (vo.isClickable) onEventClickListener?.invoke(vo.eventId)
                }

                val fadeInAnimation = true

                // Both containers receive the same state; the state chosen below decides which one
                // is shown.
                quoteContainer.acceptState(quoteState, fadeInAnimation)
                quoteMessageContainer.acceptState(quoteState, fadeInAnimation, true)

                // One container is shown and the other is set to INVISIBLE, not GONE, so it still
                // takes up its space and the row height stays steady between states. A null state
                // leaves both visibilities unchanged.
                when (quoteState) {
                    is LineTableQuoteState.Quotes -> {
                        if (!quoteMessageContainer.isInvisible()) quoteMessageContainer.visibility = View.INVISIBLE
                        if (!quoteContainer.isVisible()) quoteContainer.visibility = View.VISIBLE
                        quoteContainer.setBackgroundColorAttr(R.attr.color_bg_content_100)
                    }
                    is LineTableQuoteState.Message -> {
                        if (!quoteContainer.isInvisible()) quoteContainer.visibility = View.INVISIBLE
                        if (!quoteMessageContainer.isVisible()) quoteMessageContainer.visibility = View.VISIBLE
                        quoteMessageContainer.setBackgroundColorAttr(R.attr.color_bg_grey_700_05)
                    }
                    LineTableQuoteState.NoQuotes -> {
                        if (!quoteContainer.isInvisible()) quoteContainer.visibility = View.INVISIBLE
                        if (!quoteMessageContainer.isVisible()) quoteMessageContainer.visibility = View.VISIBLE
                        quoteMessageContainer.setBackgroundColorAttr(R.attr.color_bg_grey_700_05)
                    }
                    null -> Unit
                }

            }

            // This runs after the state branches because it reads the visibility those branches
            // set. A non-LineTableEventVO row is judged on whatever visibility its views already
            // had.
            if (eventLiveIv.isVisible() || eventTimeTv.isVisible() || eventCommentTv.isVisible()) {
                if (!statusContainer.isVisible()) statusContainer.visibility = View.VISIBLE
            } else {
                if (!statusContainer.isGone()) statusContainer.visibility = View.GONE
            }

        }

        /**
         * Both teams' penalty entries are required; if either one, or eventPenaltyVO itself, is
         * null, both widgets and the count are hidden. The count text is applied independently of
         * the two widgets.
         */
        private fun updatePenalties(vo: LineTableEventVO) {
            val eventPenalty = vo.eventPenaltyVO

            if (eventPenalty?.team1PenaltyVO == null || eventPenalty.team2PenaltyVO == null) {
                if (!team1PenaltyWidget.isGone()) team1PenaltyWidget.visibility = View.GONE
                if (!team2PenaltyWidget.isGone()) team2PenaltyWidget.visibility = View.GONE
                if (!penaltyCountTv.isGone()) penaltyCountTv.visibility = View.GONE
                return
            }

            team1PenaltyWidget.acceptState(eventPenalty.team1PenaltyVO)
            team2PenaltyWidget.acceptState(eventPenalty.team2PenaltyVO)
            penaltyCountTv.setTextOrMakeGone(eventPenalty.penaltiesCount)
            if (!team1PenaltyWidget.isVisible()) team1PenaltyWidget.visibility = View.VISIBLE
            if (!team2PenaltyWidget.isVisible()) team2PenaltyWidget.visibility = View.VISIBLE
        }

        /**
         * Counts come from the first score entry. A missing list, an empty list or a missing count
         * all give 0 through firstOrNull and the elvis operator.
         */
        private fun updateRedCards(vo: LineTableEventVO) {
            val s = vo.eventScore

            val team1RedCardCount = s?.firstOrNull()?.team1RedCardCount ?: 0
            val team2RedCardCount = s?.firstOrNull()?.team2RedCardCount ?: 0

            // Zero becomes null instead of "0", so only positive counts are set as text; for
            // example, 2 becomes "2".
            val team1RedCardCountStr = if (team1RedCardCount > 0) "$team1RedCardCount" else null
            val team2RedCardCountStr = if (team2RedCardCount > 0) "$team2RedCardCount" else null

            team1RedCardTv.setTextOrMakeGone(team1RedCardCountStr)
            team2RedCardTv.setTextOrMakeGone(team2RedCardCountStr)

        }

        /**
         * Joins four comment parts in a fixed order: current sport comment and extra comment in
         * the medium style, then the previous-match comment and additional comment in the regular
         * style. Each non-empty part is followed by two spaces. For example, "1:0", "", "2:2", ""
         * becomes "1:0  2:2  " with a trailing gap, and four empty parts give an empty builder.
         */
        private fun updateScoreComment(vo: LineTableEventVO) {

            val currentSportComment = vo.scoreComment
            // The extra comment is a string VO, resolved here with the comment view's context
            // before it is styled.
            val extraComment = vo.extraEventComment.get(scoreCommentTv.context)
            val prevMatchComment: CharSequence = vo.previousMatchScoreComment
            val additionalComment = vo.additionalInfoComment

            val sequence = SpannableStringBuilder()
                .append(
                    currentSportComment.style(R.style.Widget_Betting_Text_Medium_12_ColorGrey_900_100, scoreCommentTv.context)
                )
                .append(if (currentSportComment.isNotEmpty()) "  " else "")
                .append(
                    extraComment.style(R.style.Widget_Betting_Text_Medium_12_ColorGrey_900_100, scoreCommentTv.context)
                )
                .append(if (extraComment.isNotEmpty()) "  " else "")
                .append(
                    prevMatchComment.style(R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100, scoreCommentTv.context)
                )
                .append(if (prevMatchComment.isNotEmpty()) "  " else "")
                .append(
                    additionalComment.style(R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100, scoreCommentTv.context)
                )
                .append(if (additionalComment.isNotEmpty()) "  " else "")

            // Called by the Upcoming and Live branches; the other branches hide scoreCommentTv or
            // leave it unchanged.
            scoreCommentTv.setTextOrMakeGone(sequence)

        }
    }
}
