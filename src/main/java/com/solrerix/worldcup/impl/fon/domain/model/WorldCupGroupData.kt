package com.solrerix.worldcup.impl.fon.domain.model

/** A group of the group stage; its content is not read yet (nothing that runs uses it). */
internal class WorldCupGroupData
