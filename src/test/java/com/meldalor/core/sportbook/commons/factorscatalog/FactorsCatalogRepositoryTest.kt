/*
 * Runs FactorsCatalogRepository against an in-memory CatalogServer and a Paper-backed cache, then
 * reads each catalog back from the repository's rx streams. Every update is awaited with
 * blockingAwait, which rethrows a failed Completable, so the tests with a failing or throwing
 * server also show that an update completes without error. The server records in asked each md5 or
 * version it receives, which shows what the repository sent from its cache. JUnit builds a new
 * test instance for each test, so the server and repository are fresh each time.
 */
package com.meldalor.core.sportbook.commons.factorscatalog

import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.domain.ParamsComparisonRuleType
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.ext.getInstanceOrNull
import com.meldalor.core.sportbook.api.factorscatalog.models.IndependentFactorsCatalog
import com.meldalor.core.sportbook.api.factorscatalog.models.UseParamType
import com.meldalor.core.sportbook.commons.network.factorscatalog.IFactorsCatalogDataSource
import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.combofactors.ComboFactorDTO
import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.combofactors.ComboFactorVariantsDTO
import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.independentfactors.FactorDTO
import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.independentfactors.IndependentFactorDTO
import com.meldalor.core.sportbook.commons.network.factorscatalog.dto.independentfactors.IndependentFactorGroupDTO
import com.meldalor.core.sportbook.commons.network.factorscatalog.response.ComboFactorsCatalogResponse
import com.meldalor.core.sportbook.commons.network.factorscatalog.response.IndependentFactorsCatalogResponse
import com.solrerix.core.common.data.None
import io.paperdb.Paper
import io.reactivex.Single
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FactorsCatalogRepositoryTest {

    /**
     * The line server's catalogue as the data source gets it: the current md5/version, and what
     * each request asked with.
     */
    private class CatalogServer : IFactorsCatalogDataSource {
        /**
         * The md5 and version the server holds now; a request carrying the same value gets a
         * "sameVersion" answer with empty lists.
         */
        var md5 = "m1"
        var version = 5L
        /**
         * While set, each independent request answers with an Error instead of a catalog.
         */
        var fail = false
        /**
         * Number of upcoming independent requests that throw IOException before any answer.
         */
        var unreachable = 0
        val asked = mutableListOf<String?>()

        override fun getIndependentFactorsCatalog(lang: String, md5: String?, scopeMarket: Int?) = Single.fromCallable<FallibleInstance<IndependentFactorsCatalogResponse>> {
            asked += md5
            // Post-decrement: with 50, the first 50 calls throw and the counter then goes
            // negative.
            if (unreachable-- > 0) throw IOException("unreachable")
            if (fail) return@fromCallable FallibleInstance.Error<IndependentFactorsCatalogResponse>(ErrorData.Message("down"))
            FallibleInstance.Success(
                if (md5 == this.md5) IndependentFactorsCatalogResponse("sameVersion", md5, emptyList(), emptyList())
                else IndependentFactorsCatalogResponse(
                    result = null,
                    md5 = this.md5,
                    // 1 is the score market; 2 and 3 its halves; 4 a market of the first half; "x" is no id.
                    allFactors = listOf(FactorDTO("2", "1"), FactorDTO("3", "1"), FactorDTO("4", "2"), FactorDTO("x", "1"), FactorDTO("9", "8")),
                    independentFactors = listOf(
                        IndependentFactorDTO(false, listOf("1", "foot"), IndependentFactorGroupDTO("score", listOf("1", "x")),
                            IndependentFactorGroupDTO("corners", listOf("9")), true, "unknownRule"),
                        IndependentFactorDTO(true, null, IndependentFactorGroupDTO("a", listOf("7")),
                            IndependentFactorGroupDTO("b", listOf("8")), false, "absParamAbsParam"),
                    ),
                )
            )
        }

        /**
         * Same scheme keyed by version; the version is recorded as a string, so "0" and "5" show
         * up in asked.
         */
        override fun getComboFactorsCatalog(lang: String, version: Long) = Single.fromCallable<FallibleInstance<ComboFactorsCatalogResponse>> {
            asked += version.toString()
            FallibleInstance.Success(
                if (version == this.version) ComboFactorsCatalogResponse("sameVersion", version, emptyList())
                else ComboFactorsCatalogResponse(null, this.version, listOf(
                    ComboFactorDTO("c1", "combo", listOf("10", "n"), ComboFactorVariantsDTO("k1", listOf("11"), 2, 0),
                        ComboFactorVariantsDTO("k2", listOf("12", "z"), 9, 3)),
                ))
            )
        }
    }

    private val server = CatalogServer()
    /**
     * Real wall-clock time for the cache factory.
     */
    private val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
    private lateinit var repository: FactorsCatalogRepository

    @Before
    fun setUp() {
        Paper.init(ApplicationProvider.getApplicationContext())
        // Paper keeps its books for the JVM: the catalogs an earlier test's app cached are dropped.
        listOf("independent_factors_cache_en", "combo_factors_cache_en").forEach(Paper.book("factors_catalog_cache")::delete)
        repository = FactorsCatalogRepository(server, PaperCacheFactory(clock), FactorsCatalogRepositoryMapper())
    }

    /**
     * blockingFirst takes the value the stream holds now; the first !! expects a loaded state.
     */
    private fun independent(): IndependentFactorsCatalog? =
        repository.rxIndependentFactorsCatalog.blockingFirst().getInstanceOrNull()!!.toNullable()

    @Test
    fun independentFactorsAreLoadedWithTheMarketsBelowThemAndKeptByMd5() {
        // Before any update the stream already holds None.
        assertEquals(None, repository.rxIndependentFactorsCatalog.blockingFirst().getInstanceOrNull())
        repository.updateIndependentFactorsCatalog("en", 1).blockingAwait()

        val catalog = independent()!!
        assertEquals("m1", catalog.md5)
        val (score, any) = catalog.independentFactors
        // Group "score" lists "1" and "x": "x" is no number and drops, while 2 and 3 (parent 1)
        // and 4 (parent 2, so below 1) join.
        assertEquals(setOf(1, 2, 3, 4), score.group1.quoteIDs.toSet())
        // Only markets below a listed one are added, so 9 stays alone even though its parent is 8.
        assertEquals(setOf(9), score.group2.quoteIDs.toSet())
        // "foot" is no number and drops.
        assertEquals(listOf(1), score.disciplineIDs)
        assertEquals(ParamsComparisonRuleType.PARAM_PARAM, score.paramsComparisonRule)
        // The second entry has a null discipline list and the for-all-disciplines flag set.
        assertEquals(true, any.forAllDisciplines)
        assertNull(any.paramsComparisonRule)

        // The next update sends the cached md5 and keeps the catalog; a new md5 brings a new one.
        repository.updateIndependentFactorsCatalog("en", 1).blockingAwait()
        // The first request had no cached md5; the second sent "m1" and got "sameVersion".
        assertEquals(listOf(null, "m1"), server.asked)
        server.md5 = "m2"
        repository.updateIndependentFactorsCatalog("en", 1).blockingAwait()
        assertEquals("m2", independent()!!.md5)
    }

    @Test
    fun aFailedLoadKeepsTheCatalogShown() {
        repository.updateIndependentFactorsCatalog("en", null).blockingAwait()
        server.fail = true
        server.md5 = "m2"
        // The Error answer leaves the cached m1 catalog in place.
        repository.updateIndependentFactorsCatalog("en", null).blockingAwait()
        assertEquals("m1", independent()!!.md5)
    }

    @Test
    fun anUnreachableServerEndsTheUpdateAfterOneRetry() {
        repository.updateIndependentFactorsCatalog("en", null).blockingAwait()
        server.unreachable = 50
        server.md5 = "m2"
        repository.updateIndependentFactorsCatalog("en", null).blockingAwait()
        // The first attempt sends "m1" and throws, and one retry, sent without an md5, throws too;
        // no third request follows.
        assertEquals(listOf(null, "m1", null), server.asked)
        assertEquals("m1", independent()!!.md5)
    }

    @Test
    fun comboFactorsAreLoadedByVersion() {
        // "ru" keys are not cleared in setUp; this test is their only user.
        repository.updateComboFactorsCatalog("ru").blockingAwait()
        val catalog = repository.rxComboFactorsCatalog.blockingFirst().getInstanceOrNull()!!.toNullable()!!
        assertEquals(5L, catalog.version)
        val combo = catalog.comboFactors.single()
        // "n" is no number and drops.
        assertEquals(listOf(10), combo.comboFactors)
        assertEquals(UseParamType.FROM_QUOTE, combo.factor1Variants.useParamType)
        assertEquals(listOf(12), combo.factor2Variants.factors)
        assertNull(combo.factor2Variants.useParamType)

        repository.updateComboFactorsCatalog("ru").blockingAwait()
        // "0" goes out while no version is cached; the second update sends the cached 5.
        assertEquals(listOf("0", "5"), server.asked)
    }
}
