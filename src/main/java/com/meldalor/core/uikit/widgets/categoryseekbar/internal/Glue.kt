/*
 * Keeps a category seekbar's thumb in step with touch input and a list of categories. Touch
 * callbacks move the thumb within the track, and on release or tap snap it to the nearest
 * category's track point with a short animation. Listeners are notified before the category is
 * selected. The selected category's text view is marked selected. initialPositionX is shared by
 * the drag, layout and animation paths as the thumb's reference x.
 */
package com.meldalor.core.uikit.widgets.categoryseekbar.internal

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListener
import com.meldalor.core.uikit.widgets.categoryseekbar.CategorySeekBar
import com.meldalor.core.uikit.widgets.categoryseekbar.callback.CategorySeekBarCallback
import kotlin.math.abs

/** Glues seekbar events and ui. Manages thumb position and categories. */
internal class Glue(
    private val track: View,
    private val thumb: View,
) : CategorySeekBarCallback {

    /**
     * Listeners are told of the chosen category on release or tap whenever a nearest category
     * exists.
     */
    var callbacks: MutableList<CategorySeekBar.OnCategorySelectedListener> = mutableListOf()

    /**
     * Animations are added on start and removed on end or cancel, so only started, unfinished ones
     * are cancelled.
     */
    private val runningAnimations = hashSetOf<ViewPropertyAnimatorCompat>()

    private var currentCategoryData: CategoryData? = null

    private var categories: List<CategoryData> = listOf()

    /**
     * Only replaces the list. The current selection and thumb position stay as they are until
     * setupCategoryData or onLaidOut runs.
     */
    fun updateCategories(categories: List<CategoryData>) {
        this.categories = categories
    }

    /**
     * A null argument selects the first category.
     */
    fun setupCategoryData(categoryData: CategoryData?) {
        selectCategory(categoryData)
        setupCurrentCategory()
    }

    /* This value is used for drag gesture logic. It is the initial thumb absolute position in a
    coordinate system related to the SeekBar. */
    private var initialPositionX: Float = 0f

    fun cancelAllRunningAnimations() {
        runningAnimations.forEach { it.cancel() }
    }

    override fun onLaidOut() {
        setupCurrentCategory()
    }

    override fun onManualScrollStarted(x: Float) {
        // Centres the thumb under the touch. For example, x=100 with a thumb width of 40 gives 80
        // before clamping.
        initialPositionX = coerceThumbAbsolutePosition(x - thumb.width / 2)
        thumb.x = initialPositionX
        cancelAllRunningAnimations()
    }

    /* Dragging of the thumb requires some position changing logic.*/
    override fun onManualScrollPositionChanged(fromX: Float, toX: Float) {
        val offset = toX - fromX
        // Moves by the distance dragged since the start, measured from where the thumb began, not
        // from the finger's absolute position.
        val updatedThumbPositionX = initialPositionX + offset

        thumb.x = coerceThumbAbsolutePosition(updatedThumbPositionX)
    }

    override fun onManualScrollFinished() {
        initialPositionX = thumb.x

        // The thumb's centre is compared against the centres of the track points.
        val nearest = getNearestCategory(thumb.x + thumb.width / 2)
        if (nearest != null) {
            callbacks.forEach {
                it.onCategorySelected(nearest.category)
            }
            selectCategory(nearest)
        }
        animateToCategory(nearest)
    }

    override fun onSingleTapUp(x: Float) {
        cancelAllRunningAnimations()

        val nearest = getNearestCategory(x)
        if (nearest != null) {
            callbacks.forEach {
                it.onCategorySelected(nearest.category)
            }
            selectCategory(nearest)
        }

        animateToCategory(nearest)
    }

    private fun selectCategory(categoryData: CategoryData?) {
        // Deselects the previous view before switching, so at most one text view stays selected.
        currentCategoryData?.tv?.isSelected = false

        currentCategoryData = categoryData ?: categories.first()

        currentCategoryData?.tv?.isSelected = true
    }

    private fun setupCurrentCategory() {
        val currentCategoryPosition = currentCategoryData?.trackPoint

        // Positioning is skipped when the track point's x is exactly 0.
        if (currentCategoryPosition?.x != 0f) {
            initialPositionX = getThumbPositionXByTrackPoint(currentCategoryPosition!!)
            thumb.x = initialPositionX
        }
    }

    /**
     * Calculates category that closest to the thumb by distance between track points and desired thumb position on the absolute click/scroll position
     */
    private fun getNearestCategory(x: Float): CategoryData? {
        val categoriesMapToDistance = categories.map {
            abs(it.trackPoint.x + it.trackPoint.width / 2 - x)
        }
        // On ties, indexOf picks the earliest category. An empty list gives minOrNull null, then
        // index -1, then null.
        return categories.getOrNull(categoriesMapToDistance.indexOf(categoriesMapToDistance.minOrNull()))
    }

    private fun getThumbPositionXByTrackPoint(trackPoint: View): Float {
        // Integer division. A 40-wide thumb over a 10-wide point gives an offset of 15, which
        // centres the thumb on the point.
        val thumbOffsetX = (thumb.width - trackPoint.width) / 2
        return trackPoint.x - thumbOffsetX
    }

    private fun createThumbMoveToPositionAnimation(positionX: Float): ViewPropertyAnimatorCompat =
        ViewCompat.animate(thumb)
            .x(coerceThumbAbsolutePosition(positionX))
            .setDuration(DURATION_THUMB)

    /**
     * Half of any extra track height is kept as margin at each end. With a track height of 30 and
     * a thumb height of 20, x is limited to track.x+5 through track.x+track.width-thumb.width-5.
     */
    private fun coerceThumbAbsolutePosition(desiredAbsolutePositionX: Float) = with(track.height - thumb.height) {
        val thumbTolerance = if (this < 0) 0 else this

        desiredAbsolutePositionX.coerceIn(
            track.x + thumbTolerance / 2,
            track.x + track.width - thumb.width - thumbTolerance / 2,
        )
    }

    private fun animateToCategory(categoryData: CategoryData?) {
        categoryData?.trackPoint?.let {
            val newThumbPositionX = getThumbPositionXByTrackPoint(it)

            val animation = createThumbMoveToPositionAnimation(newThumbPositionX)

            // Keeps initialPositionX equal to the thumb's animated x on every frame.
            animation.setUpdateListener {
                initialPositionX = it.x
            }
            // On cancel the animation is only removed, so initialPositionX keeps its last updated
            // value.
            animation.setListener(
                onAnimationStart = {
                    runningAnimations.add(animation)
                },
                onAnimationEnd = {
                    runningAnimations.remove(animation)
                    initialPositionX = thumb.x
                },
                onAnimationCancel = {
                    runningAnimations.remove(animation)
                },
            )

            animation.start()
        }
    }

    /**
     * Adapts three lambdas to a listener. Each lambda receives the animator itself rather than the
     * view.
     */
    private fun ViewPropertyAnimatorCompat.setListener(
        onAnimationStart: (ViewPropertyAnimatorCompat) -> Unit = {},
        onAnimationEnd: (ViewPropertyAnimatorCompat) -> Unit = {},
        onAnimationCancel: (ViewPropertyAnimatorCompat) -> Unit = {},
    ) = setListener(
        object : ViewPropertyAnimatorListener {
            override fun onAnimationStart(view: View) = onAnimationStart(this@setListener)

            override fun onAnimationEnd(view: View) = onAnimationEnd(this@setListener)

            override fun onAnimationCancel(view: View) = onAnimationCancel(this@setListener)
        },
    )

    companion object {
        // Snap animation length in milliseconds.
        private const val DURATION_THUMB = 200L
    }
}
