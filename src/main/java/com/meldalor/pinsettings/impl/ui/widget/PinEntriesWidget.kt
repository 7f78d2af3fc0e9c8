package com.meldalor.pinsettings.impl.ui.widget

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.animation.addListener
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.solrerix.ui.core.common.ext.getDrawableOrThrow
import com.solrerix.ui.core.common.ext.setScaleXY
import com.solrerix.ui.core.common.vo.IColorVO
import com.meldalor.pinsettings.impl.R

class PinEntriesWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        // Together with SHOW_DIVIDER_MIDDLE, this adds spacing between entries only, not before
        // the first or after the last.
        dividerDrawable = ContextCompat.getDrawable(context, R.drawable.space_w_8)
        showDividers = SHOW_DIVIDER_MIDDLE
        gravity = Gravity.CENTER
    }

    private val entryIvs: MutableList<ImageView> = ArrayList(4)
    private var filledEntriesCount = 0
    private var isAnimationRunning = false
    private var pendingFilledEntriesCount: Int? = null

    init {
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        for (i in 0 until 4) {
            val entryIv = ImageView(context)
            entryIv.setImageResource(R.drawable.ic_pin_off)
            entryIvs.add(entryIv)
            addView(entryIv, lp)
        }
    }

    /**
     * Updates how many PIN entries are filled.
     * If there is any animation in progress, changes will be applied after animation is finished
     * @param filledEntriesCount amount of filled entries, expected value is [0..4]
     * @throws IllegalArgumentException if [filledEntriesCount]'s value is outside expected bounds
     */
    fun setFilledEntries(filledEntriesCount: Int) {
        // The range check runs before the animation check, so an out-of-range count throws even
        // while an animation is running.
        require(filledEntriesCount in 0..4) { "Entries out of bounds. Expected value is [0..4] but was $filledEntriesCount" }
        if (isAnimationRunning) {
            // Only the latest request is kept. An earlier pending count is overwritten, and it is
            // applied when notifyAnimationFinished runs.
            pendingFilledEntriesCount = filledEntriesCount
        } else {
            this.filledEntriesCount = filledEntriesCount
            entryIvs.forEachIndexed { index, imageView ->
                imageView.setImageDrawable(getEntryIcon(index < filledEntriesCount))
            }
        }
    }

    /**
     * Animates the widget to signal an error
     * @param onAnimationFinished callback to be called when animation ends
     */
    fun notifyOnError(onAnimationFinished: () -> Unit = {}) {
        setColorFilter(IColorVO.Attribute(R.attr.color_accent_negative_100).get(context))
        // Captured so the entries can be reset to this count when the shake ends, but only if no
        // count is pending by then.
        val filledEntriesBeforeAnimation = filledEntriesCount
        setFilledEntries(filledEntriesCount = entryIvs.size)
        isAnimationRunning = true
        runSpringAnimation {
            clearColorFilter()
            onAnimationFinished()
            notifyAnimationFinished(filledEntriesCount = filledEntriesBeforeAnimation)
        }
    }

    /**
     * Animates the widget after user has entered valid current PIN
     * @param onAnimationFinished callback to be called when animation ends
     */
    fun notifyOnCurrentPinAccepted(onAnimationFinished: () -> Unit = {}) {
        runPartialSuccessAnimation(
            colorFilter = IColorVO.Attribute(R.attr.color_accent_positive_100).get(context),
            onAnimationFinished = onAnimationFinished
        )
    }

    /**
     * Animates the widget after user has entered a new PIN that is not confirmed yet
     * @param onAnimationFinished callback to be called when animation ends
     */
    fun notifyOnNewUnconfirmedPinAccepted(onAnimationFinished: () -> Unit = {}) {
        runPartialSuccessAnimation(onAnimationFinished = onAnimationFinished)
    }

    /**
     * Animates the widget after user has entered new confirmed PIN successfully
     * @param onAnimationFinished callback to be called when animation ends
     */
    fun notifyOnNewConfirmedPinAccepted(onAnimationFinished: () -> Unit = {}) {
        runFinalizingAnimation(onAnimationFinished = onAnimationFinished)
    }

    /**
     * Animates the widget after user has successfully authenticated using PIN
     * @param onAnimationFinished callback to be called when animation ends
     */
    fun notifyOnAuthenticationSucceeded(onAnimationFinished: () -> Unit = {}) {
        runFinalizingAnimation(
            colorFilter = IColorVO.Attribute(R.attr.color_accent_positive_100).get(context),
            onAnimationFinished = onAnimationFinished
        )
    }

    /**
     * Animates the widget when user has been signed out
     * @param isTriggeredByError marks signing out as result of error, entries are tinted with the negative accent color then
     * @param onAnimationFinished callback to be called when animation ends
     */
    fun notifyOnSignOut(isTriggeredByError: Boolean, onAnimationFinished: () -> Unit = {}) {
        val colorFilter = when {
            isTriggeredByError -> IColorVO.Attribute(R.attr.color_accent_negative_100).get(context)
            else -> null
        }
        runFinalizingAnimation(colorFilter = colorFilter, onAnimationFinished = onAnimationFinished)
    }

    /**
     * @param colorFilter If not null it will be applied as color filter to ImageViews with PIN entry images
     * @param onAnimationFinished callback to be called when animation ends
     */
    private fun runPartialSuccessAnimation(colorFilter: Int? = null, onAnimationFinished: () -> Unit) {
        colorFilter?.let { setColorFilter(it) }
        val restoreFilledEntriesCount = filledEntriesCount
        setFilledEntries(entryIvs.size)
        isAnimationRunning = true
        // Four keyframes are spread evenly over 750 ms. The peak is at 250 ms, the entries are
        // back at 500 ms, and they hold still until 750 ms.
        runStretchAndShrinkAnimation(
            durationMillis = 750,
            stretchFactorValues = floatArrayOf(1f, 1.2f, 1f, 1f),
            scaleFactorValues = floatArrayOf(1f, 1.1f, 1f, 1f),
            onAnimationFinished = {
                clearColorFilter()
                onAnimationFinished()
                notifyAnimationFinished(restoreFilledEntriesCount)
            }
        )
    }

    /**
     * @param colorFilter If not null it will be applied as color filter to ImageViews with PIN entry images
     * @param onAnimationFinished callback to be called when animation ends
     */
    private fun runFinalizingAnimation(colorFilter: Int? = null, onAnimationFinished: () -> Unit = {}) {
        colorFilter?.let { setColorFilter(it) }
        setFilledEntries(entryIvs.size)
        isAnimationRunning = true
        // Both factors end at 0, so the entries finish collapsed at the centre with zero scale. No
        // count is passed to notifyAnimationFinished, so only a pending count changes the entries
        // afterwards.
        runStretchAndShrinkAnimation(
            durationMillis = 1000,
            stretchFactorValues = floatArrayOf(1f, 1.3f, 0f, 0f),
            scaleFactorValues = floatArrayOf(1f, 1.1f, 1f, 0f),
            onAnimationFinished = {
                onAnimationFinished()
                notifyAnimationFinished()
            }
        )
    }

    /**
     * @param filledEntriesCount if there is any update to the widget scheduled,
     * it supersedes this value. If there's no such update and this value is not null,
     * then the number of filled entries will be set based on this value.
     * Otherwise nothing will happen
     */
    private fun notifyAnimationFinished(filledEntriesCount: Int? = null) {
        // The flag is cleared before setFilledEntries is called below. If it stayed set, that call
        // would store the count as pending again instead of drawing it.
        isAnimationRunning = false
        // A pending count takes precedence over the argument. The argument is used only when
        // nothing was queued during the animation.
        val changeFilledEntriesCount = pendingFilledEntriesCount ?: filledEntriesCount
        changeFilledEntriesCount?.let { setFilledEntries(it) }
        // Cleared after applying. setFilledEntries never writes the pending count here because the
        // flag is already false.
        pendingFilledEntriesCount = null
    }

    private fun getEntryIcon(isOn: Boolean): Drawable = context.getDrawableOrThrow(
        if (isOn) R.drawable.ic_pin_on else R.drawable.ic_pin_off
    )

    private fun setColorFilter(color: Int) {
        entryIvs.forEach { it.setColorFilter(color) }
    }

    private fun clearColorFilter() {
        entryIvs.forEach { it.clearColorFilter() }
    }

    private fun runSpringAnimation(onAnimationFinished: () -> Unit) {
        val spring = SpringForce(0f)
            .setStiffness(SpringForce.STIFFNESS_MEDIUM)
            .setDampingRatio(0.2f)
        // "translationX" is just a label. setValue moves each entry, and the widget's own
        // translationX is never changed.
        val animation = SpringAnimation(this, object : FloatPropertyCompat<View>("translationX") {
            override fun setValue(view: View, value: Float) {
                entryIvs.forEach { it.translationX = value }
            }

            override fun getValue(view: View): Float {
                // All entries get the same value, so reading the first one is enough.
                return entryIvs.first().translationX
            }
        })
        animation.spring = spring
        // Starts 100 px to the right and springs back to 0. A damping ratio of 0.2 makes it
        // overshoot several times, which gives the shake.
        animation.setStartValue(100f)
        animation.addEndListener { _, _, _, _ -> onAnimationFinished.invoke() }
        animation.start()
    }

    /**
     * Animates ImageViews of PIN entries by stretching their positions relative to the widget's center and scaling them
     */
    private fun runStretchAndShrinkAnimation(
        durationMillis: Long,
        stretchFactorValues: FloatArray,
        scaleFactorValues: FloatArray,
        onAnimationFinished: () -> Unit
    ) {
        // Integer division: a width of 201 gives 100.
        val widgetCenterX = width / 2
        // Offsets are taken once, at the start. Before layout every x and width is 0, so each
        // offset is 0 and only the scaling shows.
        val initialCenters = entryIvs.map { it.x + it.width / 2 }.map { it - widgetCenterX }
        val animator = ValueAnimator()
        val stretchFactorProperty = PropertyValuesHolder.ofFloat("stretch_factor", *stretchFactorValues)
        val scaleFactorProperty = PropertyValuesHolder.ofFloat("scale_factor", *scaleFactorValues)
        animator.setValues(stretchFactorProperty, scaleFactorProperty)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = durationMillis
        animator.addUpdateListener { anim ->
            val stretchFactor = anim.getAnimatedValue("stretch_factor") as Float
            val scaleFactor = anim.getAnimatedValue("scale_factor") as Float
            var i = 0
            // An entry whose centre is 60 px left of the widget centre moves to 78 px left at a
            // stretch of 1.3, and to the centre at a stretch of 0.
            val newCenters = initialCenters.map { it * stretchFactor + widgetCenterX }
            entryIvs.forEach { imageView ->
                imageView.x = newCenters[i++] - imageView.width / 2
                imageView.setScaleXY(scaleFactor)
            }
            invalidate()
        }
        // Animator's onEnd also fires after cancel(), so the callback and the state reset still
        // run.
        animator.addListener(onEnd = { onAnimationFinished() })
        animator.start()
    }
}
