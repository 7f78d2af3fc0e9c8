package com.solrerix.core.common.data

/**
 * Why a request failed: the server answered with an error, or the call itself failed.
 */
interface IError {

    data class ServerResponseError(val errorCode: Int?, val errorMessage: String?) : IError

    data class CommonError(val throwable: Throwable) : IError
}
