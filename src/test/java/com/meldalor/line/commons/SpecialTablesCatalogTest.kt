package com.meldalor.line.commons

import com.meldalor.core.api.data.FallibleInstance
import com.solrerix.app.di.TopGraphFixture
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.LineArea

/** The line's special tables catalog through the graph (in French: the catalog is kept per language), kept and asked for again only when its version moves. */
@RunWith(RobolectricTestRunner::class)
class SpecialTablesCatalogTest {

    private val fixture = TopGraphFixture()

    @After
    fun tearDown() = fixture.close()

    @Test
    fun theCatalogIsLoadedOnceAndAskedForWithItsVersionWhenTheLineReportsAnother() {
        val line = fixture.server.area<LineArea>()
        line.specialTables += LineArea.SpecialTable(7, "Winner", listOf("To win|1" to 921, "To win|2" to 923))
        val repository = fixture.graph.specialTablesCatalogRepositoryProvider.get()

        val catalog = (repository.updateCatalog(null, "fr").blockingGet() as FallibleInstance.Success).instance
        assertEquals(listOf(921, 923), catalog.specialTables.single().columns.map { it.quoteID })
        // The version the line reports is the one held: nothing is asked.
        repository.updateCatalog(LineArea.SPECIAL_TABLES_VERSION, "fr").blockingGet()
        // Another version: the held one is sent and, being current, the held catalog stays.
        val kept = repository.updateCatalog(LineArea.SPECIAL_TABLES_VERSION + 1, "fr").blockingGet()
        assertEquals(catalog, (kept as FallibleInstance.Success).instance)
        assertEquals(listOf("0", "1"), line.specialTablesVersionsAsked)
        assertEquals(catalog, (repository.rxCatalog.blockingFirst() as FallibleInstance.Success).instance)
    }
}
