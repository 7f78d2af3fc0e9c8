/*
 * Steps an inflated ImageView through drawable resources on the main looper. startAnimation clears
 * pending posts, resets the stop flag and index, then posts a runnable that draws the current
 * frame, reports it through onFrameChange and reposts itself every framesDelay ms. Past the last
 * frame, Replay restarts at frame 0, while Stop calls onStop and ends the loop. stopAnimation only
 * raises the flag, so a run already queued still draws once before the loop ends.
 */
package com.meldalor.splash.commons.fon.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.meldalor.splash.commons.fon.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Виджет для изменения кадров изображения с заданной частотой.
 * Чтобы использовать анимацию, следует передать ее параметры и вызвать метод [startAnimation]
 */
class SplashFrameAnimationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var animationFrameNumber = 0
    /**
     * Last resource shown; setImageRes skips the call when the same id comes again.
     */
    private var prevRes = 0
    private val handler = Handler(Looper.getMainLooper())
    private val isStopped = AtomicBoolean(false)
    private val imageContainer: ImageView

    init {
        inflate(context, R.layout.v_splash_frames, this)
        imageContainer = findViewById(R.id.frame_container)
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.SplashFrameAnimationWidget, 0, 0)
        try {
            // A missing sfaw_first_frame yields 0, which equals the initial prevRes, so no image
            // is set.
            setImageRes(array.getResourceId(R.styleable.SplashFrameAnimationWidget_sfaw_first_frame, 0))
        } finally {
            array.recycle()
        }
    }

    /**
     * Инициализация анимации
     * @param animationVO параметры анимации
     */
    fun startAnimation(animationVO: SplashFrameAnimationVO) {
        // Drops the previous animation's runnable so two loops never advance the same index.
        handler.removeCallbacksAndMessages(null)
        // A finished Stop or an earlier stopAnimation left this true; without the reset the new
        // loop would draw once and halt.
        isStopped.set(false)
        animationFrameNumber = animationVO.startIndex
        val runnable = object : Runnable {
            override fun run() {
                // With three frames starting at 0, runs draw frames 0, 1 and 2, then index 3 falls
                // to the end behavior; a negative startIndex goes there at once.
                if (animationFrameNumber in animationVO.frames.indices) {
                    setImageRes(animationVO.frames[animationFrameNumber])
                    animationVO.onFrameChange(this@SplashFrameAnimationWidget, animationFrameNumber)
                    animationFrameNumber++
                } else {
                    when (animationVO.framesEndBehavior) {
                        is SplashFrameAnimationVO.FramesEndBehavior.Replay -> {
                            setImageRes(animationVO.frames[0])
                            animationVO.onFrameChange(this@SplashFrameAnimationWidget, 0)
                            // Frame 0 was just drawn, so the next tick continues with frame 1.
                            animationFrameNumber = 1
                        }
                        is SplashFrameAnimationVO.FramesEndBehavior.Stop -> {
                            animationVO.framesEndBehavior.onStop(this@SplashFrameAnimationWidget)
                            isStopped.set(true)
                        }
                    }
                }

                if (!isStopped.get()) {
                    handler.postDelayed(this, animationVO.framesDelay)
                }
            }
        }
        handler.post(runnable)
    }

    /**
     * @return порядковый номер текущего кадра
     */
    fun stopAnimation(): Int {
        isStopped.set(true)
        return animationFrameNumber
    }

    private fun setImageRes(res: Int) {
        if (prevRes != res) {
            imageContainer.setImageResource(res)
            prevRes = res
        }
    }
}
