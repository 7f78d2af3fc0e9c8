/*
 * Plays a pulsing scale animation on two text images: four steps that scale to 0.97 are followed
 * by a final step that brings both images back to full size, all played in sequence. stopAnimation
 * pauses the running set and returns the index of the step that last started. createAnimation
 * accepts that index as startIndex and drops the steps already reached. Durations come from XML
 * attributes at construction, fall back to the field defaults, and can be replaced through
 * acceptState before the sequence is built.
 */
package com.meldalor.splash.commons.fon.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.meldalor.splash.commons.fon.R

class SplashTextAnimationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.v_animated_splash, this)
    }

    /**
     * This holds the set most recently started, so stopAnimation can pause it; it stays null until
     * createAnimation runs.
     */
    private var textAnimation: Animator? = null

    private val animatedText: ImageView = findViewById(R.id.animated_text)
    private val mainText: ImageView = findViewById(R.id.main_text)

    private var durationFirstItemAnimation: Long = 300L
    private var durationMiddleItemAnimation: Long = 100L
    private var durationLastItemAnimation: Long = 300L

    /**
     * The index is -1 until a step starts, then 1 to 4 for the pulse steps and 5 for the final
     * step.
     */
    private var currentAnimationIndex: Int = -1

    init {
        // This block runs after the duration fields are initialized, so createState can use 300,
        // 100 and 300 as defaults for attributes that are absent.
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.SplashTextAnimationWidget, 0, 0
        )

        try {
            acceptState(createState(a))
        } finally {
            // Recycling in finally releases the TypedArray even if createState or acceptState
            // throws.
            a.recycle()
        }
    }

    /**
     * New durations only affect sets built by later createAnimation calls; a set that is already
     * running keeps its timings.
     */
    fun acceptState(state: SplashTextAnimationVO) {
        durationFirstItemAnimation = state.durationFirstItemAnimation.toLong()
        durationMiddleItemAnimation = state.durationMiddleItemAnimation.toLong()
        durationLastItemAnimation = state.durationLastItemAnimation.toLong()
        invalidate()
    }

    fun stopAnimation(): Int {
        // Pausing keeps the set at its current position, and the returned index tells the caller
        // which step was active.
        textAnimation?.pause()
        return currentAnimationIndex
    }

    fun createAnimation(startIndex: Int = -1) {
        val arrayAnimatedSet = mutableListOf<AnimatorSet>()
        for (i in 1 until 5) {
            val equalItemAnimationText = ObjectAnimator.ofPropertyValuesHolder(
                animatedText,
                PropertyValuesHolder.ofFloat(View.SCALE_X, SCALE_VALUE_3_PERCENT),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, SCALE_VALUE_3_PERCENT)
            )

            val equalItemAnimationMainText = ObjectAnimator.ofPropertyValuesHolder(
                mainText,
                PropertyValuesHolder.ofFloat(View.SCALE_X, SCALE_VALUE_3_PERCENT),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, SCALE_VALUE_3_PERCENT)
            )

            val itemAnimation = AnimatorSet()

            // Step 1 shrinks both images over the first-item duration; steps 2 to 4 animate only
            // animatedText and set no duration here.
            if (i == 1) {
                itemAnimation.playTogether(equalItemAnimationText, equalItemAnimationMainText)
                itemAnimation.duration = durationFirstItemAnimation
            } else {
                itemAnimation.playTogether(equalItemAnimationText)
            }

            // Every step, including the first, waits the middle duration before it begins, which
            // puts a gap between the sequential steps.
            itemAnimation.startDelay = durationMiddleItemAnimation

            val tempIndex = i

            itemAnimation.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    // animatedText is reset to scale 1 so that each pulse shrinks it again from
                    // full size.
                    resetScaleImage(animatedText)

                    currentAnimationIndex = tempIndex
                }
            })

            arrayAnimatedSet.add(itemAnimation)
        }

        // The final step animates both images from 0.97 back to 1 over the last-item duration.
        val lastAnimationText = ObjectAnimator.ofPropertyValuesHolder(
            animatedText,
            PropertyValuesHolder.ofFloat(
                View.SCALE_X, SCALE_VALUE_3_PERCENT, 1F
            ),
            PropertyValuesHolder.ofFloat(
                View.SCALE_Y, SCALE_VALUE_3_PERCENT, 1F
            )
        )

        val lastAnimationMainText = ObjectAnimator.ofPropertyValuesHolder(
            mainText,
            PropertyValuesHolder.ofFloat(
                View.SCALE_X, SCALE_VALUE_3_PERCENT, 1F
            ),
            PropertyValuesHolder.ofFloat(
                View.SCALE_Y, SCALE_VALUE_3_PERCENT, 1F
            )
        )

        val lastAnimationSet = AnimatorSet()
        lastAnimationSet.playTogether(lastAnimationText, lastAnimationMainText)
        lastAnimationSet.startDelay = durationMiddleItemAnimation
        lastAnimationSet.duration = durationLastItemAnimation

        lastAnimationSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                currentAnimationIndex = 5
            }
        })

        arrayAnimatedSet.add(lastAnimationSet)

        // startIndex must be -1 or in 0..5, or subList throws. For example, a stop at step 2
        // removes steps 1 and 2, so steps 3, 4 and the final step play; 5 removes every step.
        if (startIndex != -1 && startIndex != 5) {
            arrayAnimatedSet.subList(0, startIndex).clear()
        } else if (startIndex == 5) {
            arrayAnimatedSet.clear()
        }

        val textAnimationSet = AnimatorSet()
        // Each step set plays only after the previous one ends; an empty list leaves nothing to
        // play.
        textAnimationSet.playSequentially(*arrayAnimatedSet.toTypedArray())

        textAnimation = textAnimationSet
        textAnimationSet.start()
    }

    /**
     * The scale is set back to 1 on both axes, and a layout pass is requested.
     */
    fun resetScaleImage(view: View) {
        view.scaleX = 1F
        view.scaleY = 1F
        view.requestLayout()
    }

    /**
     * Reads the three integer attributes; any attribute that is absent keeps the value currently
     * in its field.
     */
    private fun createState(a: TypedArray): SplashTextAnimationVO =
        SplashTextAnimationVO(
            durationFirstItemAnimation = a.getInteger(
                R.styleable.SplashTextAnimationWidget_staw_durationFirstItemAnimation,
                durationFirstItemAnimation.toInt()
            ),
            durationMiddleItemAnimation = a.getInteger(
                R.styleable.SplashTextAnimationWidget_staw_durationMiddleItemAnimation,
                durationMiddleItemAnimation.toInt()
            ),
            durationLastItemAnimation = a.getInteger(
                R.styleable.SplashTextAnimationWidget_staw_durationLastItemAnimation,
                durationLastItemAnimation.toInt()
            )
        )

    companion object {
        // A scale of 0.97 makes an image 3% smaller than full size.
        const val SCALE_VALUE_3_PERCENT = 0.97F
    }
}
