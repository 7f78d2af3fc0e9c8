/*
 * Wraps a sign-in payload as a fragment screen, and builds the fragment by handing the payload to
 * SignInMainFragment.instantiate each time one is asked for.
 */
package com.meldalor.signin.impl.fon.ui.screen

import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.signin.impl.fon.ui.view.main.SignInMainFragment

/** Sign-in: a fresh [SignInMainFragment] for each payload. */
class SignInScreen(payload: SignInPayload) : AppScreen.FragmentScreen<SignInMainFragment, SignInPayload>(payload) {
    override fun getFragment(payload: SignInPayload): SignInMainFragment = SignInMainFragment.instantiate(payload)
}
