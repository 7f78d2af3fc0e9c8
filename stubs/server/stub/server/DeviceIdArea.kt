package stub.server

import java.util.UUID

/**
 * The analytics device id (`clientsapi`): `GET /getDeviceIdCookie` issues a new device id, which
 * the app keeps and sends with its analytics and web pages.
 */
class DeviceIdArea : Area {

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/getDeviceIdCookie") {
            Api.ok(mapOf("deviceId" to UUID.randomUUID().toString()))
        }
    }
}
