/*
 * The screen is either in Error, or Loaded with a title and the expected code length.
 */
package com.meldalor.signin.impl.fon.ui.view.authcode

import com.solrerix.ui.core.common.vo.ICharSequenceVO

sealed class AuthCodeViewState {
    object Error : AuthCodeViewState()
    data class Loaded(val title: ICharSequenceVO?, val codeLength: Int) : AuthCodeViewState()
}
