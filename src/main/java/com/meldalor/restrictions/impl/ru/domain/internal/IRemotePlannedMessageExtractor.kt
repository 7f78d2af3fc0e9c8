package com.meldalor.restrictions.impl.ru.domain.internal

import com.meldalor.ident.commons.rubettery.domain.data.RemoteIdentProcessData
import com.solrerix.ui.core.common.vo.IStringVO
import io.reactivex.Single

/**
 * The notice about a planned remote-ident call; the process's data is fetched when not given.
 */
interface IRemotePlannedMessageExtractor {

    fun extractRemotePlannedMessage(
        processId: String,
        remoteIdentProcessData: RemoteIdentProcessData?
    ): Single<IStringVO>
}
