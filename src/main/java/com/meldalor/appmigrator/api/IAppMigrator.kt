package com.meldalor.appmigrator.api

import io.reactivex.Single

/** Brings data stored by an earlier build of the app into the current build's form, once per update. */
interface IAppMigrator {
    fun migrate(): Single<Unit>
}
