package com.meldalor.top.commons.domain.models

/** A value of the line with the version (md5) the server gave it; equal versions mean unchanged data. */
data class VersionedData<T>(
    val data: T,
    val version: String
)
