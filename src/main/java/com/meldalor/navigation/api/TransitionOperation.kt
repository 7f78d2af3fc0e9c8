/*
 * Closed set of three screen transition kinds: forward, replace and back.
 */
package com.meldalor.navigation.api

sealed class TransitionOperation {
    object Forward : TransitionOperation()
    object Replace : TransitionOperation()
    object Back : TransitionOperation()
}
