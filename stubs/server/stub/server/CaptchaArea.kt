package stub.server

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO
import kotlin.random.Random

/**
 * Image captchas `GET /captcha/getCaptchaId` (a new captcha's `captchaId`) and
 * `GET /captcha/image2x/{id}` (its picture, a PNG). Each captcha has a random answer ([answerOf]
 * tells it, as the customer would read it off the picture); [solve] checks an answer once, so a
 * captcha is good for one try.
 */
class CaptchaArea : Area {

    private val answers = ConcurrentHashMap<String, String>()

    /** The answer of captcha [id], as the customer reads it off the picture. */
    fun answerOf(id: String): String? = answers[id]

    /** The last captcha handed out, as a test's customer would see it. */
    @Volatile
    var lastId: String? = null
        private set

    /** Whether [answer] solves captcha [id]; the captcha is used up either way. */
    fun solve(id: String?, answer: String?): Boolean = id != null && answers.remove(id)?.equals(answer) == true

    override fun register(server: StubServer, routes: Routes) {
        routes.get("/captcha/getCaptchaId") {
            val id = UUID.randomUUID().toString()
            answers[id] = (1..ANSWER_LENGTH).joinToString("") { Random.nextInt(10).toString() }
            lastId = id
            Api.ok(mapOf("captchaId" to id))
        }
        routes.get("/captcha/image2x/{id}") { req ->
            val answer = answers[req.param("id")] ?: return@get Response.error(404, "No such captcha")
            Response.bytes(picture(answer), "image/png")
        }
    }

    /** A small picture with one bar per digit of [answer], its height the digit. */
    private fun picture(answer: String): ByteArray {
        val image = BufferedImage(20 * answer.length, 40, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color.WHITE
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.color = Color.DARK_GRAY
        answer.forEachIndexed { i, digit -> graphics.fillRect(20 * i + 4, 38 - 3 * (digit - '0'), 12, 2 + 3 * (digit - '0')) }
        graphics.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    companion object {
        const val ANSWER_LENGTH = 5
    }
}
