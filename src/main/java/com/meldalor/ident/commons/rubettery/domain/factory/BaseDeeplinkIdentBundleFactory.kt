package com.meldalor.ident.commons.rubettery.domain.factory

/**
 * What the RU ident module provides for identification deep links. Its one caller (the module's
 * committed factory) reads no member of it, and nothing consumes it.
 */
open class BaseDeeplinkIdentBundleFactory
