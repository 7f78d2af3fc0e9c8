package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BackendSettings
import java.io.File
import java.time.Duration
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The start harness (README "Start"): the stand-in backend on localhost, the app's backend setting
 * pointed at it, then the manifest's Application and launcher activity, followed through the
 * activities it starts. Prints the texts on screen; saves target/start.png where native graphics
 * loads (x86), otherwise only prints. Not a test: run by [main], not by the test suite.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class StartApp {

    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        server.let { server ->
            BackendSettings(app).backendUrl = server.baseUrl.toHttpUrl()
            println("backend: ${server.baseUrl}")
            println("application: ${app.javaClass.name}")
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            if (launch?.component == null) {
                println("the manifest names no launcher activity yet")
                return
            }
            var activity: Activity = start(launch)
            run follow@{
                repeat(MAX_SCREENS) {
                    idle(SPLASH_SECONDS)
                    val next = shadowOf(activity).nextStartedActivity
                        ?: shadowOf(app).nextStartedActivity ?: return@follow
                    val name = next.component?.className
                    if (name == null) {
                        // An intent for another app (the system's permission request, a browser,
                        // a store): printed, and the app's own screen stays the one followed.
                        println("-> ${outside(next)} (outside the app)")
                        return@repeat
                    }
                    if (runCatching { Class.forName(name!!) }.isFailure) {
                        println("-> $name (no such class)")
                        return@follow
                    }
                    println("-> $name")
                    activity = start(next)
                }
            }
            idle(1)
            println("screen: ${activity.javaClass.name}")
            texts(activity.window.decorView).forEach { println("  \"$it\"") }
            println("requests served: ${server.log}")
            if (System.getProperty("robolectric.graphicsMode") == "NATIVE") save(activity.window.decorView)
        }
    }

    /** What an implicit intent asks for: its action and target, the permissions of a permission request. */
    private fun outside(intent: Intent): String = listOfNotNull(
        intent.action,
        intent.dataString,
        intent.`package`,
        intent.getStringArrayExtra(EXTRA_PERMISSION_NAMES)?.joinToString(prefix = "for "),
    ).joinToString(" ")

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun idle(seconds: Long) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf(String::isNotBlank))
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun save(view: View) {
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("app.outputDir", "target"), "start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path} (${width}x$height)")
    }

    companion object {
        /** Started before Robolectric creates the application, so the app's start finds its backend up. */
        private lateinit var server: StubServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = StubServer().start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = server.close()

        private const val SPLASH_SECONDS = 4L
        private const val MAX_SCREENS = 3

        /** The permissions of Activity.requestPermissions' intent (PackageManager's hidden extra). */
        private const val EXTRA_PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"

        /** Native graphics only where its library exists (the pinned nativeruntime has no Linux Arm build). */
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val arch = System.getProperty("os.arch")
            if (arch == "amd64" || arch == "x86_64") System.setProperty("robolectric.graphicsMode", "NATIVE")
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
