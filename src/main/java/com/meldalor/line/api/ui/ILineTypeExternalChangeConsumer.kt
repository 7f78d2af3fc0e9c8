package com.meldalor.line.api.ui

/**
 * The side of the line-type change handler that screens outside the line (the side menu) are given.
 * None of them calls a member of it.
 */
interface ILineTypeExternalChangeConsumer
