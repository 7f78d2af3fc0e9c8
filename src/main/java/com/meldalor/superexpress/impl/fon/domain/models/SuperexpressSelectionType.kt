/*
 * Names the four ways outcomes can be selected, each as a single shared object.
 */
package com.meldalor.superexpress.impl.fon.domain.models

sealed class SuperexpressSelectionType {
    object Manual : SuperexpressSelectionType()
    object Pool : SuperexpressSelectionType()
    object Random : SuperexpressSelectionType()
    object Bookmakers : SuperexpressSelectionType()
}
