/*
 * Coordinates a slide picker's track, thumb and category titles: it takes drag, tap and layout
 * callbacks, moves the thumb in screen pixels, maps the thumb centre to a TrackPoint and reports
 * selection changes to the registered callbacks. A drag moves the thumb directly. On release a 200
 * ms animation snaps it to the point's targeting position, then the HUD either stays shown
 * (sticky) or fades while the thumb slides to one end. The last reported selection, its finality
 * and the last intermediary target suppress duplicate notifications. Running animators are tracked
 * so that each new touch cancels them.
 */
package com.meldalor.core.uikit.widgets.categoryslidepicker.internal

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListener
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import com.meldalor.core.uikit.widgets.categoryslidepicker.Category
import com.meldalor.core.uikit.widgets.categoryslidepicker.CategorySlidePickerCallback
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.data.CategoryData
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.data.TrackPoint
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.manager.CategoryTitlesManager
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.view.Thumb
import com.meldalor.core.uikit.widgets.categoryslidepicker.internal.view.Track

/**
 * withStickyHud keeps the track and titles visible after a release or tap; defaultToEndPosition
 * picks the track end instead of its start for the initial, fallback and slide-back positions.
 */
internal class Glue(
    private val track: Track,
    private val thumb: Thumb,
    private val categoryTitlesManager: CategoryTitlesManager,
    private val withStickyHud: Boolean,
    private val defaultToEndPosition: Boolean,
) : Track.Callback,
    Thumb.Callback,
    CategoryTitlesManager.Callback {

    /**
     * Replaced as a whole list; every notification iterates it in order.
     */
    var callbacks: List<CategorySlidePickerCallback> = ArrayList()
    /**
     * Holds animators between their start and their end or cancel, filled through the setListener
     * extension below.
     */
    private val runningAnimations: MutableSet<ViewPropertyAnimatorCompat> = HashSet()

    /**
     * The initial position is applied only once categories are set and both views have been laid
     * out, in whichever order these three events arrive.
     */
    private var areCategoriesSet: Boolean = false
    private var isTrackLaidOut: Boolean = false
    private var isThumbLaidOut: Boolean = false

    /**
     * Thumb x at drag start; each drag event applies its total offset to this value, so deltas
     * never accumulate rounding.
     */
    private var initialPositionX: Float = 0f
    /**
     * Last point computed from the thumb during a drag or an animation frame; the release snap
     * reads it.
     */
    private var trackPoint: TrackPoint? = null
    private var lastSelectedCategory: Category? = null
    /**
     * Nullable, so the first selection is always reported, whichever finality it has.
     */
    private var lastSelectedIsFinal: Boolean? = null
    private var lastTargetingCategory: Category? = null

    /**
     * Runs on every new touch so a snap or slide-back in progress stops moving the thumb under the
     * finger.
     */
    fun cancelAllRunningAnimations() {
        runningAnimations.forEach { it.cancel() }
    }

    override fun onCategoriesUpdated() {
        hideFullHud()
    }

    override fun onThumbSingleTapUp() {
        cancelAllRunningAnimations()

        callbacks.forEach { it.onThumbSingleTapUp() }

        if (!withStickyHud) {
            hideFullHud()
        }
    }

    override fun onThumbManualScrollStarted() {
        cancelAllRunningAnimations()

        callbacks.forEach { it.onThumbIsManuallyScrollingStarted() }
        callbacks.forEach { it.onThumbIsIdleChanged(isIdle = false) }

        initialPositionX = thumb.x
        showFullHud()
    }

    override fun onThumbManualScrollPositionChanged(fromX: Float, toX: Float) {
        // The offset is clamped so the thumb centre stays between the two ears.
        thumb.x = coerceThumbAbsolutePosition(initialPositionX + (toX - fromX))
        trackPoint = track.getTrackPoint(computeThumbRelativePositionX(thumb.x).toInt())
        onTrackPointUpdated(trackPoint, shouldNotifyListeners = true, isFinal = false)
        showFullHud()
        callbacks.forEach { it.onThumbIsIdleChanged(isIdle = false) }
    }

    override fun onThumbManualScrollFinished() {
        // Snaps to the targeting position of the last point, converted back to ear-relative space;
        // with no point yet it falls back to the inner end or start.
        val position = trackPoint
            ?.targetingTrackPosition
            ?.minus(track.earWidthPx)
            ?.toFloat()
            ?: if (defaultToEndPosition) {
                (track.width - track.earWidthPx * 2).toFloat() // targeting = (width - earWidth)
            } else {
                0f
            }
        // Adding the ear back gives a track coordinate, so the callback receives the category the
        // snap will land on.
        val exactTrackPoint = track.getTrackPoint((position + track.earWidthPx).toInt())

        callbacks.forEach { it.onThumbIsManuallyScrollingFinished(exactTrackPoint.targetingCategory) }

        moveThumbToPosition(position, withAnimation = true, shouldEventuallyNotifyListeners = true)
    }

    /**
     * Without animation, the final notification and the HUD handling run synchronously inside this
     * call.
     */
    fun jumpThumbToTrackPoint(trackPoint: TrackPoint, shouldEventuallyNotifyListeners: Boolean) {
        moveThumbToPosition(
            nextThumbRelativePositionX = (trackPoint.targetingTrackPosition - track.earWidthPx).toFloat(),
            withAnimation = false,
            shouldEventuallyNotifyListeners
        )
    }

    /**
     * @param shouldEventuallyNotifyListeners states only that listeners should be notified
     * when animation ends, not that they necessarily will be notified
     */
    private fun moveThumbToPosition(
        nextThumbRelativePositionX: Float,
        withAnimation: Boolean,
        shouldEventuallyNotifyListeners: Boolean
    ) {
        // Clamped so a target beyond the inner ends still stops with the thumb centre on the ear
        // boundary.
        val nextThumbAbsolutePositionX = convertThumbRelativePositionToAbsolutePosition(nextThumbRelativePositionX)
        val nextThumbCoercedPositionX = coerceThumbAbsolutePosition(nextThumbAbsolutePositionX)

        // Recomputes the point at its own targeting position so that the final report uses the
        // snapped point, then notifies with isFinal = true. A change from non-final to final
        // counts as a change, so a category already reported during the drag is reported again as
        // final.
        val doAfterAnimationEnd = {
            trackPoint = track.getTrackPoint(trackPoint?.targetingTrackPosition ?: 0)
            val notifiedListeners = onTrackPointUpdated(trackPoint, shouldEventuallyNotifyListeners, isFinal = true)
            val communicateThumbIsIdle: () -> Boolean = {
                if (shouldEventuallyNotifyListeners) {
                    callbacks.forEach { it.onThumbIsIdleChanged(isIdle = true) }
                }
                notifiedListeners
            }

            if (withStickyHud) {
                communicateThumbIsIdle()
            } else {
                // The fade starts 350 ms after the snap, and the slide to the end begins only once
                // the fade ends; idle is reported after the slide.
                hideFullHud(delay = 350) {
                    // Relative track.width is beyond the inner end, so the coercion clamps it to
                    // the end position.
                    createThumbMoveToRelativePositionAnimation(
                        if (defaultToEndPosition) {
                            track.width.toFloat()
                        } else {
                            0f
                        }
                    )
                        .setUpdateListener {
                            this.trackPoint = track.getTrackPoint(
                                trackPointPosition = computeThumbRelativePositionX(thumb.x).toInt()
                            )
                        }
                        .setListener(
                            onStart = { runningAnimations.add(this) },
                            onEnd = {
                                runningAnimations.remove(this)

                                communicateThumbIsIdle()
                            },
                            onCancel = {
                                runningAnimations.remove(this)
                            }
                        )
                        .start()
                }
            }
        }

        // Every animation frame reports a non-final selection as the thumb passes categories.
        if (withAnimation) {
            createThumbMoveToAbsolutePositionAnimation(nextThumbCoercedPositionX)
                .setUpdateListener {
                    trackPoint = track.getTrackPoint(
                        trackPointPosition = computeThumbRelativePositionX(thumb.x).toInt()
                    )
                    onTrackPointUpdated(trackPoint, shouldNotifyListeners = true, isFinal = false)
                }
                .setListener(
                    onStart = { runningAnimations.add(this) },
                    onEnd = {
                        runningAnimations.remove(this)

                        doAfterAnimationEnd()
                    },
                    onCancel = {
                        runningAnimations.remove(this)
                    }
                )
                .start()
        } else {
            // The point is taken from the clamped position, so a jump never reads past the ear
            // boundaries.
            thumb.x = nextThumbCoercedPositionX
            trackPoint = track.getTrackPoint(
                trackPointPosition = computeThumbRelativePositionX(nextThumbCoercedPositionX).toInt()
            )
            doAfterAnimationEnd()
        }
    }

    fun updateCategories(categories: List<CategoryData>) {
        // Set before setInitialState so that the gate can pass when both views are already laid
        // out.
        areCategoriesSet = true

        track.updateCategories(categories)
        setInitialState()

        if (withStickyHud) {
            showFullHud()
        }
    }

    override fun onThumbLaidOut() {
        isThumbLaidOut = true
        setInitialState()
    }

    override fun onTrackLaidOut() {
        isTrackLaidOut = true
        setInitialState()
    }

    private fun setInitialState() {
        if (isThumbLaidOut && isTrackLaidOut && areCategoriesSet) {
            if (defaultToEndPosition) {
                // Relative width - 2 × ear puts the thumb centre at track.x + width - ear, which
                // is the coercion maximum.
                thumb.x = convertThumbRelativePositionToAbsolutePosition(
                    relativePositionX = (track.width - track.earWidthPx * 2).toFloat() // targeting = (width - earWidth)
                )
                categoryTitlesManager.onTrackPointUpdated(track.getTrackPoint(trackPointPosition = track.width))
            } else {
                thumb.x = convertThumbRelativePositionToAbsolutePosition(0f)
                categoryTitlesManager.onTrackPointUpdated(track.getTrackPoint(trackPointPosition = 0))
            }

            if (withStickyHud) {
                showFullHud()
            }
        }
    }

    private fun createThumbMoveToRelativePositionAnimation(desiredRelativePositionX: Float) =
        createThumbMoveToAbsolutePositionAnimation(
            coerceThumbAbsolutePosition(convertThumbRelativePositionToAbsolutePosition(desiredRelativePositionX))
        )

    private fun createThumbMoveToAbsolutePositionAnimation(desiredAbsolutePositionX: Float) =
        ViewCompat.animate(thumb)
            .x(desiredAbsolutePositionX)
            .setDuration(200L)

    /**
     * Titles always follow the point; true is returned only when onCategorySelected actually
     * fired.
     */
    private fun onTrackPointUpdated(trackPoint: TrackPoint?, shouldNotifyListeners: Boolean, isFinal: Boolean): Boolean {
        if (trackPoint == null) return false
        categoryTitlesManager.onTrackPointUpdated(trackPoint)

        if (!shouldNotifyListeners) return false

        when (trackPoint) {
            is TrackPoint.Exact -> {
                // Example: dragging onto category A reports (A, false) and the release reports (A,
                // true), but repeated drag frames on A report nothing.
                if (lastSelectedCategory != trackPoint.targetingCategory || lastSelectedIsFinal != isFinal) {
                    callbacks.forEach { it.onCategorySelected(trackPoint.targetingCategory, isFinal) }
                    lastSelectedCategory = trackPoint.targetingCategory
                    lastSelectedIsFinal = isFinal
                    return true
                }
            }
            is TrackPoint.Intermediary -> {
                // An intermediary point selects only within 10 % of a category. At percent 0.95 it
                // selects categoryEnd, at 0.05 categoryStart, and at 0.5 it selects nothing,
                // though the targeting change below still fires.
                val targetingCategoryToSelect: Category? = when {
                    trackPoint.percent <= 0.1 -> trackPoint.categoryStart
                    trackPoint.percent >= 0.9 -> trackPoint.categoryEnd
                    else -> null
                }

                if (lastTargetingCategory != trackPoint.targetingCategory) {
                    callbacks.forEach { it.onIntermediaryTargetingCategoryChanged(trackPoint.targetingCategory) }
                    lastTargetingCategory = trackPoint.targetingCategory
                }

                if (targetingCategoryToSelect != null) {
                    if (lastSelectedCategory != targetingCategoryToSelect || lastSelectedIsFinal != isFinal) {
                        callbacks.forEach { it.onCategorySelected(targetingCategoryToSelect, isFinal) }
                        lastSelectedCategory = targetingCategoryToSelect
                        lastSelectedIsFinal = isFinal
                        return true
                    }
                }
            }
        }

        return false
    }

    /**
     * Input is measured from the inner start (after the left ear) to the thumb centre. Example:
     * track.x = 10, ear = 20, thumb width = 40 gives 0 → 10 + 20 − 20 = 10, putting the centre at
     * 30. The halving of width is integer division.
     */
    private fun convertThumbRelativePositionToAbsolutePosition(relativePositionX: Float) =
        relativePositionX + track.x + track.earWidthPx - thumb.width / 2

    /**
     * Both bounds put the thumb centre on an ear boundary: the first just after the left ear, the
     * second just before the right ear.
     */
    private fun coerceThumbAbsolutePosition(desiredAbsolutePositionX: Float) =
        desiredAbsolutePositionX.coerceIn(
            minimumValue = track.x + track.earWidthPx - thumb.width / 2,
            maximumValue = track.x + track.width - track.earWidthPx - thumb.width / 2
        )

    /**
     * Unlike the input of the conversion above, the result counts from the track's left edge
     * including the ear; with the example values, x = 10 gives 20, the value getTrackPoint
     * expects.
     */
    private fun computeThumbRelativePositionX(thumbPositionX: Float) =
        thumbPositionX + thumb.width / 2 - track.x

    private fun showFullHud() {
        track.visibility = View.VISIBLE
        categoryTitlesManager.showTitles()
    }

    /**
     * @param delay if null, then no delay whatsoever
     * @param doAfterHudHidden invoked when the hiding transition ends
     */
    private fun hideFullHud(
        delay: Long? = null,
        doAfterHudHidden: () -> Unit = {}
    ) {
        // Requires the track's parent to be a ViewGroup; the transition is scoped to it.
        val rootView: ViewGroup = track.parent as ViewGroup

        val transition = TransitionSet().apply {
            ordering = TransitionSet.ORDERING_TOGETHER

            addTransition(categoryTitlesManager.createTransition())
            addTransition(Fade().apply { addTarget(track) })

            if (delay != null) {
                startDelay = delay
            }
            duration = 200L

            doOnEnd(doAfterHudHidden)
        }

        // Must run before the visibility changes so that the transition captures both the before
        // and the after states.
        TransitionManager.beginDelayedTransition(rootView, transition)

        categoryTitlesManager.hideTitles()
        track.visibility = View.INVISIBLE
    }

    /**
     * Lambdas receive the animator as receiver, so the callers' this refers to the animator they
     * add to or remove from runningAnimations.
     */
    private inline fun ViewPropertyAnimatorCompat.setListener(
        crossinline onStart: ViewPropertyAnimatorCompat.() -> Unit = {},
        crossinline onEnd: ViewPropertyAnimatorCompat.() -> Unit = {},
        crossinline onCancel: ViewPropertyAnimatorCompat.() -> Unit = {}
    ) =
        setListener(object : ViewPropertyAnimatorListener {
            override fun onAnimationStart(view: View) = this@setListener.onStart()
            override fun onAnimationEnd(view: View) = this@setListener.onEnd()
            override fun onAnimationCancel(view: View) = this@setListener.onCancel()
        })

    /**
     * The block runs only on a normal end; a cancelled transition skips it, and with it any
     * slide-back.
     */
    private inline fun Transition.doOnEnd(crossinline block: () -> Unit) {
        addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                block()
            }

            override fun onTransitionCancel(transition: Transition) {
            }

            override fun onTransitionPause(transition: Transition) {
            }

            override fun onTransitionResume(transition: Transition) {
            }

            override fun onTransitionStart(transition: Transition) {
            }
        })
    }
}
