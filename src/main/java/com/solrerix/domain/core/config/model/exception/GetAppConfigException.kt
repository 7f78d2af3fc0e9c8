package com.solrerix.domain.core.config.model.exception

/**
 * The app config could not be had: neither loaded nor stored.
 */
class GetAppConfigException : Exception {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
