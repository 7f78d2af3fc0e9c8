/*
 * Builds and binds a list row for a sports event: one or two team rows with logo, red cards,
 * penalty and up to three score columns, a score-change animation laid over them, and a wrapping
 * bottom strip with time, badges, comments and availability icons. Every child view is created in
 * code during property initialization and the init block, then reused on every bind. A caller
 * stores the event with viewObject(), optionally supplies a clock, a click callback and an
 * animation-end callback, and then calls afterProps(), which pushes each EventVO field into the
 * views through the private update helpers. For a live event an EventTimerHandler writes ticking
 * time into timeTv; updateEventTime replaces it on each bind, and onVisibilityChanged starts or
 * cancels it as the widget is shown or hidden.
 */
package com.meldalor.search.impl.fon.ui.holder

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.TextViewCompat
import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.getDrawableCompat
import com.solrerix.ui.core.common.ext.getDrawableOrThrow
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.setBackgroundColorAttr
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextColor
import com.solrerix.ui.core.common.ext.setTextOrMakeGone
import com.solrerix.ui.core.common.ext.adjustVisibilityToChildren
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.EventCommentType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.scorechange.domain.ScoreChangeOnAnimationEndCallback
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.timer.EventTimerHandler
import com.meldalor.core.sportbook.commons.ui.view.penalty.TeamPenaltyWidget
import com.meldalor.core.sportbook.commons.ui.view.scorechange.ScoreChangeWidget
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.search.impl.R
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.textview.MaterialTextView
import kotlin.math.max

