package com.meldalor.history.commons.domain.usecase

import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.history.api.domain.repository.IHistoryRepositoryRx
import com.meldalor.history.api.domain.usecase.ICouponHistoryNotificationUC
import com.meldalor.history.commons.R
import com.meldalor.inappmessaging.api.domain.data.CompositeInAppMessageId
import com.meldalor.inappmessaging.api.domain.data.InAppMessage
import com.meldalor.inappmessaging.api.domain.data.InAppMessageKind
import com.meldalor.inappmessaging.api.domain.data.InAppMessageSource
import com.meldalor.inappmessaging.api.domain.usecase.IInAppMessagingPopupsUC
import com.meldalor.mybets.api.ui.data.MyBetsPageType
import com.meldalor.mybets.api.ui.data.MyBetsPayload
import com.solrerix.ui.core.common.vo.IStringVO
import io.reactivex.Completable

/**
 * Pops up a win notification for each coupon placed on this device that the history shows as won
 * and not shown yet (opening the bets history), and marks it shown, so that it pops up once.
 */
class CouponHistoryNotificationUC(
    private val historyRepository: IHistoryRepositoryRx,
    private val inAppMessagingPopupsUC: IInAppMessagingPopupsUC,
    private val currencyFormatter: ICurrencyFormatter,
) : ICouponHistoryNotificationUC {

    override fun subscribeToWinNotification(): Completable =
        historyRepository.rxWinHistoryCoupons
            .concatMapIterable { it.toNullable().orEmpty() }
            // The history may come again before the device's table has taken the mark.
            .distinct { it.marker }
            .concatMapCompletable { coupon ->
                Completable.fromAction {
                    historyRepository.markHistoryCouponsAsShown(listOf(coupon.marker))
                    inAppMessagingPopupsUC.sendInternalMessage(
                        InAppMessage.Win(
                            compositeId = CompositeInAppMessageId(InAppMessageSource.INTERNAL, "coupon_win_${coupon.marker}"),
                            kind = InAppMessageKind.WIN,
                            payload = MyBetsPayload(MyBetsPageType.History),
                            showTimeMillis = null,
                            title = IStringVO.Resource(R.string.coupon_history_win_notification_title),
                            winSum = IStringVO.Plain(currencyFormatter.format(coupon.win)),
                        )
                    )
                }
            }
}
