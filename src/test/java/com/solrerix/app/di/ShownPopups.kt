package com.solrerix.app.di

import com.meldalor.inappmessaging.api.domain.data.InAppMessagesPopupEvent
import com.meldalor.inappmessaging.api.ui.vo.InAppMessagePopupVO
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The popups the app's in-app messaging ([InAppMessagingGraph]) shows from now on, each marked
 * shown and followed by the next as the host's popup agent does.
 */
fun shownPopups(component: BettingAppComponent): List<InAppMessagePopupVO> {
    val popups = component.applicationGraph.inAppMessagingGraph.inAppMessagingPopupsUCProvider.get()
    val shown = CopyOnWriteArrayList<InAppMessagePopupVO>()
    popups.rxPopupInAppMessagesEvent.ofType(InAppMessagesPopupEvent.ShowMessage::class.java).observeOn(Schedulers.single()).subscribe { event ->
        event.message?.let { shown += it; popups.markAsShown(it.id).subscribe(); popups.tryToShowNext(true) }
    }
    return shown
}
