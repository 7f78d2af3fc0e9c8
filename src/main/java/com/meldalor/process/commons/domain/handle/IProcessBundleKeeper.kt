package com.meldalor.process.commons.domain.handle

/** Keeps a process handle's extras (all its processes' bundles, as one JSON text) between screens. */
interface IProcessBundleKeeper {
    fun readBundlesJson(): String?

    fun writeBundlesJson(bundlesJson: String)
}
