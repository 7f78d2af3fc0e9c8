/*
 * Declares a singleton object that has no members or state of its own.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object SharedHolder
