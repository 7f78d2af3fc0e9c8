/*
 * Navigation screen for the support contacts; getFragment creates a new ContactsFragment from each
 * payload it is given.
 */
package com.meldalor.feature.contacts.impl.ui.screen

import com.meldalor.feature.contacts.api.ui.data.ContactsPayload
import com.meldalor.feature.contacts.impl.ui.view.ContactsFragment
import com.meldalor.navigation.api.screen.AppScreen

/**
 * Internal, so only this module can build it.
 */
internal class ContactsScreen(payload: ContactsPayload) : AppScreen.FragmentScreen<ContactsFragment, ContactsPayload>(payload) {

    override fun getFragment(payload: ContactsPayload): ContactsFragment = ContactsFragment.instantiate(payload)
}
