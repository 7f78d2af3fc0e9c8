/*
 * Renders a pop-up notification from a DefaultNotification state. acceptState shows either the
 * close button or a lock countdown, sizes the title by icon kind, and picks one of two button
 * styles. It then loads an optional image scaled to the container width and starts the timers.
 * While locked, a CountDownTimer fills a circular progress drawable and counts down seconds, then
 * enables and shows the close button. An optional auto-dismiss cancels that timer and clicks the
 * close button on the UI thread, which fires the listener set through setOnCloseListener.
 */
package com.meldalor.feature.inappmessaging.impl.ui.widget

import android.content.Context
import android.graphics.Outline
import android.os.CountDownTimer
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.solrerix.ui.core.common.ext.dip
import com.solrerix.ui.core.common.ext.getColorAttr
import com.solrerix.ui.core.common.ext.increaseHitRect
import com.solrerix.ui.core.common.ext.isGone
import com.solrerix.ui.core.common.ext.isVisible
import com.solrerix.ui.core.common.ext.runOnUiThread
import com.solrerix.ui.core.common.ext.setHtmlText
import com.solrerix.ui.core.common.ext.setText
import com.solrerix.ui.core.common.ext.setTextOrMakeInvisible
import com.solrerix.ui.core.common.vo.ImageManager
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.commons.ui.drawable.CircularProgressBarDrawable
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableNoInputAreaLayout
import com.meldalor.feature.inappmessaging.impl.R
import com.meldalor.inappmessaging.api.domain.data.IconKind
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class InAppPopUpDefaultNotificationWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These margins are used twice: the promo image's scaled width is reduced by them, and they
     * are applied to its layout params.
     */
    private val promoIvMarginStart = dip(8)
    private val promoIvMarginEnd = dip(8)
    private val promoIvMarginBottom = dip(8)

    private val mainContainer: ConstraintLayout
    private val titleTv: TextView
    private val shortTextTv: TextView

    @Suppress("WeakerAccess")
    internal val closeBtn: View
    private val shrunkBtn: Button
    private val submitLayout: SubmittableNoInputAreaLayout
    private val progressBarStateTv: TextView
    private val promoIv: ImageView

    /**
     * Called with true once the lock countdown finishes.
     */
    private var onSwipeChangeStateListener: ((isCancelled: Boolean) -> Unit)? = null

    /**
     * Set by acceptState and read by the URL click listener only when a click happens. A button
     * click before the first acceptState call would throw, because the lateinit property is not
     * yet set.
     */
    private lateinit var state: InAppMessagePopupVO.DefaultNotification

    init {
        inflate(context, R.layout.v_inapp_popup_default_notification, this)

        mainContainer = findViewById(R.id.main_container)
        titleTv = findViewById(R.id.title_tv)
        shortTextTv = findViewById(R.id.short_text_tv)
        closeBtn = findViewById(R.id.close_btn)
        shrunkBtn = findViewById(R.id.shrunk_btn)
        submitLayout = findViewById(R.id.submittable_et_layout)
        progressBarStateTv = findViewById(R.id.progress_bar_status_tv)
        promoIv = findViewById(R.id.promo_iv)

        // Enlarges the close button's touch area by 12dp beyond its drawn bounds.
        closeBtn.increaseHitRect(dip(12), this)

        // The 4dp rounded rectangle is recomputed from the view's current size on each outline
        // query, so it follows resizes.
        mainContainer.clipToOutline = true
        mainContainer.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, dip(4).toFloat())
            }
        }
    }

    fun acceptState(state: InAppMessagePopupVO.DefaultNotification) {
        this.state = state

        // A null lock time means the pop-up can be closed at once. Otherwise the close button
        // stays hidden until the countdown's onFinish.
        if (state.lockTimerMillis == null) {
            closeBtn.isVisible = true
            progressBarStateTv.isGone = true
        } else {
            closeBtn.isGone = true
            progressBarStateTv.isVisible = true
        }

        // Promo pop-ups get a 16sp title, all others 14sp.
        val isPromo = state.iconKind == IconKind.PROMO
        titleTv.setTextOrMakeInvisible(state.title)
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (isPromo) 16f else 14f)

        if (state.description == null) {
            shortTextTv.isGone = true
        } else {
            shortTextTv.setHtmlText(state.description)
            shortTextTv.isVisible = true
        }

        // Without a URL neither button is shown, so btnCaption is ignored.
        if (state.btnUrl == null) {
            shrunkBtn.isGone = true
            submitLayout.isGone = true
        } else {
            // Promo pop-ups use the submit layout's button. Others use the compact button, with an
            // empty caption when btnCaption is null.
            if (isPromo) {
                submitLayout.requireButton().update(state.btnCaption?.get(context), null, 0)
                submitLayout.isVisible = true
                shrunkBtn.isGone = true
            } else {
                submitLayout.isGone = true

                shrunkBtn.setText(state.btnCaption ?: emptyStringVO())
                shrunkBtn.isVisible = true
            }
        }

        if (state.imageUrl != null) {
            promoIv.isVisible = true
        } else {
            promoIv.isGone = true
        }

        // Scales the image so its width fills the container minus both margins, keeping its aspect
        // ratio. For example, a 320px container with 16px margins and a 576x300 drawable gives
        // scale 288/576 = 0.5, so the image becomes 288x150. Drawables with zero intrinsic width
        // are skipped, avoiding division by zero.
        state.imageUrl?.let { imageUrl ->
            ImageManager.into(imageUrl, Int.MIN_VALUE, Int.MIN_VALUE) { drawable ->
                if (drawable.intrinsicWidth > 0) {
                    val scale =
                        (mainContainer.measuredWidth - promoIvMarginStart - promoIvMarginEnd).toFloat() / drawable.intrinsicWidth
                    promoIv.layoutParams = (promoIv.layoutParams as MarginLayoutParams).apply {
                        width = (drawable.intrinsicWidth * scale).toInt()
                        height = (drawable.intrinsicHeight * scale).toInt()
                        setMargins(promoIvMarginStart, 0, promoIvMarginEnd, promoIvMarginBottom)
                    }
                    promoIv.setImageDrawable(drawable)
                }
            }
        }

        // The lock countdown always runs. With noAutoHide the auto-dismiss timer does not.
        var timer: CountDownTimer? = null

        val lockTimerMillis = state.lockTimerMillis
        // The timer is kept so that scheduleAutodismiss can cancel it.
        if (lockTimerMillis != null) {
            timer = createManualDismissCountdownTimer(progressBarStateTv, lockTimerMillis)
            timer.start()
        }

        // A null autoDismissTimerMillis also schedules nothing, so the pop-up then stays until it
        // is closed.
        if (!state.noAutoHide) {
            scheduleAutodismiss(timer, state.autoDismissTimerMillis)
        }
    }

    /**
     * The URL is read at click time, so a later acceptState changes what the listener receives.
     * When btnUrl is null, a click does nothing.
     */
    fun setOnUrlClickedListener(listener: (url: String) -> Unit) {
        val buttonClickListener = {
            state.btnUrl?.let { listener(it) }
        }
        submitLayout.requireButton().setOnClickListener { buttonClickListener() }
        shrunkBtn.setOnClickListener { buttonClickListener() }
    }

    fun setOnCloseListener(listener: () -> Unit) {
        closeBtn.setOnClickListener { listener() }
    }

    fun setOnSwipeChangeListener(listener: ((isCancelled: Boolean) -> Unit)) {
        onSwipeChangeStateListener = listener
    }

    /**
     * Disables the close button and makes the status view non-clickable until onFinish re-enables
     * closing.
     */
    private fun createManualDismissCountdownTimer(
        progressBarStatusTv: TextView,
        lockTimerMillis: Long
    ): CountDownTimer {
        progressBarStatusTv.isClickable = false
        closeBtn.isEnabled = false

        val progressBarColor = context.getColorAttr(R.attr.color_accent_key_100)
        val backgroundColor = context.getColorAttr(R.attr.color_grey_900_10)
        val backgroundDrawable = CircularProgressBarDrawable(progressBarColor, backgroundColor)
        progressBarStatusTv.background = backgroundDrawable

        // Shows the remaining lock time and unlocks closing once it runs out
        return object : CountDownTimer(lockTimerMillis, 100L) {
            /**
             * Ticks about every 100ms. The drawable level runs 0..10000 as time elapses. For
             * example, with a 5000ms lock and 2000ms left, the level is 6000 and the text is "3":
             * toSeconds gives 2, and the +1 keeps the last second from showing 0.
             */
            override fun onTick(millisUntilFinished: Long) {
                backgroundDrawable.level =
                    ((1f - millisUntilFinished.toFloat() / lockTimerMillis) * 10000).toInt()
                progressBarStatusTv.text =
                    (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + 1).toString()
            }

            /**
             * Restores the close button hidden and disabled at the start, then reports the state
             * change with true.
             */
            override fun onFinish() {
                closeBtn.isEnabled = true
                closeBtn.isVisible = true
                progressBarStatusTv.isGone = true
                onSwipeChangeStateListener?.invoke(true)
            }
        }
    }

    /**
     * The delay is in milliseconds. shutdown() right after schedule still lets the already
     * scheduled task run, and the single thread ends afterwards. The view work is posted to the UI
     * thread. Cancelling the lock timer first stops further ticks and its onFinish.
     */
    private fun scheduleAutodismiss(
        countDownTimer: CountDownTimer?,
        autoDismissTimerMillis: Long?
    ) {
        autoDismissTimerMillis?.let {
            val executor = Executors.newScheduledThreadPool(1)
            executor.schedule({
                context.runOnUiThread {
                    countDownTimer?.cancel()
                    closeBtn.performClick()
                }
            }, it, TimeUnit.MILLISECONDS)
            executor.shutdown()
        }
    }
}
