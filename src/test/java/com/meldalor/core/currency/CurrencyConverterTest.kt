/*
 * Tests currency conversion end to end against a local StubServer. Each test builds a
 * CurrencyConverter from the generated factories: a LoadBalancerHolder fed the server's own
 * config, a data source, and a repository whose cache reads the same hand-driven clock. The clock
 * returns the mutable `now` field, so a test moves time for the cache and the data source together
 * by adding to it. Rates on the server can be changed mid-test through its CurrencyArea.
 * Conversions return reactive results that the tests block on.
 */
package com.meldalor.core.currency

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.TestAppMetaInfo
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.JSONConverter
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.currency.domain.CurrencyConverter
import com.meldalor.core.currency.domain.CurrencyConverter_Factory
import com.meldalor.core.currency.domain.CurrencyFactory
import com.meldalor.core.currency.domain.CurrencyNotFound
import com.meldalor.core.currency.domain.internal.repository.CurrencyCache_Factory
import com.meldalor.core.currency.domain.internal.repository.CurrencyRepository_Factory
import com.meldalor.core.currency.network.CurrencyDataSource_Factory
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.CurrencyArea
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class CurrencyConverterTest {
    private val server = StubServer().start()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val json = JSONConverter(Gson())
    /**
     * Start time for the fake clock; tests only ever add to it, so cached entries age by exactly
     * the amounts added.
     */
    private var now = 1_000_000L
    private val clock = object : IClock {
        override fun getCurrentTimeMillis() = now
    }
    private val currencies = CurrencyFactory(TestAppMetaInfo(AppVariant.FON_RU))

    @After
    fun stop() = server.close()

    /**
     * Makes a JDK dynamic proxy for interface T whose every method returns answer(method name),
     * ignoring arguments; unmatched names give null, which the proxy cannot return from a method
     * with a primitive return type.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private fun converter(): CurrencyConverter {
        // The config is generated with the server's own host and port, so the holder routes every
        // request to the local server.
        val config = Gson().fromJson(
            server.area<ConfigArea>().config("127.0.0.1:${server.port}", "bkc", false).toString(),
            ConfigDTO::class.java,
        )
        val holder = LoadBalancerHolder(stub<IConfigController> { if (it == "getConfig") config else null },
            OkHttpClient.Builder(), json, TestAppMetaInfo(), app)
        // Fails the test if the holder is not ready within 10 seconds, before any currency request
        // is made.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val dataSource = CurrencyDataSource_Factory.newInstance(
            OkHttpClient.Builder(), GsonBuilder(), holder,
            stub<ISessionNetworkingProxy> { null }, clock,
            stub<IDeviceInfo> { if (it == "getLocaleISO2") "ru" else null },
        )
        // The cache takes the same clock as the data source, so expiry follows `now`.
        val repository = CurrencyRepository_Factory.newInstance(
            CurrencyCache_Factory.newInstance(PaperCacheFactory(clock), clock), dataSource,
        )
        return CurrencyConverter_Factory.newInstance(stub<ISessionController.Watcher> { null }, repository, clock)
    }

    @Test
    fun sumsAreConvertedThroughTheRoubleRatesOfTheServer() {
        // Neither side is the rouble, so 90 USD reaches 81.00 EUR through the server's rouble rate
        // for each currency, and the log check confirms the ratesToRub endpoint was hit.
        val euros = converter().convert(BigDecimal("90"), currencies.getInstance("USD"), currencies.getInstance("EUR")).blockingGet()

        assertEquals(BigDecimal("81.00"), euros)
        assertTrue(server.log.any { it.startsWith("GET /account/api/v3/currency/ratesToRub") })
    }

    @Test
    fun freshRatesAreTakenFromTheCacheAndStaleOnesAreAskedForAgain() {
        val converter = converter()
        val usd = currencies.getInstance("USD")
        val rub = currencies.getInstance("RUB")
        converter.convert(BigDecimal("1"), usd, rub).blockingGet()
        // The first conversion has already cached the old USD rate; only the server's copy changes
        // here.
        server.area<CurrencyArea>().rates["USD"] = CurrencyArea.Rate(95.0, 2)

        // At 11 hours the cached rate is still used and gives 90.00; after 13 hours in total the
        // rate is fetched again and gives 95.00, so the freshness window lies between 11 and 13
        // hours.
        now += TimeUnit.HOURS.toMillis(11)
        assertEquals(BigDecimal("90.00"), converter.convert(BigDecimal("1"), usd, rub).blockingGet())

        now += TimeUnit.HOURS.toMillis(2)
        assertEquals(BigDecimal("95.00"), converter.convert(BigDecimal("1"), usd, rub).blockingGet())
    }

    @Test
    fun theSameCurrencyIsLeftAloneAndAnUnknownOneFails() {
        val converter = converter()

        // "eur" and "EUR" count as the same currency, and the amount comes back unchanged with its
        // scale of three kept, not rounded to two decimals.
        assertEquals(BigDecimal("12.345"), converter.convert(BigDecimal("12.345"), currencies.getInstance("eur"), currencies.getInstance("EUR")).blockingGet())
        // An unknown code fails through the stream with CurrencyNotFound instead of throwing from
        // convert.
        converter.convert(BigDecimal("1"), currencies.getInstance("XAU"), currencies.getInstance("RUB")).test()
            .awaitDone(10, TimeUnit.SECONDS)
            .assertError(CurrencyNotFound::class.java)
    }
}
