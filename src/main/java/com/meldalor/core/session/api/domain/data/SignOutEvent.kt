package com.meldalor.core.session.api.domain.data

/**
 * Why the user was signed out: by choice, or because the server ended the session.
 */
enum class SignOutEvent {
    NORMAL,
    SESSION_EXPIRED,
}
