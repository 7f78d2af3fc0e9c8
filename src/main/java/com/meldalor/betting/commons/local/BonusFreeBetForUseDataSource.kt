package com.meldalor.betting.commons.local

import android.content.Context

/** Keeps the chosen bonus free bet's id in the app's preferences; null clears it. */
class BonusFreeBetForUseDataSource(context: Context) : IBonusFreeBetForUseDataSource {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun read(): String? = preferences.getString(KEY_FREE_BET_ID, null)

    override fun write(value: String?) {
        preferences.edit().apply {
            if (value == null) remove(KEY_FREE_BET_ID) else putString(KEY_FREE_BET_ID, value)
        }.apply()
    }

    private companion object {
        const val PREFERENCES = "bonus_free_bet_for_use"
        const val KEY_FREE_BET_ID = "free_bet_id"
    }
}
