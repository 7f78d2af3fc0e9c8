/*
 * Contract holding a flag for whether the user is on the chat screen, plus popup pausing.
 */
package com.meldalor.feature.chat.api.domain.usecase

import io.reactivex.Completable

interface IChatNotificationsUC {

    fun isUserOnChatScreen(): Boolean

    fun setIsUserOnChatScreen(isUserOnChatScreen: Boolean)

    fun updateChatNotificationsStream(): Completable

    fun resumePopupsEmission()

    fun suspendPopupsEmission()
}
