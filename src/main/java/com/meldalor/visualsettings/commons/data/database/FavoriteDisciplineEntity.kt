package com.meldalor.visualsettings.commons.data.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A discipline marked favourite on the device (before favourites were kept in the profile). */
@Entity(tableName = "favorite_discipline")
data class FavoriteDisciplineEntity(
    @PrimaryKey val disciplineId: Int,
)
