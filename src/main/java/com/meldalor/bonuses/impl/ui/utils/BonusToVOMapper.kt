/*
 * Turns a domain bonus reward into the view object shown by the bonus details widget. The public
 * map call reads status, title, image, expiry, rules URL and description from the reward. The
 * injected TimerMapper supplies the countdown and the about-to-expire flag. The private helpers
 * turn the status into a label and decide whether the bonus is in winback. The caller's
 * activationAvailable flag only gates the activate button, and every other field comes from the
 * reward alone.
 */
package com.meldalor.bonuses.impl.ui.utils

import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.ui.bonuses.impl.main.mapper.TimerMapper
import com.solrerix.ui.bonuses.widget.details.BonusInfoMessage
import com.solrerix.ui.bonuses.widget.details.BonusInfoVO
import com.solrerix.ui.bonuses.widget.details.ExpireTimeState
import com.solrerix.ui.bonuses.widget.main.RewardButtonState
import com.solrerix.ui.core.common.ext.asImageUrl
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.ICharSequenceVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.bonuses.impl.R
import com.meldalor.core.uikit.widgets.alert.AlertVO
import javax.inject.Inject

/**
 * Its only state is the injected TimerMapper, so one instance can map any number of rewards.
 */
class BonusToVOMapper @Inject constructor(
    private val timerMapper: TimerMapper,
) {

    /**
     * Builds one BonusInfoVO per reward. When activationAvailable is false the activate button is
     * hidden whatever the reward's status.
     */
    fun map(reward: Reward.Bonus, activationAvailable: Boolean): BonusInfoVO {
        val status = reward.status
        val title = reward.title?.asVO()
        val imageUrl = reward.imgUrl?.asImageUrl()
        val statusVO = getStatus(reward)
        // Only active bonuses get a countdown. For inactive ones the timer stays null, which makes
        // the expiry state Hidden below.
        val timer = if (reward.isActive) {
            timerMapper.getTimer(reward.expireTimeMillis)
        } else {
            null
        }
        // Computed for every reward but consulted only when a timer exists.
        val isAboutToExpire = timerMapper.calculateIsAboutToExpire(reward.expireTimeMillis)
        // A timer about to expire gets the attention background and color, any other timer gets
        // the grey styling, and no timer gives Hidden.
        val expireTimeState = if (timer != null) {
            if (isAboutToExpire) {
                ExpireTimeState.Shown(
                    bgResId = R.drawable.bg_frame_rounded_2_f_attention_10,
                    textColor = IColorVO.Attribute(R.attr.color_accent_attention_100),
                    timer = timer,
                )
            } else {
                ExpireTimeState.Shown(
                    bgResId = R.drawable.bg_frame_rounded_2_f_900_05,
                    textColor = IColorVO.Attribute(R.attr.color_grey_900_60),
                    timer = timer,
                )
            }
        } else {
            ExpireTimeState.Hidden
        }
        // Only IN_ORDER_FOR_WINBACK bonuses get this alert. Its text is resolved from the Context
        // through the callback rather than at mapping time.
        val alertVO = if (status == BonusStatus.IN_ORDER_FOR_WINBACK) {
            AlertVO.Default(
                "bonuses_dialog_alert",
                R.style.Widget_Betting_Alert_Attention,
                null,
                ICharSequenceVO.Callback { context ->
                    context.getText(R.string.bonuses_dialog_alert_in_order_for_winback)
                },
                null,
                IImageVO.Resource(R.drawable.ic_info_filled)
            )
        } else {
            null
        }
        reward.fullDescription?.asVO()
        // All three conditions must hold: the caller allows activation, the bonus is active, and
        // its status is neither WINBACK_START nor IN_ORDER_FOR_WINBACK. For example, an active
        // bonus whose status is WINBACK_START gets Hidden.
        val activateAction = if (activationAvailable && reward.isActive && !reward.isInWinback()) {
            RewardButtonState.Shown(
                text = IStringVO.Resource(com.solrerix.ui.bonuses.impl.R.string.bonuses_dialog_action_activate)
            )
        } else {
            RewardButtonState.Hidden
        }
        // Unlike the activate button, the progress button is shown for every reward.
        val openProgressAction = RewardButtonState.Shown(
            text = IStringVO.Resource(com.solrerix.ui.bonuses.impl.R.string.bonuses_dialog_action_request)
        )
        return BonusInfoVO(
            reward.id,
            reward.id,
            title,
            imageUrl,
            statusVO,
            expireTimeState,
            alertVO,
            reward.fullDescription?.let(::BonusInfoMessage),
            reward.fullRulesUrl,
            activateAction,
            openProgressAction,
        )
    }

    /**
     * The when is an expression over the BonusStatus enum with no else branch, so a new status
     * value will not compile until it gets a label here.
     */
    private fun getStatus(bonus: Reward.Bonus): IStringVO = when(bonus.status) {
        BonusStatus.UNKNOWN -> IStringVO.Resource(R.string.bonuses_dialog_status_unknown)
        BonusStatus.ACTIVE -> IStringVO.Resource(R.string.bonuses_dialog_status_active)
        BonusStatus.WINBACK_START -> IStringVO.Resource(R.string.bonuses_dialog_status_winback_start)
        BonusStatus.IN_ORDER_FOR_WINBACK -> IStringVO.Resource(R.string.bonuses_dialog_status_in_order_for_winback)
        BonusStatus.WINBACK_FINISH -> IStringVO.Resource(R.string.bonuses_dialog_status_winback_finish)
        BonusStatus.EXPIRED -> IStringVO.Resource(R.string.bonuses_dialog_status_expired)
        BonusStatus.WINBACK_TIMEOUTED -> IStringVO.Resource(R.string.bonuses_dialog_status_winback_timeouted)
        BonusStatus.WINBACK_ACCOUNT_ZEROED -> IStringVO.Resource(R.string.bonuses_dialog_status_winback_account_zeroed)
        BonusStatus.WINBACK_CANCELLED -> IStringVO.Resource(R.string.bonuses_dialog_status_winback_cancelled)
    }

    /**
     * Only the start and in-order states count. WINBACK_FINISH, WINBACK_TIMEOUTED,
     * WINBACK_ACCOUNT_ZEROED and WINBACK_CANCELLED all return false.
     */
    private fun Reward.Bonus.isInWinback(): Boolean {
        return this.status == BonusStatus.WINBACK_START
                || this.status == BonusStatus.IN_ORDER_FOR_WINBACK
    }
}
