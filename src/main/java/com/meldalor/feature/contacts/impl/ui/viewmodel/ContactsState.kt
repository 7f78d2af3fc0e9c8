/*
 * Contacts screen state: either loading, loaded with ContactsData, or an error carrying a display
 * message.
 */
package com.meldalor.feature.contacts.impl.ui.viewmodel

import com.solrerix.ui.core.common.vo.IStringVO

sealed class ContactsState {
    object Loading: ContactsState()
    data class Loaded(val data: ContactsData): ContactsState()
    data class Error(val message: IStringVO): ContactsState()
}
