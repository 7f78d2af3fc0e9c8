package stub.server

/** Every API area of the stand-in backend: one line per area file. */
val AREAS: List<() -> Area> = listOf(
    ::HealthArea,
    ::ConfigArea,
    ::PaymentCoreApi,
    ::GeoArea,
    ::SessionArea,
    ::ProfileArea,
    ::DaDataApi,
    ::LoadBalancerApi,
    ::CurrencyArea,
)
