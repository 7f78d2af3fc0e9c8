package com.meldalor.process.web.ui.event

/** The web process is over (video identification done): the page closes. */
object ProcessCloseEvent
