/*
 * Checks how ErrorData turns server refusals, exceptions and failed resources into UI texts, and
 * how the FallibleInstance extensions pass errors along. Before each test ErrorDataConfig is
 * filled with plain English texts, and the assertions compare against those exact strings, so the
 * position of each argument decides which case shows which text. BaseResponse JSON is parsed with
 * Gson and turned into a FallibleInstance through asFallibleResponse. Texts are resolved against
 * the Robolectric application context.
 */
package com.meldalor.core.data

import android.content.Context
import com.google.gson.Gson
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.core.api.data.Resource
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.data.ErrorDataConfig
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.commons.ext.combineInstances
import com.meldalor.core.commons.ext.doOnErrorInstance
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.core.commons.ext.mapInstance
import com.meldalor.core.session.api.ext.asFallibleResponse
import com.meldalor.core.session.api.network.response.BaseResponse
import com.solrerix.ui.core.common.vo.IStringVO
import io.reactivex.Single
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

@RunWith(RobolectricTestRunner::class)
class ErrorDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Runs before every test; going by the assertions, the arguments in order serve unknown
     * errors, status 503, the prefix used before a bare code, connection timeouts, status 500,
     * unknown hosts and status 401.
     */
    @Before
    fun texts() = ErrorDataConfig.initErrorData(
        IStringVO.Plain("Unknown error"),
        IStringVO.Plain("Temporarily unavailable"),
        IStringVO.Plain("Error code"),
        IStringVO.Plain("No connection to the server"),
        IStringVO.Plain("Server error"),
        IStringVO.Plain("No internet connection"),
        IStringVO.Plain("Authorization error"),
    )

    private fun response(json: String) = Gson().fromJson(json, BaseResponse::class.java)

    /**
     * Wraps a retrofit error Response with the given status and an empty body, so only the status
     * can steer the mapping.
     */
    private fun httpError(status: Int) = HttpException(Response.error<Any>(status, "".toResponseBody()))

    @Test
    fun aRefusedRequestShowsTheServersMessageAndKeepsItsCode() {
        // A non-zero errorCode makes the response an Error that keeps the server's code, value and
        // message; errorCode 0 below counts as success.
        val refused = response("""{"errorCode":12,"errorValue":"password","errorMessage":"Wrong password"}""").asFallibleResponse()
        val accepted = response("""{"errorCode":0}""").asFallibleResponse()

        val errorData = (refused as FallibleInstance.Error).errorData as ErrorData.Message
        assertEquals("Wrong password", errorData.getUiDescription(context))
        assertEquals(12, errorData.errorCode)
        assertEquals("password", errorData.errorValue)
        assertTrue(accepted is FallibleInstance.Success)
    }

    @Test
    fun aServerErrorWithoutTextIsDescribedByItsCodeOrAsUnknown() {
        // With an empty message the text falls back to the code prefix plus the code: 7 gives
        // "Error code 7".
        assertEquals("Error code 7", response("""{"errorCode":7,"errorMessage":""}""").asFallibleResponse().errorText())
        assertEquals("Unknown error", ErrorData.Message().getMessage(context))
    }

    @Test
    fun exceptionsAreDescribedByWhatWentWrong() {
        // Unknown host maps to no internet, socket timeout to no server connection, 401 to
        // authorization, 503 to temporarily unavailable, 500 to server error, any other status
        // such as 404 to the code text, and any other exception to unknown.
        assertEquals("No internet connection", ErrorData.fromException(UnknownHostException()).getUiDescription(context))
        assertEquals("No connection to the server", ErrorData.fromException(SocketTimeoutException()).getUiDescription(context))
        assertEquals("Authorization error", ErrorData.fromException(httpError(401)).getUiDescription(context))
        assertEquals("Temporarily unavailable", ErrorData.fromException(httpError(503)).getUiDescription(context))
        assertEquals("Server error", ErrorData.fromException(httpError(500)).getUiDescription(context))
        assertEquals("Error code 404", ErrorData.fromException(httpError(404)).getUiDescription(context))
        assertEquals("Unknown error", ErrorData.fromException(IllegalStateException()).getUiDescription(context))
    }

    @Test
    fun aFailedResourceIsDescribedByItsResolverWhenItGivesText() {
        // The resolver only gives text for the message "gone"; any other exception would get null
        // from it.
        val failure = Resource.Failure<Unit>(IOException("gone"), resolver = { e, _ -> if (e.message == "gone") "Form not found" else null })

        assertEquals("Form not found", failure.getErrorData().getUiDescription(context))
        // A resolver passed to getErrorData takes over from the one stored in the Failure, and
        // when it returns null the unknown-error text is shown.
        assertEquals("Unknown error", failure.getErrorData(errorResolver = { _, _ -> null }).getUiDescription(context))
        assertEquals(null, Resource.Error<Unit>(3, null, "").getErrorData().message)
    }

    @Test
    fun combiningReportsTheFirstFailureAndMappingSkipsFailures() {
        val first = ErrorData.Message(errorCode = 1)
        val second = ErrorData.Message(errorCode = 2)

        // One success and two errors: the result carries the first error in argument order, not
        // the second.
        val combined = combineInstances(
            1.asFallibleInstance(),
            FallibleInstance.Error<Int>(first),
            FallibleInstance.Error<Int>(second),
        ) { a, b, c -> (a + b + c).asFallibleInstance() }
        // The mapping lambda throws if called, so a passing test shows mapInstance forwards the
        // Error without running it.
        val mapped = Single.just<FallibleInstance<Int>>(FallibleInstance.Error(second))
            .mapInstance<Int, String> { error("not called") }
            .blockingGet()

        assertEquals(first, (combined as FallibleInstance.Error).errorData)
        assertEquals(second, (mapped as FallibleInstance.Error).errorData)
        assertTrue(combined.isError && mapped.isError())
    }

    @Test
    fun errorCallbacksSeeBothRefusalsAndFailedStreams() {
        val seen = mutableListOf<IErrorData>()
        Single.just<FallibleInstance<Int>>(FallibleInstance.Error(ErrorData.Message(errorCode = 5)))
            .doOnErrorInstance { seen += it }
            .blockingGet()
        // The callback sits before onErrorReturnItem, so it sees the UnknownHostException before
        // the stream error is replaced by a success and blockingGet returns normally.
        Single.error<FallibleInstance<Int>>(UnknownHostException())
            .doOnErrorInstance { seen += it }
            .onErrorReturnItem(0.asFallibleInstance())
            .blockingGet()

        // Entries arrive in call order: the refused item first, the failed stream second with its
        // throwable kept.
        assertEquals(5, (seen[0] as ErrorData.Message).errorCode)
        assertTrue(seen[1].throwableOrNull is UnknownHostException)
    }

    /**
     * Casts to Error, so calling it on a Success throws ClassCastException and fails the test.
     */
    private fun FallibleInstance<*>.errorText() = (this as FallibleInstance.Error).errorData.getUiDescription(context)
}
