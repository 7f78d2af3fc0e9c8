/*
 * Exposes the unread count as an Observable of Optional values.
 */
package com.meldalor.feature.chat.api.domain.usecase

import com.solrerix.core.common.data.Optional
import io.reactivex.Observable

interface IChatUnreadMessagesCountUC {

    val rxUnreadMessagesCount: Observable<Optional<Int>>
}
