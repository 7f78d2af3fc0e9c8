package com.solrerix.worldcup.impl.fon.domain.model

/** A play-off round of the tournament content; not read yet (nothing that runs uses it). */
internal class PlayOffStanding
