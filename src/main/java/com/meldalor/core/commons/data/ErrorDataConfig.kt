/*
 * Holds the texts that error data is described with and picks one for a given exception. The texts
 * start as plain English and are replaced together by initErrorData. Because describeCode wraps a
 * callback that reads the code label only when it is shown, a code text built before initErrorData
 * still shows the label set later.
 */
package com.meldalor.core.commons.data

import com.solrerix.ui.core.common.vo.IStringVO
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * The texts errors are described with. The application sets them once at start.
 */
object ErrorDataConfig {
    private const val HTTP_UNAUTHORIZED = 401
    private const val HTTP_FORBIDDEN = 403
    private const val HTTP_SERVER_ERROR = 500
    private const val HTTP_UNAVAILABLE = 503

    /**
     * Only initErrorData changes these; describe returns whichever value each one holds at the
     * moment it is called.
     */
    var unknown: IStringVO = IStringVO.Plain("Unknown error")
        private set
    var temporarilyUnavailable: IStringVO = IStringVO.Plain("Temporarily unavailable")
        private set
    var code: IStringVO = IStringVO.Plain("Error code")
        private set
    var noConnectionToHost: IStringVO = IStringVO.Plain("No connection to the server")
        private set
    var server: IStringVO = IStringVO.Plain("Server error")
        private set
    var noConnectionToInternet: IStringVO = IStringVO.Plain("No internet connection")
        private set
    var auth: IStringVO = IStringVO.Plain("Authorization error")
        private set

    /**
     * Replaces all seven texts at once; nothing here makes sure it runs only once.
     */
    fun initErrorData(
        unknown: IStringVO,
        temporarilyUnavailable: IStringVO,
        code: IStringVO,
        noConnectionToHost: IStringVO,
        server: IStringVO,
        noConnectionToInternet: IStringVO,
        auth: IStringVO,
    ) {
        this.unknown = unknown
        this.temporarilyUnavailable = temporarilyUnavailable
        this.code = code
        this.noConnectionToHost = noConnectionToHost
        this.server = server
        this.noConnectionToInternet = noConnectionToInternet
        this.auth = auth
    }

    /**
     * The text for an exception: connection problems, HTTP statuses, anything else is unknown.
     */
    fun describe(throwable: Throwable): IStringVO = when (throwable) {
        is UnknownHostException -> noConnectionToInternet
        is ConnectException, is SocketTimeoutException, is SSLException -> noConnectionToHost
        is HttpException -> when (val status = throwable.code()) {
            // Statuses outside these and outside 500..599, such as 404, fall through to
            // describeCode, giving e.g. "Error code 404".
            HTTP_UNAUTHORIZED, HTTP_FORBIDDEN -> auth
            // Matched before the 500..599 range, so 503 gives the unavailable text, while 502
            // falls into the range and gives the server text.
            HTTP_UNAVAILABLE -> temporarilyUnavailable
            in HTTP_SERVER_ERROR..599 -> server
            else -> describeCode(status)
        }
        else -> unknown
    }

    /**
     * "Error code" followed by the code.
     */
    fun describeCode(errorCode: Int): IStringVO =
        IStringVO.Callback { context -> "${code.get(context)} $errorCode" }
}
