/*
 * A list-row view that shows one subscribed sports event: team names and logos, up to three score
 * columns, red cards, penalties, a combined comment line, a start date or live timer, status icons
 * and a subscription button. Callers must pass a clock through init before the first acceptState.
 * acceptState then rebinds every child from an EventSubscriptionEventVO. Binding a live event
 * creates an EventTimerHandler that writes ticks into the date text. That ticker is paused and
 * resumed by visibility changes and is dropped by releaseResources. Taps on the row and on the
 * subscription button go to the two public callbacks, using the most recently bound state.
 */
package com.meldalor.subscription.impl.ui.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.solrerix.ui.core.common.ext.adjustVisibilityToChildren
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.ext.style
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.data.EventSubscriptionType
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.event.EventCommentType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.TimerDirection
import com.meldalor.core.sportbook.api.event.LiveEventInfoScore
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.timer.EventTimerHandler
import com.meldalor.core.sportbook.commons.ui.view.penalty.TeamPenaltyWidget
import com.meldalor.core.sportbook.commons.ui.view.scorechange.ScoreChangeWidget
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionEventVO
import com.meldalor.subscription.impl.R
import kotlin.math.max

class EventSubscriptionEventWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Set only through init; acceptState throws until it is set, because the Live branch needs it
     * to build the timer handler.
     */
    private lateinit var clock: IClock

    /**
     * Non-null only after a Live state was bound and before releaseResources; each acceptState
     * cancels and replaces it.
     */
    private var eventTimerHandler: EventTimerHandler? = null

    /**
     * Last state passed to acceptState; both click listeners read it, so taps always act on the
     * currently shown event and do nothing before the first bind.
     */
    private var viewObject: EventSubscriptionEventVO? = null
    var onWidgetClickListener: (EventSubscriptionEventVO) -> Unit = {}
    var onSubscriptionClickListener: (EventSubscriptionState.Available) -> Unit = {}

    /**
     * One set is reused for every bind, so each acceptState cancels it before possibly starting a
     * new pulse on the paused icon.
     */
    private val pauseAnimatorSet = AnimatorSet()

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block
     * inflates the layout before the findViewById fields below run; moved below them, those
     * lookups would find no views.
     */
    init {
        pauseAnimatorSet.interpolator = AccelerateDecelerateInterpolator()
        LayoutInflater.from(context).inflate(R.layout.v_event_subscription_event, this, true)
        setOnClickListener {
            viewObject?.let {
                // Row taps are forwarded only when the bound state marks itself clickable.
                if (it.isClickable)
                    onWidgetClickListener(it)
            }
        }
    }

    private val team1ImageView: ImageView = findViewById(R.id.team1_logo)
    private val team1TextView: TextView = findViewById(R.id.team1)

    private val team2Container: LinearLayout = findViewById(R.id.team2_container)
    /**
     * These views are looked up inside team2Container, so hiding that container for a one-team
     * event hides them with it.
     */
    private val team2ImageView: ImageView = team2Container.findViewById(R.id.team2_logo)
    private val team2TextView: TextView = team2Container.findViewById(R.id.team2)

    private val iconEventBlocked: AppCompatImageView = findViewById(R.id.icon_event_blocked)
    private val iconEventPaused: AppCompatImageView = findViewById(R.id.icon_event_paused)

    private val dateTextView: TextView = findViewById(R.id.date)
    private val namePrefixTextView: TextView = findViewById(R.id.name_prefix)

    private val commentTextView: TextView = findViewById(R.id.comment)

    private val subscriptionContainer: FrameLayout = findViewById(R.id.subscription_container)
    private val subscriptionIcon: AppCompatImageView = subscriptionContainer.findViewById(R.id.subscription_icon)

    private val team1RedCardTextView: TextView = findViewById(R.id.red_card_team1)

    private val team1PenaltyWidget: TeamPenaltyWidget = findViewById(R.id.penalty_widget_team1)

    private val team1Score1TextView: TextView = findViewById(R.id.score1_team1)
    private val team1Score2TextView: TextView = findViewById(R.id.score2_team1)
    private val team1Score3TextView: TextView = findViewById(R.id.score3_team1)

    private val team2RedCardTextView: TextView = team2Container.findViewById(R.id.red_card_team2)

    private val team2PenaltyWidget: TeamPenaltyWidget = findViewById(R.id.penalty_widget_team2)

    private val team2Score1TextView: TextView = team2Container.findViewById(R.id.score1_team2)
    private val team2Score2TextView: TextView = team2Container.findViewById(R.id.score2_team2)
    private val team2Score3TextView: TextView = team2Container.findViewById(R.id.score3_team2)

    private val scoreChangeWidget: ScoreChangeWidget = findViewById(R.id.subscription_score_change_widget)

    private val translationIndicator: ImageView = findViewById(R.id.translations_indicator)
    private val mcIndicator: ImageView = findViewById(R.id.mcIndicator)
    private val audioTranslationIndicator: ImageView = findViewById(R.id.audioTranslationIndicator)
    private val statisticsIndicator: ImageView = findViewById(R.id.statisticsIndicator)

    private val matchOfTheDayLabelTv: TextView = findViewById(R.id.match_of_the_day_label_tv)

    /**
     * Declared after the view fields because it uses subscriptionContainer, which is only assigned
     * once the layout is inflated.
     */
    init {
        subscriptionContainer.setOnClickListener {
            this@EventSubscriptionEventWidget.viewObject?.let {
                // Only the subscription state is handed out, not the whole event object.
                onSubscriptionClickListener(it.subscription)
            }
        }

        // Rounded background with a 4dp corner radius; its colour comes from a theme attribute
        // resolved against this view's context.
        val background = GradientDrawable().apply {
            setColor(IColorVO.Attribute(attrRes = R.attr.color_grey_900_80).get(context))
            cornerRadius = dip(4).toFloat()
        }
        subscriptionContainer.background = background
    }

    fun acceptState(
        viewObject: EventSubscriptionEventVO,
        onAnimationEndCallback: ScoreChangeOnAnimationEndCallback
    ) {
        // Fails fast before any view is touched if init(clock) was never called.
        ensureInitialization()
        this.viewObject = viewObject.apply {
            // Like every toggle in this method, visibility is written only when it actually
            // differs from the wanted value.
            if (isMatchOfTheDay) {
                if (!matchOfTheDayLabelTv.isVisible) {
                    matchOfTheDayLabelTv.visibility = View.VISIBLE
                }
            } else if (!matchOfTheDayLabelTv.isGone) {
                matchOfTheDayLabelTv.visibility = View.GONE
            }
        }

        // Captured here so the next block can pass the same object on; the score change widget is
        // visible only when the object is non-null and hasChanged is true.
        var eventScoreChangeVO: EventScoreChangeVO?
        viewObject.eventScoreChangeVO.apply {
            eventScoreChangeVO = this
            if (this != null && (this.hasChanged)) {
                if (!scoreChangeWidget.isVisible) scoreChangeWidget.visibility = View.VISIBLE
            } else if (!scoreChangeWidget.isGone) {
                scoreChangeWidget.visibility = View.GONE
            }
        }

        // The change and the end-of-animation callback reach the score change widget only when
        // something changed; otherwise the widget is hidden and gets no new state.
        eventScoreChangeVO?.apply {
            if (hasChanged) {
                scoreChangeWidget.acceptState(this, onAnimationEndCallback)
            }
        }

        // Both penalty widgets are updated together from one penalty object, which may be null.
        team1PenaltyWidget.let { team1 ->
            team2PenaltyWidget.let { team2 ->
                adjustAndShowPenalties(team1, team2, viewObject.eventPenaltyVO)
            }
        }
        // Score entries 0, 1 and 2 each fill one column pair. getOrNull hides a pair when the list
        // is null or shorter, and entries past index 2 are not shown.
        adjustAndShowScore(
            team1Score1TextView,
            team2Score1TextView,
            viewObject.eventScore?.getOrNull(0)
        )
        adjustAndShowScore(
            team1Score2TextView,
            team2Score2TextView,
            viewObject.eventScore?.getOrNull(1)
        )
        adjustAndShowScore(
            team1Score3TextView,
            team2Score3TextView,
            viewObject.eventScore?.getOrNull(2)
        )

        // Counts from overtime comments, skipping nulls, are added to the main comment's count.
        // For example, overtime counts 1 and null plus a main count of 2 show "3"; a total of 0
        // hides the view.
        setTextOrMakeGone(
            textView = team1RedCardTextView,
            value = (
                    viewObject.overtimeEventCommentsExtractor.mapNotNull { it.team1RedCardCount }.sum() +
                            (viewObject.comment?.team1RedCardCount ?: 0)
            ).takeIf {
                it > 0
            }?.toString()
        )

        setTextOrMakeGone(
            textView = team2RedCardTextView,
            value = (
                    viewObject.overtimeEventCommentsExtractor.mapNotNull { it.team2RedCardCount }.sum() +
                            (viewObject.comment?.team2RedCardCount ?: 0)
            ).takeIf {
                it > 0
            }?.toString()
        )

        // When a logo is present it is loaded into the image view and shown; otherwise the image
        // view is hidden.
        viewObject.logoTeam1?.let {
            it.into(team1ImageView)
            if (!team1ImageView.isVisible) {
                team1ImageView.visibility = View.VISIBLE
            }
        } ?: run {
            if (!team1ImageView.isGone) {
                team1ImageView.visibility = View.GONE
            }
        }

        team1TextView.text = viewObject.teamName1.get(context)

        // A null second team name hides the whole second-team container; otherwise its logo and
        // name are bound the same way as the first team's.
        viewObject.teamName2?.let { teamName2 ->
            if (!team2Container.isVisible) {
                team2Container.visibility = View.VISIBLE
            }
            viewObject.logoTeam2?.let {
                it.into(team2ImageView)
                if (!team2ImageView.isVisible) {
                    team2ImageView.visibility = View.VISIBLE
                }
            } ?: run {
                if (!team2ImageView.isGone) {
                    team2ImageView.visibility = View.GONE
                }
            }
            team2TextView.text = teamName2.get(context)
            if (!team2TextView.isVisible) {
                team2TextView.visibility = View.VISIBLE
            }
        } ?: run {
            if (!team2Container.isGone) {
                team2Container.visibility = View.GONE
            }
        }

        // The "will be live" text takes precedence over any comment. The composed comment is built
        // only when that flag is off and a comment exists.
        if (viewObject.isWillBeLive) {
            commentTextView.setText(IStringVO.Resource(R.string.subscription_will_be_live))
            if (!commentTextView.isVisible) commentTextView.visibility = View.VISIBLE
        } else if (viewObject.comment != null) {
            setTextOrMakeGone(commentTextView, createComment(viewObject))
        } else if (!commentTextView.isGone) {
            commentTextView.visibility = View.GONE
        }

        setTextOrMakeGone(namePrefixTextView, viewObject.namePrefix)

        // The old ticker is cancelled before every branch so that it cannot keep writing into
        // dateTextView after a rebind; only the Live branch creates a new handler.
        eventTimerHandler?.cancel()
        when (val eventTime = viewObject.eventTime) {
            is EventTimeState.Upcoming -> {
                eventTimerHandler = null
                dateTextView.text = eventTime.startDate.get(context)
                if (!dateTextView.isVisible) dateTextView.visibility = View.VISIBLE
            }

            is EventTimeState.Live -> {
                // Each tick's text goes straight into the date view; the handler is started at
                // once rather than waiting for a visibility change.
                eventTimerHandler = EventTimerHandler(clock, eventTime.timer) {
                    dateTextView.text = it
                }.also { handler ->
                    handler.start()
                }
                if (!dateTextView.isVisible) dateTextView.visibility = View.VISIBLE
            }

            EventTimeState.Empty -> {
                eventTimerHandler = null
                if (!dateTextView.isGone) dateTextView.visibility = View.GONE
            }

            is EventTimeState.Finished -> {
                // Finished and NotStarted states show their own comment in the date view, or hide
                // it when there is none.
                eventTimerHandler = null
                setTextOrMakeGone(dateTextView, eventTime.comment)
            }

            is EventTimeState.NotStarted -> {
                eventTimerHandler = null
                setTextOrMakeGone(dateTextView, eventTime.comment)
            }
        }

        if (viewObject.isBlocked) {
            if (!iconEventBlocked.isVisible) iconEventBlocked.visibility = View.VISIBLE
        } else if (!iconEventBlocked.isGone) {
            iconEventBlocked.visibility = View.GONE
        }

        // Only a Live state whose timer direction maps to PAUSE counts as paused; every other time
        // state leaves the paused icon hidden.
        val isPaused =
            viewObject.eventTime is EventTimeState.Live &&
                    TimerDirection.from(viewObject.eventTime.timer.timerDirection) == TimerDirection.PAUSE
        if (isPaused) {
            if (!iconEventPaused.isVisible) iconEventPaused.visibility = View.VISIBLE
        } else if (!iconEventPaused.isGone) {
            iconEventPaused.visibility = View.GONE
        }
        // The 6dp start margin applies only when the paused icon is shown and the blocked icon is
        // not; paused and blocked together give a margin of 0.
        iconEventPaused.layoutParams = (iconEventPaused.layoutParams as ViewGroup.MarginLayoutParams).apply {
            marginStart = if (isPaused && !viewObject.isBlocked) dip(6) else 0
        }

        // Any pulse from an earlier bind is cancelled first, so an event that is no longer paused
        // stops animating.
        pauseAnimatorSet.cancel()
        if (isPaused) {
            // Alpha runs from 1 to 0.3 over 600 ms, then reverses, forever, giving a full
            // fade-out-and-back cycle of 1.2 seconds.
            val animator = ObjectAnimator.ofFloat(iconEventPaused, "alpha", 1f, 0.3f).apply {
                duration = 600

                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            pauseAnimatorSet.play(animator)
            pauseAnimatorSet.start()
        }

        if (viewObject.isTranslationExist) {
            if (!translationIndicator.isVisible) translationIndicator.visibility = View.VISIBLE
        } else if (!translationIndicator.isGone) {
            translationIndicator.visibility = View.GONE
        }

        if (viewObject.isMatchCenterExist) {
            if (!mcIndicator.isVisible) mcIndicator.visibility = View.VISIBLE
        } else if (!mcIndicator.isGone) {
            mcIndicator.visibility = View.GONE
        }

        if (viewObject.isAudioTranslationExist) {
            if (!audioTranslationIndicator.isVisible) audioTranslationIndicator.visibility = View.VISIBLE
        } else if (!audioTranslationIndicator.isGone) {
            audioTranslationIndicator.visibility = View.GONE
        }

        if (viewObject.hasStatistics) {
            if (!statisticsIndicator.isVisible) statisticsIndicator.visibility = View.VISIBLE
        } else if (!statisticsIndicator.isGone) {
            statisticsIndicator.visibility = View.GONE
        }

        // The when covers every subscription type; FAVORITE and NO_FAVORITE use the same drawable.
        subscriptionIcon.setImageResource(
            when (viewObject.subscription.subscription.subscriptionType) {
                EventSubscriptionType.FAVORITE -> R.drawable.ic_event_subscription
                EventSubscriptionType.NO_FAVORITE -> R.drawable.ic_event_subscription
                EventSubscriptionType.EVENT_START -> R.drawable.ic_favorite_start_filled
                EventSubscriptionType.EVENT_PROCESS -> R.drawable.ic_favorite_action_filled
                EventSubscriptionType.EVENT_RESULT -> R.drawable.ic_favorite_result_filled
            }
        )

        (iconEventPaused.parent as ViewGroup).adjustVisibilityToChildren()
    }

    /**
     * A null penalty object hides both widgets. Otherwise each widget gets its own team's part and
     * handles its display itself, so its visibility is not set here.
     */
    private fun adjustAndShowPenalties(
        team1PenaltyWidget: TeamPenaltyWidget,
        team2PenaltyWidget: TeamPenaltyWidget,
        eventPenaltyVO: EventPenaltyVO?
    ) {
        when (eventPenaltyVO) {
            null -> {
                if (!team1PenaltyWidget.isGone) team1PenaltyWidget.visibility = View.GONE
                if (!team2PenaltyWidget.isGone) team2PenaltyWidget.visibility = View.GONE
            }

            else -> {
                team1PenaltyWidget.acceptState(eventPenaltyVO.team1PenaltyVO)
                team2PenaltyWidget.acceptState(eventPenaltyVO.team2PenaltyVO)
            }
        }
    }

    /**
     * Binds one score column: score1 is the first team's cell and score2 is the second team's
     * cell.
     */
    private fun adjustAndShowScore(
        score1: TextView,
        score2: TextView,
        score: LiveEventInfoScore?
    ) {
        if (score == null) {
            if (!score1.isGone) score1.visibility = View.GONE
            if (!score2.isGone) score2.visibility = View.GONE
            return
        }

        // A special score, when present, replaces the regular score for that team.
        val scoreTeam1 = score.specialScoreTeam1 ?: score.scoreTeam1
        val scoreTeam2 = score.specialScoreTeam2 ?: score.scoreTeam2

        // With no second-team value, only the first cell is shown, at wrap-content width, and the
        // second cell is hidden.
        if (scoreTeam2 == null) {
            score1.text = scoreTeam1
            (score1.layoutParams as LinearLayout.LayoutParams).apply {
                width = LinearLayout.LayoutParams.WRAP_CONTENT
                score1.layoutParams = this
            }
            if (!score1.isVisible) score1.visibility = View.VISIBLE
            if (!score2.isGone) score2.visibility = View.GONE
            return
        }

        // Both cells are measured unconstrained and set to the wider width, so the column lines up
        // across the two rows. Equal text lengths are centred, otherwise right-aligned: "10" and
        // "7" give END and both cells get the width of "10".
        if (!score1.isVisible) score1.visibility = View.VISIBLE
        if (!score2.isVisible) score2.visibility = View.VISIBLE
        score1.text = scoreTeam1
        score2.text = scoreTeam2
        val gravity = if (scoreTeam1.length == scoreTeam2.length) Gravity.CENTER else Gravity.END
        score1.measure(
            MeasureSpec.UNSPECIFIED,
            MeasureSpec.UNSPECIFIED
        )
        score2.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val maxWidth = max(score1.measuredWidth, score2.measuredWidth)
        score1.gravity = gravity
        (score1.layoutParams as LinearLayout.LayoutParams).apply {
            width = maxWidth
            score1.layoutParams = this
        }
        score2.gravity = gravity
        (score2.layoutParams as LinearLayout.LayoutParams).apply {
            width = maxWidth
            score2.layoutParams = this
        }
    }

    /**
     * Cancels the ticker and drops it, so later visibility changes cannot restart it; a following
     * acceptState with a Live state builds a new one.
     */
    fun releaseResources() {
        eventTimerHandler?.cancel()
        eventTimerHandler = null
    }

    /**
     * The ticker restarts only when the visibility becomes VISIBLE; any other visibility cancels
     * it, and with no handler nothing happens.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            eventTimerHandler?.start()
        } else {
            eventTimerHandler?.cancel()
        }
    }

    /**
     * Must be called before acceptState; calling it again simply swaps the clock used by later
     * binds.
     */
    fun init(clock: IClock) {
        this.clock = clock
    }

    private fun ensureInitialization() {
        if (!this::clock.isInitialized) {
            throw IllegalStateException("Clock must be initialized")
        }
    }

    /**
     * Joins up to seven parts in this order: additional time, period, score, extra score, previous
     * match scores, filtered game comment, info comment. Two spaces follow each part that is
     * non-empty. A null comment yields the empty string object.
     */
    private fun createComment(viewObject: EventSubscriptionEventVO): CharSequence {
        return viewObject.comment?.let { comment ->
            val periodComment = comment.periodComment ?: emptyStringVO().get(context)
            // Scores are hidden for discipline 1 unless the event is upcoming
            val scoreComment =
                if (viewObject.disciplineId == 1 && viewObject.prefetchInfo.lineType != LineType.UPCOMING)
                    // For discipline 1, the score part is dropped unless the line type is
                    // UPCOMING.
                    emptyStringVO().get(context)
                else comment.scores ?: emptyStringVO().get(context)
            // This part, the previous match scores and the game comment are used only for events
            // that are not UPCOMING.
            val extraEventScore =
                if (viewObject.prefetchInfo.lineType != LineType.UPCOMING)
                    viewObject.extraEventScore?.get(context) ?: emptyStringVO().get(context)
                else emptyStringVO().get(context)
            val previousMatchScores =
                if (viewObject.prefetchInfo.lineType != LineType.UPCOMING)
                    comment.previousMatchScores ?: emptyStringVO().get(context)
                else emptyStringVO().get(context)
            val gameComment =
                if (viewObject.prefetchInfo.lineType != LineType.UPCOMING)
                    // Keeps only comment text whose types are not in this list, so periods,
                    // scores, sets, red cards and the other listed kinds are left out of the game
                    // comment.
                    comment.getCommentWithout(
                        listOf(
                            EventCommentType.PERIOD,
                            EventCommentType.EXTERNAL_URL,
                            EventCommentType.OVERTIME,
                            EventCommentType.SETS,
                            EventCommentType.SCORES,
                            EventCommentType.EVENT_FINISHED,
                            EventCommentType.EVENT_NOT_STARTED,
                            EventCommentType.TIMEOUT,
                            EventCommentType.RED_CARDS,
                            EventCommentType.PREVIOUS_MATCH
                        )
                    ) ?: emptyStringVO().get(context)
                else emptyStringVO().get(context)
            // Unlike the parts above, the info comment appears only for UPCOMING events.
            val infoComment =
                if (viewObject.prefetchInfo.lineType == LineType.UPCOMING)
                    comment.infoComment ?: emptyStringVO().get(context)
                else emptyStringVO().get(context)

            val additionalTimeComment = comment.additionalTimeComment ?: emptyStringVO().get(context)

            // Score and extra score use the medium style, the game comment uses its own style, and
            // the remaining parts share the regular style.
            SpannableStringBuilder().apply {
                append(
                    additionalTimeComment.style(
                        R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100,
                        context
                    )
                )
                append(if (additionalTimeComment.isNotEmpty()) "  " else "")
                append(
                    periodComment.style(
                        R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100,
                        context
                    )
                )
                append(if (periodComment.isNotEmpty()) "  " else "")
                append(
                    scoreComment.style(
                        R.style.Widget_Betting_Text_Medium_12_ColorGrey_900_100,
                        context
                    )
                )
                append(if (scoreComment.isNotEmpty()) "  " else "")
                append(
                    extraEventScore.style(
                        R.style.Widget_Betting_Text_Medium_12_ColorGrey_900_100,
                        context
                    )
                )
                append(if (extraEventScore.isNotEmpty()) "  " else "")
                append(
                    previousMatchScores.style(
                        R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100,
                        context
                    )
                )
                append(if (previousMatchScores.isNotEmpty()) "  " else "")
                append(
                    gameComment.style(
                        R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_60,
                        context
                    )
                )
                append(if (gameComment.isNotEmpty()) "  " else "")
                append(infoComment.style(R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100, context))
            }
        } ?: emptyStringVO().get(context)
    }
}
