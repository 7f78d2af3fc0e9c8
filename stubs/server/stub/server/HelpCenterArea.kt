package stub.server

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The help centre (`clientsapi`, `POST /helpCenter/...` with a JSON body): its settings, the
 * category tree, the posts of a category, posts found by text (with the matches' fragments), whole
 * posts by id (each read counts a view) and the readers' feedback (`sendFeedback` once per device
 * and post, `isFeedbackExists`, reviews of a known post). Categories and posts are open to tests.
 */
class HelpCenterArea : Area {

    class Category(val id: String, val parent: String?, val alias: String, val caption: String,
        val description: String? = null, val sortOrder: Long? = null)

    /** [kind] "article" or "dictionary"; [body] is the rich-text JSON of the whole post. */
    class Post(val id: String, val category: String, val alias: String, val caption: String, val body: String,
        val kind: String = "article", val shortName: String? = null, val isPublished: Boolean = true,
        val hideInMenu: Boolean = false, val sortOrder: Long? = null) {
        @Volatile var viewCount = 0L
    }

    class Feedback(val deviceId: String?, val post: String, val isUseful: Boolean)

    val categories = CopyOnWriteArrayList<Category>()
    val posts = CopyOnWriteArrayList<Post>()
    val feedback = CopyOnWriteArrayList<Feedback>()
    val reviews = CopyOnWriteArrayList<Pair<String, String>>()

    @Volatile var showFeedback = true

    init {
        categories += Category("1", null, "account", "Account", "Signing up and signing in", 1)
        categories += Category("2", null, "payments", "Payments", "Deposits and withdrawals", 2)
        categories += Category("21", "2", "deposits", "Deposits", null, 1)
        posts += Post("101", "1", "how-to-sign-up", "How to sign up", text("sign-up", "Tap Sign up and enter your phone number."), sortOrder = 1)
        posts += Post("102", "1", "forgot-password", "Forgot password", text("password", "Use the password recovery on the sign-in screen."), sortOrder = 2)
        posts += Post("211", "21", "card-deposit", "Deposit by card", text("card", "Choose Deposit, then Card, and enter the amount."), sortOrder = 1)
    }

    private fun text(anchor: String, value: String) =
        """{"children":[{"component":"p","uuid":"$anchor","anchorId":"$anchor","text":"$value"}]}"""

    override fun register(server: StubServer, routes: Routes) {
        routes.post("/helpCenter/getSettings") {
            ok("settings" to mapOf("isShowFeedback" to showFeedback, "isShowViewPostsCount" to true, "postsSortOrder" to 0,
                "relatedPosts" to mapOf("isShowRelatedPosts" to false), "dictionary" to null))
        }
        routes.post("/helpCenter/getCategories") {
            ok("items" to categories.map {
                mapOf("id" to it.id, "parent" to it.parent, "alias" to it.alias, "caption" to it.caption,
                    "description" to it.description, "sortOrder" to it.sortOrder)
            })
        }
        routes.post("/helpCenter/getPostsByCategory") { req ->
            ok("items" to posts.filter { it.category == req.param("category") }.map { post(it, false) })
        }
        routes.post("/helpCenter/findPostsByText") { req ->
            val pattern = req.param("searchPattern").orEmpty().trim()
            if (pattern.isEmpty()) return@post error(1, "searchPattern required")
            ok("items" to posts.mapNotNull { p ->
                val at = p.caption.indexOf(pattern, ignoreCase = true).takeIf { it >= 0 } ?: return@mapNotNull null
                post(p, false) + ("foundFragments" to listOf(mapOf("field" to "caption", "fragment" to p.caption,
                    "markers" to listOf(mapOf("markerStart" to at, "markerEnd" to at + pattern.length - 1)))))
            })
        }
        routes.post("/helpCenter/getPost") { req ->
            val ids = req.json.getAsJsonArray("posts")?.map { it.asString }.orEmpty()
            ok("items" to posts.filter { it.id in ids }.onEach { it.viewCount++ }.map { post(it, true) })
        }
        routes.post("/helpCenter/isFeedbackExists") { req ->
            ok("feedbackExists" to feedback.any { it.deviceId == req.param("deviceId") && it.post == req.param("post") })
        }
        routes.post("/helpCenter/sendFeedback") { req ->
            val post = req.param("post").orEmpty()
            when {
                posts.none { it.id == post } -> error(2, "No such post")
                feedback.any { it.deviceId == req.param("deviceId") && it.post == post } -> error(3, "Feedback already sent")
                else -> {
                    feedback += Feedback(req.param("deviceId"), post, req.param("isUseful") == "true")
                    ok()
                }
            }
        }
        routes.post("/helpCenter/sendReview") { req -> review(req) }
        routes.post("/helpCenter/sendReviewWithCaptcha") { req -> review(req) }
    }

    private fun review(req: Request): Response {
        val text = req.param("text")?.trim().orEmpty()
        if (text.isEmpty()) return error(4, "Review is empty")
        if (posts.none { it.id == req.param("post") }) return error(2, "No such post")
        reviews += req.param("post").orEmpty() to text
        return ok()
    }

    private fun post(p: Post, full: Boolean) = mapOf("id" to p.id, "category" to p.category, "kind" to p.kind,
        "alias" to p.alias, "caption" to p.caption, "shortName" to p.shortName, "isPublished" to p.isPublished,
        "hideInMenu" to p.hideInMenu, "viewCount" to p.viewCount, "sortOrder" to p.sortOrder,
        "visualEditorData" to p.body.takeIf { full })

    private fun ok(vararg fields: Pair<String, Any?>) = Response.json(mapOf("errorCode" to 0, *fields))

    private fun error(code: Int, message: String) = Response.json(mapOf("errorCode" to code, "errorMessage" to message))
}
