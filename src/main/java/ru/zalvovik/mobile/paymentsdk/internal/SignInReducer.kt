/*
 * Turns each sign-in store message into a new state by copying the current one with only that
 * message's fields changed.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer

/** The sign-in store's state changes; a loaded captcha shows the captcha with an empty text. */
internal object SignInReducer : Reducer<SignInStoreContract.State, SignInStoreContract.Message> {
    /**
     * The when covers every Message subclass, so a new one will not compile until it is handled
     * here. CaptchaLoaded resets captchaText to null, so text typed for the previous image is not
     * sent with the next sign-in.
     */
    override fun SignInStoreContract.State.reduce(result: SignInStoreContract.Message): SignInStoreContract.State =
        when (result) {
            is SignInStoreContract.Message.CodeChanged -> copy(code = result.code)
            is SignInStoreContract.Message.CaptchaTextChanged -> copy(captchaText = result.text)
            is SignInStoreContract.Message.CaptchaLoaded -> copy(captchaVisible = true, captcha = result.captcha, captchaText = null)
            is SignInStoreContract.Message.Loading -> copy(isLoading = result.isLoading)
        }
}
