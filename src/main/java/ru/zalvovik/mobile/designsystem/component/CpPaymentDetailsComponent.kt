/*
 * Shows a payment amount and an optional commission and, once startTimer is called, a countdown to
 * a deadline. The tick runnable reads expiresAt, turns the time left into whole seconds, writes
 * minutes and seconds into the timer text and reposts itself through this view's handler each
 * second until none are left. startTimer, attaching, detaching and lifecycle destruction start or
 * stop that same runnable, and expiresAt is the state they share.
 */
package ru.zalvovik.mobile.designsystem.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import ru.zalvovik.mobile.designsystem.R
import ru.zalvovik.mobile.designsystem.databinding.CpComponentPaymentDetailsBinding

/**
 * The payment's amount and commission, with the time left to pay when the payment expires.
 */
class CpPaymentDetailsComponent(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private companion object {
        private const val TICK_MILLIS = 1000L
    }

    private val binding = CpComponentPaymentDetailsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Deadline in epoch millis; null means no countdown runs or resumes.
     */
    private var expiresAt: Long? = null

    private val tick = object : Runnable {
        override fun run() {
            val deadline = expiresAt ?: return
            // Rounds up to whole seconds: 61,500 ms left gives (61,500 + 999) / 1000 = 62, shown
            // as 1 minute and 2 seconds; a passed deadline gives 0.
            val leftSeconds = ((deadline - System.currentTimeMillis()).coerceAtLeast(0L) + 999L) / 1000L
            binding.timer.text = context.getString(
                R.string.cp_payment_details_time_left,
                leftSeconds / 60,
                leftSeconds % 60,
            )
            // Stops reposting at zero, so the last text shown is the zero reading.
            if (leftSeconds > 0) {
                postDelayed(this, TICK_MILLIS)
            }
        }
    }

    var amount: String
        get() = binding.amount.text.toString()
        set(value) {
            binding.amount.text = value
        }

    /**
     * A blank commission is hidden.
     */
    var commission: String
        get() = binding.commission.text.toString()
        set(value) {
            binding.commission.text = value
            binding.commission.isVisible = value.isNotBlank()
        }

    init {
        setBackgroundResource(R.drawable.cp_background_container)
        binding.timer.isVisible = false
        commission = ""
    }

    /**
     * Counts down to [expiresAt] (epoch millis) once a second, down to 00:00.
     */
    fun startTimer(expiresAt: Long) {
        // Drops a pending tick so restarting does not run two countdown chains.
        removeCallbacks(tick)
        this.expiresAt = expiresAt
        binding.timer.isVisible = true
        tick.run()
    }

    /**
     * The countdown stops for good when the owner is destroyed.
     */
    fun setLifecycleOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                removeCallbacks(tick)
                // Clearing the deadline keeps a later attach from restarting the countdown.
                expiresAt = null
            }
        })
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }

    override fun onDetachedFromWindow() {
        // The deadline is kept, so onAttachedToWindow can resume the countdown.
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Recomputes from the clock right away, so time spent detached is already counted.
        if (expiresAt != null) {
            tick.run()
        }
    }
}
