// Stand-in for StompProtocolAndroid (ua.naiksoftware.stomp.provider.ConnectionProvider), which Maven
// Central does not serve: the raw connection a STOMP client talks through.
package ua.naiksoftware.stomp.provider

import io.reactivex.Completable
import io.reactivex.Observable
import ua.naiksoftware.stomp.dto.LifecycleEvent

interface ConnectionProvider {

    fun messages(): Observable<String>

    fun send(stompMessage: String): Completable

    fun lifecycle(): Observable<LifecycleEvent>

    fun disconnect(): Completable
}
