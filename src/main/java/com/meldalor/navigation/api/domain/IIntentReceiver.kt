package com.meldalor.navigation.api.domain

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hands the main host's launch intent, its new intents and the links broadcast to it to the intent
 * handler, once each, across the host's recreation.
 */
interface IIntentReceiver {
    fun bindToActivity(activity: AppCompatActivity)

    fun handleNewIntent(intent: Intent?)

    fun saveInstanceState(outState: Bundle): Bundle

    fun restoreInstanceState(savedInstanceState: Bundle?)
}
