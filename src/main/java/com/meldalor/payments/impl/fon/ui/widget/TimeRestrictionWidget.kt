package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.os.CountDownTimer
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

    val validationItem: BehaviorRelay<FieldValidationItemDTO> = BehaviorRelay.create()

    private var timer: CountDownTimer? = null

    var viewObject: TimeRestrictionVO? = null
        set(value) {
            field = value
            timer?.cancel()
            value ?: return
            setOnClickListener { value.listener() }
            show(value, value.remainSeconds)
            if (value.remainSeconds <= 0) return
            validationItem.accept(FieldValidationItemDTO.EmptyMandatoryField())
            timer = object : CountDownTimer(value.remainSeconds, DateUtils.SECOND_IN_MILLIS) {
                override fun onTick(millisUntilFinished: Long) = show(value, millisUntilFinished)
                override fun onFinish() = show(value, 0)
            }.start()
        }

    private fun show(vo: TimeRestrictionVO, millis: Long) {
        text = "${vo.remainText} ${DateUtils.formatElapsedTime(millis / 1000)}"
        if (millis <= 0) validationItem.accept(FieldValidationItemDTO.Correct())
    }
}
