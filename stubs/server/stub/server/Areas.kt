package stub.server

/** Every API area of the stand-in backend: one line per area file. */
val AREAS: List<() -> Area> = listOf(
    ::HealthArea,
    ::ConfigArea,
    ::PaymentCoreApi,
    ::PaymentSdkApi,
    ::GeoArea,
    ::SessionArea,
    ::ProfileArea,
    ::DaDataApi,
    ::LoadBalancerApi,
    ::LineArea,
    ::AuthApi,
    ::CurrencyArea,
    ::ContentArea,
    ::ClientArea,
    ::ChannelArea,
    ::PaymentConfirmationApi,
    ::RegistrationArea,
    ::LogCollectorArea,
    ::EventArea,
    ::ProcessArea,
    ::PasswordRecoveryArea,
    ::LoyaltyArea,
    ::SearchArea,
)
