/*
 * Flattens each section's discipline tournaments from a successful sport table into one list,
 * keeping section order.
 */
package com.meldalor.line.impl.fon.ui.viewmodel

import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.line.commons.domain.data.SportTable

internal object SportTableTournaments : (SportTable) -> List<Tournament> {
    override fun invoke(sportTable: SportTable): List<Tournament> = if (sportTable is SportTable.Success) {
        sportTable
            .data
            .sections
            .flatMap { it.discipline.tournaments }
    } else {
        // Any state other than Success yields no tournaments.
        emptyList()
    }
}
