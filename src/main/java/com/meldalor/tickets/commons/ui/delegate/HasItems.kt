/*
 * True when the list of strings holds at least one element.
 */
package com.meldalor.tickets.commons.ui.delegate

internal object HasItems : (List<String>) -> Boolean {
    override fun invoke(list: List<String>) = list.isNotEmpty()
}
