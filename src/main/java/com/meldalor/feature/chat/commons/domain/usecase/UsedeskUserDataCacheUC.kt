/*
 * Wraps one private preferences file in Rx calls: reads run when their Single is subscribed,
 * writes run when their Completable is subscribed, and each write goes through apply.
 */
package com.meldalor.feature.chat.commons.domain.usecase

import android.content.Context
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.feature.chat.api.domain.model.UsedeskUserData
import com.meldalor.feature.chat.api.domain.usecase.IUsedeskUserDataCacheUC
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The chat client's token and the name and phone the client started the chat with, kept in the
 * chat's preferences; a user without a phone has no data.
 */
internal class UsedeskUserDataCacheUC(context: Context) : IUsedeskUserDataCacheUC {

    private val preferences = context.getSharedPreferences("usedesk_user_data", Context.MODE_PRIVATE)

    override fun getClientToken(): Single<Optional<String>> =
        Single.fromCallable { preferences.getString(KEY_TOKEN, null).toOptional() }

    /**
     * The phone decides presence: a saved name without a phone gives empty data, while a phone
     * without a name gives data with a null name.
     */
    override fun getUserData(): Single<Optional<UsedeskUserData>> = Single.fromCallable {
        preferences.getString(KEY_PHONE, null)
            ?.let { UsedeskUserData(it, preferences.getString(KEY_NAME, null)) }
            .toOptional()
    }

    /**
     * A null token removes the key, since putString with null acts as remove.
     */
    override fun saveClientToken(clientToken: String?): Completable =
        Completable.fromAction { preferences.edit().putString(KEY_TOKEN, clientToken).apply() }

    /**
     * Null user data removes both phone and name.
     */
    override fun saveUserData(userData: UsedeskUserData?): Completable = Completable.fromAction {
        preferences.edit().putString(KEY_PHONE, userData?.phone).putString(KEY_NAME, userData?.name).apply()
    }

    /**
     * Clears the token too, not just the user data.
     */
    override fun clearUsedeskUserCache(): Completable = Completable.fromAction { preferences.edit().clear().apply() }

    private companion object {
        const val KEY_TOKEN = "client_token"
        const val KEY_PHONE = "phone"
        const val KEY_NAME = "name"
    }
}
