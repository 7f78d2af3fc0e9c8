/*
 * Holds the three view-object lists shown once contacts have loaded.
 */
package com.meldalor.feature.contacts.impl.ui.viewmodel

import com.meldalor.core.api.ui.vo.IViewObject

data class ContactsData(
        val supportContacts: List<IViewObject>,
        val socials: List<IViewObject>,
        val support: List<IViewObject>
)
