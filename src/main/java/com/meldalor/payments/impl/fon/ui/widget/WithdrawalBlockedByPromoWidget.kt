/*
 * Scrollable view that shows a withdrawal-blocked-by-promo message, with an HTML title and body
 * and two buttons, built from a WithdrawalBlockedContent. The host registers click callbacks
 * through the two setters and pushes each new state through acceptState. The buttons pass the
 * content's promoId back to those callbacks, and the leave-promo status decides whether the second
 * button is enabled.
 */
package com.meldalor.payments.impl.fon.ui.widget

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.solrerix.ui.core.common.ext.setHtmlText
import com.solrerix.ui.core.common.ext.setText
import com.meldalor.payments.commons.ui.state.LeavingPromoStatus
import com.meldalor.payments.commons.ui.state.WithdrawalBlockedContent
import com.meldalor.payments.impl.fon.R

class WithdrawalBlockedByPromoWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {

    /**
     * Defaults to a no-op, so a click before the host registers a callback does nothing.
     */
    private var leavePromoListener: (String, WithdrawalBlockedContent.LeaveDialogContent?) -> Unit =
        { _, _ -> }

    private var goToActionListener: (String) -> Unit = {}

    private val titleTv: TextView
    private val contentTv: TextView
    private val goToActionBtn: Button
    private val submitBtn: Button

    init {
        // Inflates the layout into this view with attachToRoot set to true before the lookups
        // below, since findViewById only finds children already added.
        LayoutInflater.from(context).inflate(R.layout.v_withdrawal_blocked_by_promo, this, true)
        titleTv = findViewById(R.id.title_tv)
        contentTv = findViewById(R.id.content_tv)
        goToActionBtn = findViewById(R.id.go_to_action_btn)
        submitBtn = findViewById(R.id.submit_btn)

        // LinkMovementMethod makes links inside the HTML text clickable.
        titleTv.movementMethod = LinkMovementMethod()
        contentTv.movementMethod = LinkMovementMethod()
        submitBtn.isEnabled = true
    }

    fun acceptState(content: WithdrawalBlockedContent) {
        titleTv.setHtmlText(content.mainContent.title)
        contentTv.setHtmlText(content.mainContent.body)
        goToActionBtn.setText(content.mainContent.primaryButtonText)
        submitBtn.text = content.mainContent.secondaryButtonText

        // The lambda reads goToActionListener when clicked, not when set, so a listener registered
        // after acceptState is still called.
        goToActionBtn.setOnClickListener {
            goToActionListener(content.promoId)
        }

        // InProgress disables the second button so it can't be pressed again while leaving is
        // underway; Success, Error and null keep it enabled.
        when (val leavingStatus = content.leavingStatus) {
            LeavingPromoStatus.Success -> {
                submitBtn.isEnabled = true
            }
            LeavingPromoStatus.InProgress -> {
                submitBtn.isEnabled = false
            }
            is LeavingPromoStatus.Error -> {
                submitBtn.isEnabled = true
            }
            null -> {
                submitBtn.isEnabled = true
                // Only this branch attaches the leave-promo click handler, which passes the
                // promoId and the optional dialog content.
                submitBtn.setOnClickListener {
                    leavePromoListener(content.promoId, content.leaveDialogContent)
                }
            }
        }
    }

    fun setOnLeavePromoListener(listener: (String, WithdrawalBlockedContent.LeaveDialogContent?) -> Unit) {
        leavePromoListener = listener
    }

    fun setOnGoToActionListener(listener: (String) -> Unit) {
        goToActionListener = listener
    }
}
