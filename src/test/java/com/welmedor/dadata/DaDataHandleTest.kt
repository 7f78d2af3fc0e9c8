/*
 * Tests the division-code suggestion handle against a local stub server instead of the network.
 * Each handle gets an OkHttp builder whose interceptor points every request at the stub, so the
 * stub's log shows which endpoint each call reached. The tests cover a single lookup, a blank code
 * and a failing request, and a stream of typed codes where only the last one is looked up.
 */
package com.welmedor.dadata

import com.welmedor.dadata.base.api.data.FmsUnit
import com.welmedor.dadata.base.impl.DaDataHandle
import io.reactivex.subjects.PublishSubject
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import stub.server.StubServer
import java.util.concurrent.TimeUnit

class DaDataHandleTest {

    /**
     * Started when the test instance is built, so each test method gets a fresh server with an
     * empty log. tearDown closes it.
     */
    private val server = StubServer().start()

    /** The caller's client builder sends the service's requests to the local backend. */
    private fun localClient(): OkHttpClient.Builder {
        val local = server.baseUrl.toHttpUrl()
        return OkHttpClient.Builder().addInterceptor { chain ->
            val url = chain.request().url.newBuilder().scheme(local.scheme).host(local.host).port(local.port).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun `offices are suggested by division code with the token sent`() {
        val handle = DaDataHandle("key", localClient())

        // With 3 as the second argument, exactly three offices are expected back for the prefix
        // "770-00".
        val units = handle.fmsUnitsByCode("770-00", 3).blockingGet()

        assertEquals(
            listOf(
                FmsUnit("770-001", "Migration service office 770-001, Moscow"),
                FmsUnit("770-002", "Migration service office 770-002, Moscow"),
                FmsUnit("770-003", "Migration service office 770-003, Moscow")
            ),
            units
        )
        assertEquals(listOf("POST /suggestions/api/4_1/rs/suggest/fms_unit"), server.log)
    }

    @Test
    fun `a blank code asks nothing and a failed request is an error`() {
        // A whitespace-only code yields an empty list, and the next line checks that it sent no
        // request at all.
        assertEquals(emptyList<FmsUnit>(), DaDataHandle("key", localClient()).fmsUnitsByCode("  ", null).blockingGet())
        assertTrue(server.log.isEmpty())

        // test() subscribes, and awaitDone waits up to five seconds for the request to end before
        // the error is asserted.
        val error = DaDataHandle("", localClient()).fmsUnitsByCode("770", null).test().awaitDone(5, TimeUnit.SECONDS)
        error.assertError(retrofit2.HttpException::class.java)
    }

    @Test
    fun `typed codes are looked up once typing pauses, for the latest code only`() {
        val codes = PublishSubject.create<String>()
        // Three codes are pushed back to back. Exactly one result list, for "780-012", and exactly
        // one request are expected.
        val results = DaDataHandle("key", localClient()).fmsUnitsByCode(codes, 1, 200).test()

        codes.onNext("7")
        codes.onNext("78")
        codes.onNext("780-012")
        // awaitCount checks every 10 ms, for at most 5000 ms, until one value has arrived.
        results.awaitCount(1, { Thread.sleep(10) }, 5000)

        assertEquals(listOf(listOf(FmsUnit("780-012", "Migration service office 780-012, Saint Petersburg"))), results.values())
        assertEquals(1, server.log.size)
    }
}
