package com.meldalor.core.session.impl.fon.domain.storage

/** Keeps the id of the login process in progress, null when there is none. */
internal interface IAuthProcessLocalDataSource {
    var authProcessID: String?
}
