package com.meldalor.core.client.api.domain

/**
 * The client-account controller (segments, versions, time-outs, self-exclusion and session
 * limits). Its members come back with its callers, which are still pending; the session
 * controller only holds it.
 */
interface IClientController