class EventWidget @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  /**
   * Spacing values in dp; each one goes through dip() to become pixels where it is used.
   */
  companion object {
    private const val SPACING_4 = 4
    private const val SPACING_8 = 8
    private const val SPACING_12 = 12
    private const val SPACING_16 = 16
    private const val SPACING_20 = 20
  }

  /**
   * Set only by viewObject(). afterProps() reads it, so calling afterProps() first throws
   * UninitializedPropertyAccessException. The click lambda and updateEventTime read this field at
   * run time, so they always see the most recently stored event.
   */
  private lateinit var viewObject: EventVO
  private var callback: ((EventVO) -> Unit)? = null
  /**
   * Owned by this widget: created only in the Live branch of updateEventTime, cancelled and
   * cleared at the start of every updateEventTime, and started or cancelled by
   * onVisibilityChanged.
   */
  private var eventTimerHandler: EventTimerHandler? = null
  /**
   * Used only by the live timer. If it is still null when afterProps() binds a Live event, no
   * timer is created and timeTv keeps whatever text and visibility it had before.
   */
  private var clock: IClock? = null
  /**
   * Only handed to scoreChangeWidget.acceptState inside afterProps(), so it has to be set before
   * the bind it should apply to.
   */
  private var onAnimationEndCallback: ScoreChangeOnAnimationEndCallback? = null

  /** ================================================== Team 1 ================================================ */

  private val team1Id = generateViewId()
  /**
   * The ids come from View.generateViewId so the findViewById calls below can find each child in
   * its row. They are declared above the row because Kotlin runs property initializers from top to
   * bottom.
   */
  private val team1LogoId = generateViewId()
  private val team1redCardId = generateViewId()
  private val team1PenaltyId = generateViewId()
  private val team1score1Id = generateViewId()
  private val team1score2Id = generateViewId()
  private val team1score3Id = generateViewId()
  /**
   * createTeamWidgetsRow assigns these ids to its children. The lookups that follow fetch them
   * back as typed references.
   */
  private val team1Container = createTeamWidgetsRow(
      team1Id,
      team1LogoId,
      team1redCardId,
      team1PenaltyId,
      team1score1Id,
      team1score2Id,
      team1score3Id
  )
  /**
   * Each lookup must ask for the class that createTeamWidgetsRow actually created for that id; a
   * different type here fails with a cast error while the widget is being constructed.
   */
  private val team1Tv = team1Container.findViewById<MaterialTextView>(team1Id)
  private val team1LogoIv = team1Container.findViewById<ImageView>(team1LogoId)
  private val team1RedCardTv = team1Container.findViewById<MaterialTextView>(team1redCardId)
  private val team1TeamPenaltyWidget = team1Container.findViewById<TeamPenaltyWidget>(team1PenaltyId)
  private val team1Score1Tv = team1Container.findViewById<MaterialTextView>(team1score1Id)
  private val team1Score2Tv = team1Container.findViewById<MaterialTextView>(team1score2Id)
  private val team1Score3Tv = team1Container.findViewById<MaterialTextView>(team1score3Id)

  /** ================================================== Team 2 ================================================ */

  private val team2Id = generateViewId()
  private val team2LogoId = generateViewId()
  private val team2redCardId = generateViewId()
  private val team2PenaltyId = generateViewId()
  private val team2score1Id = generateViewId()
  private val team2score2Id = generateViewId()
  private val team2score3Id = generateViewId()
  /**
   * Built the same way as the first row but with its own ids. afterProps() hides this whole row,
   * scores and penalty included, when the event has no second team.
   */
  private val team2Container = createTeamWidgetsRow(
      team2Id,
      team2LogoId,
      team2redCardId,
      team2PenaltyId,
      team2score1Id,
      team2score2Id,
      team2score3Id
  )
  private val team2Tv = team2Container.findViewById<MaterialTextView>(team2Id)
  private val team2LogoIv = team2Container.findViewById<ImageView>(team2LogoId)
  private val team2RedCardTv = team2Container.findViewById<MaterialTextView>(team2redCardId)
  private val team2TeamPenaltyWidget = team2Container.findViewById<TeamPenaltyWidget>(team2PenaltyId)
  private val team2Score1Tv = team2Container.findViewById<MaterialTextView>(team2score1Id)
  private val team2Score2Tv = team2Container.findViewById<MaterialTextView>(team2score2Id)
  private val team2Score3Tv = team2Container.findViewById<MaterialTextView>(team2score3Id)

  /** ================================================ Event Indicators ================================================= */

  private val isLiveIndicator = ImageView(context).apply {
    setImageResource(R.drawable.ic_event_live)
    setColorFilter(context.getColorAttr(R.attr.color_grey_900_100))
    gravity = Gravity.CENTER_VERTICAL
    layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )
    updatePadding(top = dip(2))
  }
  /**
   * Shows the start date for upcoming events, the ticking timer for live ones, or the not-started
   * or finished text in the Empty state.
   */
  private val timeTv = MaterialTextView(context).apply {
    TextViewCompat.setTextAppearance(
        this,
        R.style.Widget_Betting_Text_Bold_12_ColorGrey_900_100
    )
    gravity = Gravity.CENTER_VERTICAL
    layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )
    minHeight = context.dip(14)
  }
  /**
   * Starts gone; updateComments fills it from additionalTimeComment.
   */
  private val additionalTimeTv = MaterialTextView(context).apply {
    TextViewCompat.setTextAppearance(
        this,
        R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100
    )
    gravity = Gravity.CENTER
    layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )
    minHeight = context.dip(14)
    isGone = true
  }
  /**
   * Starts gone; updateComments fills it from periodComment.
   */
  private val periodCommentTv = MaterialTextView(context).apply {
    TextViewCompat.setTextAppearance(
        this,
        R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100
    )
    gravity = Gravity.CENTER
    layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )
    minHeight = context.dip(14)
    isGone = true
  }
  /**
   * Its text is fixed here. afterProps() shows it only for UPCOMING events that are flagged as
   * match of the day.
   */
  private val matchOfTheDayTv = createExtraInfoTv(
      R.drawable.bg_frame_rounded_2_s_blue_a10,
      R.attr.color_accent_key_100
  ).apply {
    setText(R.string.match_of_the_day)
    minHeight = context.dip(14)
    setPadding(dip(2), 0, dip(2), 0)
  }
  /**
   * Its text comes from namePrefix on every bind.
   */
  private val namePrefixTv = createExtraInfoTv(
      R.drawable.bg_frame_rounded_2_s_500_a20,
      R.attr.color_grey_900_100
  ).apply {
    minHeight = context.dip(14)
    setPadding(dip(2), 0, dip(2), 0)
  }
  /**
   * Each indicator's tint is resolved once here. updateIndicators later only toggles visibility
   * from the availability flags.
   */
  private val videoTranslationIndicator = createIndicator(
      R.drawable.ic_translation,
      IColorVO.Attribute(R.attr.color_grey_500_100)
  )
  private val matchCenterIndicator = createIndicator(
      R.drawable.ic_match_center,
      IColorVO.Attribute(R.attr.color_grey_500_100)
  )
  private val audioTranslationIndicator = createIndicator(
      R.drawable.ic_audio_translation,
      IColorVO.Attribute(R.attr.color_accent_key_100)
  )
  private val statisticsIndicator = createIndicator(
      R.drawable.ic_statistics,
      IColorVO.Attribute(R.attr.color_grey_500_100)
  )
  /**
   * Holds the score text that updateComments builds, or only the extra event score for discipline
   * 1.
   */
  private val scoreCommentTv = MaterialTextView(context).apply {
    TextViewCompat.setTextAppearance(
        this,
        R.style.Widget_Betting_Text_Medium_12_ColorGrey_900_100
    )
    layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )
    minHeight = context.dip(14)
  }
  /**
   * Starts gone; updateComments fills it only for events that are not live.
   */
  private val infoCommentTv = MaterialTextView(context).apply {
    TextViewCompat.setTextAppearance(
        this,
        R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_100
    )
    gravity = Gravity.CENTER
    layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )
    minHeight = context.dip(14)
    isGone = true
  }
  /**
   * Gets the text of all comment types not listed in updateComments, so these comments are not
   * shown twice.
   */
  private val additionalCommentTv = MaterialTextView(context).apply {
    TextViewCompat.setTextAppearance(
        this,
        R.style.Widget_Betting_Text_Regular_12_ColorGrey_900_60
    )
    gravity = Gravity.CENTER
    layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.WRAP_CONTENT
    )
    minHeight = context.dip(14)
    isGone = true
  }
  /**
   * MATCH_PARENT height lets the widget fill the overlay, which matches the height of the team
   * rows.
   */
  private val scoreChangeWidget = ScoreChangeWidget(context).apply {
    layoutParams = LayoutParams(
        LayoutParams.WRAP_CONTENT,
        LayoutParams.MATCH_PARENT
    )
  }
  /**
   * Wrapped so the widget can sit at the end edge on top of the team rows.
   */
  private val scoreChangeWidgetContainer = getScoreChangeContainer(scoreChangeWidget)

  /**
   * Runs after every property initializer, so all child views already exist and only need to be
   * arranged here.
   */
  init {
    orientation = VERTICAL
    setPadding(
        dip(SPACING_16),
        dip(SPACING_12),
        dip(SPACING_16),
        dip(SPACING_12)
    )
    // A FrameLayout stacks its children, so the score-change overlay, added second, is drawn over
    // the team rows at their end side, where the score columns are.
    val teamsAndScoreChange = FrameLayout(context).apply {
      val teamsContainer = LinearLayout(context).apply {
        orientation = VERTICAL
        addView(team1Container)
        addView(team2Container, LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
          topMargin = dip(SPACING_4)
        })
      }
      addView(teamsContainer)
      addView(scoreChangeWidgetContainer)
    }
    addView(teamsAndScoreChange)
    // FlexboxLayout with WRAP moves items to a new line when the width runs out, and the two
    // spacer drawables sit between items and between lines. The addView order below is the display
    // order.
    val bottomContainer = FlexboxLayout(context).apply {
      dividerDrawableHorizontal = context.getDrawableOrThrow(R.drawable.space_h_4)
      dividerDrawableVertical = context.getDrawableOrThrow(R.drawable.space_w_8)
      showDividerHorizontal = FlexboxLayout.SHOW_DIVIDER_MIDDLE
      showDividerVertical = FlexboxLayout.SHOW_DIVIDER_MIDDLE
      gravity = Gravity.CENTER_VERTICAL
      flexWrap = FlexWrap.WRAP
      // With no LayoutTransition, the many visibility changes made during a bind take effect at
      // once instead of animating.
      layoutTransition = null
      addView(isLiveIndicator)
      addView(timeTv)
      addView(additionalTimeTv)
      addView(periodCommentTv)
      addView(matchOfTheDayTv)
      addView(namePrefixTv)
      addView(videoTranslationIndicator)
      addView(matchCenterIndicator)
      addView(audioTranslationIndicator)
      addView(statisticsIndicator)
      addView(scoreCommentTv)
      addView(infoCommentTv)
      addView(additionalCommentTv)
    }
    addView(
        bottomContainer,
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
          topMargin = dip(SPACING_8)
        }
    )
  }

  /**
   * afterProps() attaches this callback to the row only when the bound event is clickable.
   */
  fun onClickListener(callback: ((EventVO) -> Unit)?) {
    this.callback = callback
  }

  fun clock(clock: IClock) {
    this.clock = clock
  }

  fun viewObject(viewObject: EventVO) {
    this.viewObject = viewObject
  }

  fun setOnAnimationEndCallback(callback: ScoreChangeOnAnimationEndCallback?) {
    this.onAnimationEndCallback = callback
  }

  /**
   * Binds the stored EventVO to every child view. It has to run after viewObject(), and after
   * clock() and setOnAnimationEndCallback() if those should take effect. Every view is set on both
   * branches, so a reused widget shows nothing left over from the previous event.
   */
  fun afterProps() {
    // A clickable event gets a ripple background and a listener that passes the current viewObject
    // to callback. Otherwise a plain background attribute is used and the listener is removed.
    if (viewObject.isClickable) {
      background = context.getDrawableCompat(R.drawable.ripple_bg_color_bg_content_100)
      setOnClickListener { callback?.invoke(viewObject) }
    } else {
      setBackgroundColorAttr(R.attr.color_bg_content_100)
      setOnClickListener(null)
    }
    matchOfTheDayTv.isVisible = viewObject.lineType == LineType.UPCOMING && viewObject.isMatchOfTheDay
    namePrefixTv.setTextOrMakeGone(viewObject.namePrefix)
    team1Tv.setText(viewObject.team1)
    // A null logo hides the ImageView; otherwise the logo object loads itself into the view with
    // into().
    viewObject.logoTeam1?.let {
      it.into(team1LogoIv)
      team1LogoIv.isVisible = true
    } ?: run {
      team1LogoIv.isGone = true
    }
    viewObject.team2?.let {
      team2Tv.setText(it)
      team2Container.isVisible = true
      viewObject.logoTeam2?.let {
        it.into(team2LogoIv)
        team2LogoIv.isVisible = true
      } ?: run {
        team2LogoIv.isGone = true
      }
    } ?: run {
      team2Container.isGone = true
    }
    // The overlay is visible only when hasChanged is true, and only then receives the new state; a
    // null eventScoreChangeVO hides it.
    viewObject.eventScoreChangeVO.let {
      scoreChangeWidget.isVisible = it?.hasChanged == true
      if (it?.hasChanged == true) {
        scoreChangeWidget.acceptState(it, onAnimationEndCallback)
      }
    }
    // A null penalty object hides both penalty widgets; otherwise each widget receives its team's
    // state.
    adjustAndShowPenalties(
        team1TeamPenaltyWidget,
        team2TeamPenaltyWidget,
        viewObject.eventPenaltyVO
    )
    // Column n pairs entry n of scores1 with entry n of scores2. Missing lists or indexes give
    // null and hide that column. For example, scores1 = ["2"] and scores2 = ["1"] show only the
    // first column.
    adjustAndShowScore(
        team1Score1Tv,
        team2Score1Tv,
        viewObject.scores1?.getOrNull(0)?.get(context),
        viewObject.scores2?.getOrNull(0)?.get(context)
    )
    adjustAndShowScore(
        team1Score2Tv,
        team2Score2Tv,
        viewObject.scores1?.getOrNull(1)?.get(context),
        viewObject.scores2?.getOrNull(1)?.get(context)
    )
    adjustAndShowScore(
        team1Score3Tv,
        team2Score3Tv,
        viewObject.scores1?.getOrNull(2)?.get(context),
        viewObject.scores2?.getOrNull(2)?.get(context)
    )
    // Red cards from every overtime extractor are added to those of the current period. For
    // example, overtime counts 1, null and 2 plus a current count of 1 give 1 + 2 + 1 = 4, shown
    // as "4". A total of 0 passes null, which hides the badge.
    val overTimesTeam1RedCards = viewObject.overtimeEventCommentsExtractor.mapNotNull { it.team1RedCardCount }.sum()
    val currentPeriodTeam1RedCards = viewObject.commentExtractor?.team1RedCardCount ?: 0
    val team1RedCardCount = overTimesTeam1RedCards + currentPeriodTeam1RedCards

    val overTimesTeam2RedCards = viewObject.overtimeEventCommentsExtractor.mapNotNull { it.team2RedCardCount }.sum()
    val currentPeriodTeam2RedCards = viewObject.commentExtractor?.team2RedCardCount ?: 0
    val team2RedCardCount = overTimesTeam2RedCards + currentPeriodTeam2RedCards

    team1RedCardTv.setTextOrMakeGone(
        if (team1RedCardCount > 0) team1RedCardCount.toString() else null
    )
    team2RedCardTv.setTextOrMakeGone(
        if (team2RedCardCount > 0) team2RedCardCount.toString() else null
    )
    // Runs before updateComments, and both read the same commentExtractor: timeTv takes the
    // not-started or finished text, and scoreCommentTv takes the scores.
    updateEventTime(viewObject.eventTime, viewObject.commentExtractor)
    // Liveness here comes from prefetchInfo.lineType, while the match-of-the-day badge and the
    // Empty time state read viewObject.lineType.
    updateComments(
        viewObject.commentExtractor,
        viewObject.disciplineId,
        viewObject.extraEventScore,
        viewObject.prefetchInfo.lineType == LineType.LIVE
    )
    updateIndicators(
        viewObject.isVideoTranslationExist,
        viewObject.isMatchCenterExist,
        viewObject.isAudioTranslationExist,
        viewObject.isStatisticsExist
    )

    (timeTv.parent as ViewGroup).adjustVisibilityToChildren()
  }

  /**
   * The timer ticks only while the widget is visible; it is started again when the widget becomes
   * visible once more.
   */
  override fun onVisibilityChanged(changedView: View, visibility: Int) {
    super.onVisibilityChanged(changedView, visibility)
    if (visibility == View.VISIBLE) {
      eventTimerHandler?.start()
    } else {
      eventTimerHandler?.cancel()
    }
  }


  /**
   * The inner horizontal LinearLayout with END gravity pushes the score-change widget to the end
   * edge. Both layers are MATCH_PARENT, so the overlay covers the whole team area.
   */
  private fun getScoreChangeContainer(scoreChangeWidget: ScoreChangeWidget): FrameLayout {
    val linearLayout = LinearLayout(context).apply {
      layoutParams = FrameLayout.LayoutParams(
          LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT
      )
      orientation = LinearLayout.HORIZONTAL
      gravity = Gravity.END
      addView(scoreChangeWidget)
    }
    return FrameLayout(context).apply {
      layoutParams = FrameLayout.LayoutParams(
          LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT
      )
      addView(linearLayout)
    }
  }

  /**
   * Fills the comment views in the bottom strip.
   */
  private fun updateComments(
      commentExtractor: EventCommentExtractor?,
      disciplineId: Int,
      extraEventScore: IStringVO?,
      isLive: Boolean
  ) {
    additionalTimeTv.setTextOrMakeGone(commentExtractor?.additionalTimeComment)
    periodCommentTv.setTextOrMakeGone(commentExtractor?.periodComment)

    // Discipline 1 shows only the extra event score.
    if (disciplineId == 1) {
      scoreCommentTv.setTextOrMakeGone(extraEventScore)
    } else {
      // Built as a SpannableStringBuilder so that spans in the appended CharSequences are kept.
      val commentBuilder = SpannableStringBuilder()

      commentExtractor?.scores?.takeIf(CharSequence::isNotBlank)?.let { scores ->
        commentBuilder.append(scores)
      }

      // The two-space gap is added only when non-blank scores came first. For example, scores
      // "2:1" and extra "(0:0)" give "2:1  (0:0)", blank scores give "(0:0)", and with neither the
      // builder stays empty.
      if (extraEventScore != null) {
        if (commentExtractor?.scores.isNullOrBlank().not()) commentBuilder.append(
            "  "
        )
        commentBuilder.append(extraEventScore.get(context))
      }

      scoreCommentTv.setTextOrMakeGone(commentBuilder)
    }

    // For live events infoCommentTv is always hidden, whatever infoComment holds.
    if (!isLive) infoCommentTv.setTextOrMakeGone(commentExtractor?.infoComment)
    else infoCommentTv.isGone = true

    // Nine types are excluded. Period, scores, red cards and the finished and not-started texts
    // already appear in other views of this widget.
    additionalCommentTv.setTextOrMakeGone(
        commentExtractor?.getCommentWithout(
            listOf(
                EventCommentType.PERIOD,
                EventCommentType.EXTERNAL_URL,
                EventCommentType.OVERTIME,
                EventCommentType.SETS,
                EventCommentType.SCORES,
                EventCommentType.EVENT_FINISHED,
                EventCommentType.EVENT_NOT_STARTED,
                EventCommentType.TIMEOUT,
                EventCommentType.RED_CARDS
            )
        )
    )
  }

  /**
   * The old handler is cancelled before any branch runs, so a reused widget never keeps ticking
   * the previous event's timer into timeTv. The Finished and NotStarted branches change nothing,
   * so timeTv and isLiveIndicator keep their current state in those cases.
   */
  private fun updateEventTime(eventTime: EventTimeState, commentExtractor: EventCommentExtractor?) {
    eventTimerHandler?.cancel()
    eventTimerHandler = null
    when (eventTime) {
      is EventTimeState.Upcoming -> {
        eventTimerHandler = null
        timeTv.setText(eventTime.startDate.get(context))
        timeTv.isVisible = true
        isLiveIndicator.isGone = true
      }
      is EventTimeState.Live -> {
        // The handler reports each formatted time through the lambda into timeTv and is started at
        // once.
        clock?.let { clock ->
          eventTimerHandler = EventTimerHandler(clock, eventTime.timer) { formattedTime: String ->
            timeTv.setText(formattedTime)
          }.apply { start() }
          timeTv.isVisible = true
        }
        isLiveIndicator.isVisible = true
      }
      is EventTimeState.Finished -> Unit
      // In this state timeTv shows eventNotStarted if the extractor has it, otherwise the finished
      // text when isEventFinished is true, otherwise nothing. The live indicator follows
      // viewObject.lineType.
      EventTimeState.Empty -> {
        eventTimerHandler?.cancel()
        eventTimerHandler = null
        val eventFinishedComment: IStringVO? = if (commentExtractor?.isEventFinished == true) {
          IStringVO.Resource(R.string.event_finished)
        } else {
          null
        }
        if (viewObject.lineType == LineType.LIVE) isLiveIndicator.isVisible = true
        else isLiveIndicator.isGone = true
        timeTv.setTextOrMakeGone(
            commentExtractor?.eventNotStarted ?: eventFinishedComment?.get(context)
        )
      }
      is EventTimeState.NotStarted -> {
      }
    }
  }

  /**
   * Each availability flag maps to exactly one icon in the bottom strip.
   */
  private fun updateIndicators(
      isVideoTranslationExist: Boolean,
      isMatchCenterExist: Boolean,
      isAudioTranslationExist: Boolean,
      isStatisticsExist: Boolean
  ) {
    videoTranslationIndicator.showOrHide(isVideoTranslationExist)
    matchCenterIndicator.showOrHide(isMatchCenterExist)
    audioTranslationIndicator.showOrHide(isAudioTranslationExist)
    statisticsIndicator.showOrHide(isStatisticsExist)
  }

  /**
   * Hides the view with the isGone extension rather than setting isVisible to false.
   */
  private fun View.showOrHide(show: Boolean) {
    if (show) isVisible = true
    else isGone = true
  }

  private fun adjustAndShowPenalties(
      team1PenaltyWidget: TeamPenaltyWidget,
      team2PenaltyWidget: TeamPenaltyWidget,
      eventPenaltyVO: EventPenaltyVO?
  ) {
    if (eventPenaltyVO == null) {
      team1PenaltyWidget.isGone = true
      team2PenaltyWidget.isGone = true
    } else {
      team1PenaltyWidget.acceptState(eventPenaltyVO.team1PenaltyVO)
      team2PenaltyWidget.acceptState(eventPenaltyVO.team2PenaltyVO)
    }
  }

  /**
   * Shows a matching pair of score cells for one column. If both values are null both cells are
   * hidden, and if only score2Value is null, score1 is shown alone.
   */
  private fun adjustAndShowScore(score1: TextView, score2: TextView, score1Value: String?, score2Value: String?) {
    when {
      score1Value == null && score2Value == null -> {
        score1.isGone = true
        score2.isGone = true
      }
      score2Value == null -> {
        score1.setText(score1Value!!)
        score1.isVisible = true
        score2.isGone = true
      }
      else -> {
        score1.isVisible = true
        score2.isVisible = true
        score1.setText(score1Value)
        score2.setText(score2Value)

        // Equal lengths centre both values, and unequal lengths align them to the end so the
        // digits line up. For example, "15" and "7" use END, while "3" and "2" use CENTER.
        val alignForScore = if (score1Value!!.length == score2Value.length) Gravity.CENTER
        else Gravity.END

        // UNSPECIFIED lets each cell measure its natural text width now, before the next layout
        // pass. Both cells then get the wider width so the two rows form one column.
        score1.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        score2.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED)
        val targetWidthForScores = max(score1.measuredWidth, score2.measuredWidth)

        score1.gravity = alignForScore
        score1.layoutParams = (score1.layoutParams as LinearLayout.LayoutParams)
            .also { it.width = targetWidthForScores }

        score2.gravity = alignForScore
        score2.layoutParams = (score2.layoutParams as LinearLayout.LayoutParams)
            .also { it.width = targetWidthForScores }
      }
    }
  }

  /**
   * Children are added from start to end: logo, name, red card, penalty, then score3, score2 and
   * score1, so score1 is the rightmost column. The name has weight 1 and takes up the remaining
   * width, and the divider adds a spacer between neighbouring children.
   */
  private fun createTeamWidgetsRow(
      teamNameTvId: Int,
      teamLogoIvId: Int,
      redCardId: Int,
      penaltyId: Int,
      score1Id: Int,
      score2Id: Int,
      score3Id: Int
  ): LinearLayout = LinearLayout(context).apply {
    orientation = LinearLayout.HORIZONTAL
    layoutParams = ViewGroup.LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    )
    showDividers = SHOW_DIVIDER_MIDDLE
    dividerDrawable = context.getDrawableCompat(R.drawable.space_w_8)
    // A fixed square of SPACING_20 dp.
    ImageView(context).apply {
      id = teamLogoIvId
      val size = dip(SPACING_20)
      layoutParams = LinearLayout.LayoutParams(
          size,
          size
      )
    }.apply { addView(this) }
    MaterialTextView(context).apply {
      id = teamNameTvId
      TextViewCompat.setTextAppearance(
          this,
          R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_100
      )
      layoutParams = LinearLayout.LayoutParams(
          LayoutParams.MATCH_PARENT,
          LayoutParams.WRAP_CONTENT
      ).apply { weight = 1f }
    }.apply { addView(this) }
    // The red-card badge is a rounded GradientDrawable filled with the red-card color attribute.
    // Its -1 dp top margin and extra bottom padding move the text within the row.
    MaterialTextView(context).apply {
      id = redCardId
      TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Regular_10_ColorWhite_100)
      background = GradientDrawable().apply {
        cornerRadius = dip(2).toFloat()
        setColor(context.getColorAttr(R.attr.color_bg_red_card))
      }
      setPadding(
          dip(2),
          dip(0),
          dip(2),
          dip(1)
      )
      layoutParams = LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
      ).apply {
        setMargins(
            0,
            dip(-1),
            0,
            0
        )
      }
    }.also { addView(it) }
    // Centred vertically and moved down by 1 dp so it lines up with the text.
    TeamPenaltyWidget(context).apply {
      id = penaltyId
      layoutParams = LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
      ).apply {
        gravity = Gravity.CENTER_VERTICAL
        setMargins(
            0,
            dip(1),
            0,
            0
        )
      }
    }.also { addView(it) }
    MaterialTextView(context).apply {
      id = score3Id
      TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Regular_14_ColorGrey_900_80)
      layoutParams = LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
      )
    }.also { addView(it) }
    MaterialTextView(context).apply {
      id = score2Id
      TextViewCompat.setTextAppearance(
          this,
          R.style.Widget_Betting_Text_Bold_14_ColorGrey_900_80
      )
      layoutParams = LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
      )
    }.also { addView(it) }
    MaterialTextView(context).apply {
      id = score1Id
      TextViewCompat.setTextAppearance(
          this,
          R.style.Widget_Betting_Text_Bold_14_ColorAccentRed_100
      )
      layoutParams = LinearLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
      )
    }.also { addView(it) }
  }

  /**
   * Builds a small badge used in the bottom strip, with a background drawable and a text color
   * taken from a theme attribute.
   */
  private fun createExtraInfoTv(@DrawableRes backgroundResource: Int, @AttrRes textColorAttr: Int): TextView {
    return MaterialTextView(context).apply {
      TextViewCompat.setTextAppearance(this, R.style.Widget_Betting_Text_Medium_12)
      setTextColor(
          IColorVO.Attribute(
              textColorAttr
          )
      )
      background = ContextCompat.getDrawable(context, backgroundResource)
      gravity = Gravity.CENTER_VERTICAL
      setPadding(
          dip(2),
          dip(1),
          dip(2),
          dip(1)
      )
      layoutParams = LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
      )
    }
  }

  /**
   * Builds an icon for the bottom strip. The tint is a single-color ColorStateList resolved from
   * colorVo at creation, so a theme change after construction does not update it.
   */
  private fun createIndicator(@DrawableRes drawableResId: Int, colorVo: IColorVO): AppCompatImageView {
    return AppCompatImageView(context).apply {
      setImageResource(drawableResId)
      gravity = Gravity.CENTER_VERTICAL
      ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(colorVo.get(context)))
      layoutParams = FlexboxLayout.LayoutParams(
          LayoutParams.WRAP_CONTENT,
          LayoutParams.WRAP_CONTENT
      )
      updatePadding(top = dip(2))
    }
  }
}
