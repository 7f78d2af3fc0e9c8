/*
 * Keeps a single Long client id that can be read, set or cleared.
 */
package com.meldalor.subscription.api.preferences

interface IUnsubscribeClientDataSource {

    fun getClientId(): Long?

    fun setClientId(id: Long)

    fun clear()

}
