package com.meldalor.process.commons.domain

/**
 * The form data a process step sends. [signKey] (not sent) is the key the request body is signed
 * with, when the step needs a signature.
 */
open class AbstractStateData(@Transient var signKey: String? = null) {

    companion object {
        /** Form data with no fields, for steps that send none. */
        fun createEmpty(): AbstractStateData = AbstractStateData()
    }
}
