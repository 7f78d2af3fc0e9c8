package com.meldalor.navigation.api.screen

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * A screen the navigator can show: a fragment in its container or an activity it starts.
 * Screens with the same key are the same screen for the same-screen policies.
 */
sealed class AppScreen<P : BaseScreenPayload>(val payload: P) {

    open fun getScreenKey(): String = javaClass.name

    abstract class FragmentScreen<F : Fragment, P : BaseScreenPayload>(payload: P) : AppScreen<P>(payload) {

        abstract fun getFragment(payload: P): F

        fun createFragment(): F = getFragment(payload)
    }

    abstract class ActivityScreen<P : BaseScreenPayload>(payload: P) : AppScreen<P>(payload) {

        abstract fun getActivityIntent(context: Context): Intent

        /**
         * With a request code the activity is started for a result.
         */
        open fun getRequestCode(): Int? = null
    }
}
