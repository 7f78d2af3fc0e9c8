/*
 * Counts down a form's send restriction and feeds its state to the form through validationItem:
 * EmptyMandatoryField while time is left, and Correct once it reaches zero. The deadline is kept
 * on the elapsedRealtime clock. Detaching cancels the CountDownTimer, and reattaching restarts it
 * for the time still left.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.format.DateUtils
import androidx.appcompat.widget.AppCompatTextView
import com.meldalor.form.impl.fon.data.dto.FieldValidationItemDTO
import com.meldalor.form.impl.fon.sdklegacy.FormManager
import com.meldalor.form.impl.fon.ui.widget.internal.glue.SimpleViewGlueHelper
import com.jakewharton.rxrelay2.BehaviorRelay

/** The time left before the form may be sent ([remainSeconds] in milliseconds, as the controller passes it). */
data class TimeRestrictionVO(
    val remainSeconds: Long,
    val remainText: String,
    val listener: () -> Unit,
)

/**
 * Shows the restriction's text with the time left, counting down; the form stays unsendable until
 * the time is over. A tap tells the reason through the listener.
 */
class TimeRestrictionWidget(context: Context) : AppCompatTextView(context),
    FormManager.TimeRestrictionViewGlue,
    FormManager.ViewGlue by SimpleViewGlueHelper() {

    /**
     * A BehaviorRelay replays the last state to a form that subscribes later.
     */
    val validationItem: BehaviorRelay<FieldValidationItemDTO> = BehaviorRelay.create()

    private var timer: CountDownTimer? = null
    private var endAt = 0L

    var viewObject: TimeRestrictionVO? = null
        set(value) {
            field = value
            timer?.cancel()
            endAt = 0L
            value ?: return
            setOnClickListener { value.listener() }
            show(value, value.remainSeconds)
            // show has already marked a zero or negative time Correct, so no countdown starts.
            if (value.remainSeconds <= 0) return
            validationItem.accept(FieldValidationItemDTO.EmptyMandatoryField())
            // Example: remainSeconds 90000 at elapsedRealtime 1000000 gives endAt 1090000; if the
            // view is reattached at 1060000, onAttachedToWindow restarts the timer for 30000.
            endAt = SystemClock.elapsedRealtime() + value.remainSeconds
            startTimer(value, value.remainSeconds)
        }

    private fun startTimer(vo: TimeRestrictionVO, millis: Long) {
        timer = object : CountDownTimer(millis, DateUtils.SECOND_IN_MILLIS) {
            override fun onTick(millisUntilFinished: Long) = show(vo, millisUntilFinished)
            override fun onFinish() = show(vo, 0)
        }.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val vo = viewObject ?: return
        // endAt is 0 when no countdown was started, so there is nothing to resume.
        if (endAt == 0L) return
        timer?.cancel()
        val left = endAt - SystemClock.elapsedRealtime()
        if (left > 0) startTimer(vo, left) else show(vo, 0)
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }

    private fun show(vo: TimeRestrictionVO, millis: Long) {
        // millis / 1000 drops the fraction, so 90500 shows as 01:30.
        text = "${vo.remainText} ${DateUtils.formatElapsedTime(millis / 1000)}"
        if (millis <= 0) validationItem.accept(FieldValidationItemDTO.Correct())
    }
}
