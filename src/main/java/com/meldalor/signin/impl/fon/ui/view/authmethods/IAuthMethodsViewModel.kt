/*
 * Declares what the auth-method screen observes and calls: the allowed methods and forgot-password
 * URL as LiveData, plus handlers for selecting a method, cancelling, going back and opening that
 * URL.
 */
package com.meldalor.signin.impl.fon.ui.view.authmethods

import androidx.lifecycle.LiveData
import com.solrerix.core.common.data.UrlData
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.signin.impl.fon.ui.common.viewmodel.IBaseAuthViewModel

internal interface IAuthMethodsViewModel : IBaseAuthViewModel {

    val methods: LiveData<List<AllowedAuthMethodVO>>

    val forgetPasswordUrl: LiveData<UrlData>

    fun onAuthMethodSelected(authMethod: AuthMethod)

    fun onCancelClick()

    fun onBackClick()

    fun onForgetPasswordUrlClick(url: UrlData)

}
