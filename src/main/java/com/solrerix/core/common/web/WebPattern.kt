package com.solrerix.core.common.web

import java.util.regex.Pattern

/**
 * Patterns for web addresses.
 */
object WebPattern {

    private const val SCHEME = "[a-zA-Z][a-zA-Z0-9+.-]*://"
    private const val USER_INFO = "(?:[^\\s/?#@]+@)?"
    private const val LABEL = "[a-zA-Z0-9_](?:[a-zA-Z0-9_-]*[a-zA-Z0-9_])?"
    private const val HOST = "$LABEL(?:\\.$LABEL)*"
    private const val PORT = "(?::\\d{1,5})?"
    private const val PATH = "(?:/[^\\s?#]*)?"
    private const val QUERY = "(?:\\?[^\\s#]*)?"
    private const val FRAGMENT = "(?:#\\S*)?"

    /** A whole absolute address: scheme, optional user info, host, optional port, path, query and fragment. */
    val WEB_URL: Pattern = Pattern.compile("^$SCHEME$USER_INFO$HOST$PORT$PATH$QUERY$FRAGMENT$")
}
