package com.meldalor.navigation.api.domain

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Hands the main activity's intents (the launch intent, new intents and the app's deep-link
 * broadcasts while the activity is started) to the intent handler.
 */
interface IIntentReceiver {

    fun bindToActivity(activity: AppCompatActivity)

    fun handleNewIntent(intent: Intent?)

    fun saveInstanceState(outState: Bundle): Bundle

    fun restoreInstanceState(savedInstanceState: Bundle?)
}
