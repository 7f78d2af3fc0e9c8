/*
 * Builds a localized notice about a planned remote identification call. It uses the process data
 * passed in, or loads the current state for the process id when none is given. It then maps that
 * data to a string callback that is resolved only once a context is supplied. The callback picks a
 * messenger label and one of three message templates.
 */
package com.meldalor.restrictions.impl.ru.domain.internal

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData
import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData.Messenger.SKYPE
import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData.Messenger.VIBER
import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData.Messenger.WHATS_APP
import com.meldalor.ident.commons.rubettery.domain.datasource.IRemoteIdentProcessDataSource
import com.meldalor.restrictions.impl.ru.R
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

internal class RemotePlannedMessageExtractor @Inject constructor(
    private val dateFormatFactory: IDateFormatFactory,
    private val remoteIdentProcessDataSource: IRemoteIdentProcessDataSource
) : IRemotePlannedMessageExtractor {

    override fun extractRemotePlannedMessage(
        processId: String,
        remoteIdentProcessData: RemoteIdentProcessData?
    ): Single<IStringVO> {
        // Passed-in data is used without loading anything. Otherwise the current state is fetched
        // with a null second argument and subscribed on the io scheduler.
        val remoteIdentStatusSingle = if (remoteIdentProcessData != null) {
            Single.just(remoteIdentProcessData)
        } else {
            remoteIdentProcessDataSource
                .getCurrentProcessState(processId, null)
                .subscribeOn(Schedulers.io())
        }
        return remoteIdentStatusSingle
            .map {
                // Returning a callback defers every resource lookup and date formatting until a
                // Context is available at display time.
                IStringVO.Callback { context ->
                    val messengerName = when (it.messenger) {
                        // Any messenger outside these three gives a null name, which is still
                        // passed as a format argument.
                        SKYPE -> context.getString(R.string.messenger_skype)
                        WHATS_APP -> context.getString(R.string.messenger_whats_app)
                        VIBER -> context.getString(R.string.messenger_viber)
                        else -> null
                    }
                    // call times are in seconds, formatters expect milliseconds
                    val dateFrom = it.callTimeFrom?.run { dateFormatFactory.weekdayWithDate.format(this * 1000) }
                    // The start time supplies both the date and the start clock time, so the
                    // message shows one day with a from-to range. For example, 90 seconds becomes
                    // 90000 milliseconds.
                    val timeFrom = it.callTimeFrom?.run { dateFormatFactory.timeOnly.format(this * 1000) }
                    val timeTo = it.callTimeTo?.run { dateFormatFactory.timeOnly.format(this * 1000) }
                    when {
                        // isCallNow takes priority even when call times are set. The later
                        // template needs both bounds, and a missing bound falls through to the
                        // unknown-time template.
                        it.isCallNow -> context.getString(R.string.remote_ident_notice_call_planned_now, messengerName, it.messengerAccount)
                        it.callTimeFrom != null && it.callTimeTo != null -> context.getString(
                            R.string.remote_ident_notice_call_planned_later,
                            messengerName, it.messengerAccount, dateFrom, timeFrom, timeTo
                        )
                        else -> context.getString(R.string.remote_ident_notice_call_planned_unknown, messengerName, it.messengerAccount)
                    }
                }
            }
    }
}
