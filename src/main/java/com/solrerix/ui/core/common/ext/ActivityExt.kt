/*
 * Extension helpers for activities cover immersive mode, fragment transactions and back stack,
 * orientation and screen metrics, permission-gated photo capture and file picking, logcat sharing,
 * turning picker or camera results into local files, and DownloadManager downloads. The fragment
 * helpers all funnel into one four-way choice between commitNow, commitNowAllowingStateLoss,
 * commit and commitAllowingStateLoss. The capture and picking flows request permissions through
 * RxPermissions, launch a caller-registered ActivityResultLauncher, and return a Disposable the
 * caller must keep and dispose. The caller then hands the ActivityResult to resolveFiles, which
 * copies the picked content into files.
 */
package com.solrerix.ui.core.common.ext

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.filterTrue
import com.solrerix.core.common.ext.toOptional
import com.solrerix.core.common.file.FileHelper
import com.solrerix.core.common.file.PendingDownloadContent
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Tests only the hide-navigation bit: OR-ing a flag into the value leaves it unchanged exactly
 * when that bit is already set, so fullscreen and sticky flags do not affect the answer.
 */
fun Activity.isInImmersiveMode(): Boolean {
    val decorView = this.window.decorView
    val uiOptions = decorView.systemUiVisibility

    return uiOptions or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION == uiOptions
}

fun Activity.setImmersiveMode(enable: Boolean) {
    // Because the current state is read from the hide-navigation bit alone, a window with only
    // fullscreen or sticky set counts as not immersive, and enabling it will add the missing
    // flags.
    val isInImmersiveMode = isInImmersiveMode()

    // A call that asks for the current state does nothing.
    if (enable && isInImmersiveMode || !enable && !isInImmersiveMode) return

    // Starts from the current visibility value so flags unrelated to immersive mode are preserved.
    var uiOptions = this.window.decorView.systemUiVisibility
    // Each flag is set when enabling and cleared when disabling, whatever its current value.
    uiOptions = if (enable) uiOptions or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION else uiOptions and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION.inv()
    // Fullscreen exists from API 16 and sticky immersive from API 19, so older devices only toggle
    // navigation hiding.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        uiOptions = if (enable) uiOptions or View.SYSTEM_UI_FLAG_FULLSCREEN else uiOptions and View.SYSTEM_UI_FLAG_FULLSCREEN.inv()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions = if (enable) uiOptions or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY else uiOptions and View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY.inv()
        }
    }

    // Nothing changes on screen until the combined value is written back to the decor view.
    window.decorView.systemUiVisibility = uiOptions
}

/**
 * Runs procedure on a new transaction, then commits it. immediate picks the synchronous commitNow
 * family, and allowStateLoss picks the variants that tolerate a saved state. For example,
 * immediate = true with allowStateLoss = false calls commitNow(). The transaction is returned
 * after it has already been committed.
 */
inline fun FragmentManager.transact(
    immediate: Boolean = false,
    allowStateLoss: Boolean = false,
    procedure: FragmentTransaction.() -> Unit
): FragmentTransaction {
    return beginTransaction().apply {
        procedure()
    }.apply {
        if (immediate && allowStateLoss) {
            commitNowAllowingStateLoss()
        } else if (immediate) {
            commitNow()
        } else if (allowStateLoss) {
            commitAllowingStateLoss()
        } else {
            commit()
        }
    }
}

/**
 * Same commit selection as the FragmentManager overload, but on supportFragmentManager.
 * allowStateLoss defaults to true while the activity is neither finishing nor destroyed, and to
 * false once it is.
 */
inline fun FragmentActivity.transact(
    immediate: Boolean = false,
    allowStateLoss: Boolean = !(isFinishing || isDestroyed),
    procedure: FragmentTransaction.() -> Unit
): FragmentTransaction {
    return supportFragmentManager.beginTransaction().apply {
        procedure()
    }.apply {
        if (immediate && allowStateLoss) {
            commitNowAllowingStateLoss()
        } else if (immediate) {
            commitNow()
        } else if (allowStateLoss) {
            commitAllowingStateLoss()
        } else {
            commit()
        }
    }
}

/**
 * Replaces whatever is in containerViewId and returns the same fragment instance. Back-stack use
 * and immediate commit are mutually exclusive, and combining them throws before any transaction
 * starts.
 */
fun FragmentActivity.replaceFragment(
    containerViewId: Int,
    fragment: Fragment,
    shouldAddToBackStack: Boolean = true,
    transactionTag: String? = null,
    expectResult: Boolean = false,
    immediate: Boolean = false,
    allowStateLoss: Boolean = !isFinishing,
    fragmentTransition: FragmentTransition? = null
): Fragment {
    if (shouldAddToBackStack && immediate) {
        throw IllegalArgumentException("You're not allowed to add to backstack when using commitNow()")
    }

    // With expectResult, the fragment currently in the container becomes the target, using its
    // view id as the request code. If the container is empty, no target is set.
    if (expectResult) {
        supportFragmentManager.findFragmentById(containerViewId)?.let { targetFragment ->
            fragment.setTargetFragment(targetFragment, targetFragment.id)
        }
    }

    // The transaction keeps this order: animations are set before replace, so they apply to the
    // operation, and the back-stack entry is added last under transactionTag, which may be null.
    transact(immediate, allowStateLoss) {
        fragmentTransition?.let {
            setCustomAnimations(it.enter, it.exit, it.popEnter, it.popExit)
        }
        replace(containerViewId, fragment)
        if (shouldAddToBackStack) addToBackStack(transactionTag)
    }

    return fragment
}

/**
 * Same flow as replaceFragment, but adds on top of the container's current content instead of
 * replacing it, so earlier fragments stay attached.
 */
fun FragmentActivity.addFragment(
    containerViewId: Int,
    fragment: Fragment,
    shouldAddToBackStack: Boolean = true,
    transactionTag: String? = null,
    expectResult: Boolean = false,
    immediate: Boolean = false,
    allowStateLoss: Boolean = !isFinishing,
    fragmentTransition: FragmentTransition? = null
): Fragment {
    if (shouldAddToBackStack && immediate) {
        throw IllegalArgumentException("You're not allowed to add to backstack when using commitNow()")
    }

    // The target is the fragment findFragmentById returns for the container, which becomes the one
    // the new fragment will report to.
    if (expectResult) {
        supportFragmentManager.findFragmentById(containerViewId)?.let { targetFragment ->
            fragment.setTargetFragment(targetFragment, targetFragment.id)
        }
    }

    transact(immediate, allowStateLoss) {
        fragmentTransition?.let {
            setCustomAnimations(it.enter, it.exit, it.popEnter, it.popExit)
        }
        add(containerViewId, fragment)
        if (shouldAddToBackStack) addToBackStack(transactionTag)
    }

    return fragment
}

/**
 * Removes the fragment without touching the back stack. State loss is allowed while the activity
 * is neither finishing nor destroyed, and the same four-way commit choice as transact follows.
 */
fun FragmentActivity.removeFragment(fragment: Fragment, immediate: Boolean = false): Fragment {
    val allowStateLoss = !(isFinishing || isDestroyed)

    val transaction = supportFragmentManager.beginTransaction()

    transaction.remove(fragment)

    if (immediate && allowStateLoss) {
        transaction.commitNowAllowingStateLoss()
    } else if (immediate) {
        transaction.commitNow()
    } else if (allowStateLoss) {
        transaction.commitAllowingStateLoss()
    } else {
        transaction.commit()
    }

    return fragment
}

fun FragmentActivity.popBackStack() {
    supportFragmentManager.popBackStack()
}

/**
 * Forwards to the fragment manager's asynchronous popBackStack, so the pop is applied later rather
 * than on return.
 */
fun FragmentActivity.popBackStack(name: String?, flags: Int) {
    supportFragmentManager.popBackStack(name, flags)
}

/**
 * A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry. Like popBackStack, this
 * is queued rather than applied immediately.
 */
fun FragmentActivity.clearBackStack() {
    popBackStack(
        name = null,
        flags = FragmentManager.POP_BACK_STACK_INCLUSIVE
    )
}

/**
 * Reads the current configuration each call, so the answer reflects the latest rotation.
 * ORIENTATION_UNDEFINED makes both this and isInLandscapeMode return false.
 */
fun Activity.isInPortraitMode(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

fun Activity.isInLandscapeMode(): Boolean {
    return resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}

/**
 * Builds a fresh DisplayMetrics on every access and fills it from the default display, so callers
 * get a snapshot, not a live object.
 */
val Activity.screenDimensions: DisplayMetrics
    get() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)

        return metrics
    }

/**
 * Counts only entries on the support fragment manager's back stack. Fragments added without
 * addToBackStack do not count.
 */
fun FragmentActivity.isBackStackEmpty(): Boolean {
    return supportFragmentManager.backStackEntryCount == 0
}

/**
 * Returns a chooser plus the absolute path the camera app should write into, or null when
 * hasActivityForIntent rejects the capture intent. The temp file in cacheDir is created before
 * that check, so it exists in both cases.
 */
private fun Activity.photoCaptureIntent(applicationId: String): Pair<Intent, String>? {
    val tempFile = File.createTempFile("tempFile", ".jpg", cacheDir)

    // The applicationId is used as the FileProvider authority, so it must match a provider
    // declared for cacheDir paths.
    val uri: Uri = FileProvider.getUriForFile(this, applicationId, tempFile)

    val photoCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
    photoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

    return if (hasActivityForIntent(photoCaptureIntent)) {
        Pair(Intent.createChooser(photoCaptureIntent, "Take capture"), tempFile.absolutePath)
    } else {
        null
    }
}

/**
 * Builds an ACTION_OPEN_DOCUMENT request limited to openable content. mimetypes, when given,
 * narrow fileType through EXTRA_MIME_TYPES.
 */
@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
private fun Activity.filePickerIntent(
    isMultipickEnabled: Boolean,
    fileType: String,
    mimetypes: Array<String>?,
): Intent? {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.type = fileType
    mimetypes?.let { intent.putExtra(Intent.EXTRA_MIME_TYPES, it) }
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isMultipickEnabled)
    // Persistable and read grants are requested so getFilesFromResult can later call
    // takePersistableUriPermission on the returned uris.
    intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    // If creating the chooser throws ActivityNotFoundException, a second pick action with any
    // content type is tried. If that also throws, null is returned.
    return try {
        Intent.createChooser(intent, "Open file")
    } catch (e: ActivityNotFoundException) {
        val filePickerIntent = Intent("com.sec.android.app.myfiles.PICK_DATA")
        filePickerIntent.putExtra("CONTENT_TYPE", "*/*")
        filePickerIntent.addCategory(Intent.CATEGORY_DEFAULT)
        filePickerIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        filePickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            Intent.createChooser(filePickerIntent, "Open file")
        } catch (e: ActivityNotFoundException) {
            null
        }
    }
}

/**
 * Returns false for CREATED, INITIALIZED and DESTROYED, so it is true only while the activity is
 * at least visible.
 */
fun AppCompatActivity.isStartedOrResumed(): Boolean {
    val activityState = lifecycle.currentState
    return activityState == Lifecycle.State.RESUMED || activityState == Lifecycle.State.STARTED
}

/**
 * Requests camera permission and launches photo capture into [file].
 * @param getPhotoContract The contract we use for image capture. Register in using
 * registerForActivityResult(contract, callback).
 * @param onError Callback for errors
 * @param onShowRationale Callback called when camera permission should be rationalized
 * to user. It is optional.
 * @param onPhotoCaptureUnavailable Callback called when permission is not granted and
 * rationale should not be shown. It is optional.
 * @param onSwitchLoading lambda that turns on or turns off loading screen after launching capture.
 */
fun FragmentActivity.capturePhoto(
    file: File,
    getPhotoContract: ActivityResultLauncher<Uri>,
    onError: (Throwable) -> Unit,
    onShowRationale: (() -> Unit)? = null,
    onPhotoCaptureUnavailable: (() -> Unit)? = null,
    onSwitchLoading: (Boolean) -> Unit = { _ -> },
    applicationId: String,
): Disposable {

    // requestEach emits one Permission result for the single CAMERA request. The callbacks branch
    // on rationale first, so a denied-with-rationale result calls only onShowRationale.
    return RxPermissions(this).requestEach(Manifest.permission.CAMERA)
        .doOnNext { permission ->
            when {
                permission.shouldShowRequestPermissionRationale -> {
                    onShowRationale?.invoke()
                }
                // Denied without a rationale flag is reported as capture unavailable.
                !permission.shouldShowRequestPermissionRationale && !permission.granted -> {
                    onPhotoCaptureUnavailable?.invoke()
                }
            }
        }
        .filter { permission -> permission.granted }
        .map {
            // Launches the camera contract with a FileProvider uri for the caller's file. The map
            // result is Unit and serves only to trigger the subscriber.
            getPhotoContract.launch(
                FileProvider.getUriForFile(this, applicationId, file)
            )
        }
        .doOnError(onError)
        .subscribe { _ ->
            onSwitchLoading.invoke(false)
        }
}

/**
 * Requests storage permission and launches file explorer intent.
 * @param getFilesContract The contract we use for file picking. Register in using
 * registerForActivityResult(contract, callback).
 * @param onError Callback for errors
 * @param onShowRationale Callback called when storage permission should be rationalized
 * to user or was not granted. It is optional.
 * @param onFilePickerUnavailable Callback called when no permission result is available. It is optional.
 * @param onSwitchLoading lambda that turns on or turns off loading screen after picking operation.
 * @param isMultipickEnabled If TRUE, you could pick a few files
 */
fun FragmentActivity.pickFile(
    getFilesContract: ActivityResultLauncher<Intent>,
    onError: (Throwable) -> Unit,
    onNothingPicked: (() -> Unit)? = null,
    onShowRationale: (() -> Unit)? = null,
    onFilePickerUnavailable: (() -> Unit)? = null,
    onSwitchLoading: (Boolean) -> Unit = { _ -> },
    isMultipickEnabled: Boolean = false,
    fileType: String = "*/*",
    mimetypes: Array<String>? = null,
): Disposable {

    // On API 33 and later, image and video media permissions replace the legacy storage
    // permission, so two results are requested there.
    val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        arrayOf(
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO
        )
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    // toList waits for every requested permission result, and the empty-list filter turns that
    // into a Maybe, so the map step runs once with all results.
    return RxPermissions(this).requestEach(*permissions)
        .doOnNext { permission ->
            when {
                permission.shouldShowRequestPermissionRationale -> {
                    onShowRationale?.invoke()
                }
            }
        }
        .toList()
        .filter { it.isNotEmpty() }
        .map { permissions ->
            val firstPermission = permissions.firstOrNull()
            // The decision looks only at the first result. On API 33, granted images with denied
            // video still launches the picker, while denied images leads to onShowRationale.
            if (firstPermission?.granted == true) {
                getFilesContract.launch(
                    filePickerIntent(isMultipickEnabled, fileType, mimetypes)
                )
            } else if (firstPermission?.granted == false) {
                onShowRationale?.invoke()
            } else {
                onFilePickerUnavailable?.invoke()
            }
        }
        .doOnError { error -> onError(error) }
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnTerminate {
            onSwitchLoading.invoke(false)
        }
        .subscribe()
}


/**
 * On an io thread, dumps the current log buffer with -d, which writes and exits, into a
 * timestamped file in externalCacheDir. OkHttp is kept at verbose and every other tag at error
 * level. waitFor blocks until the dump is written, and only then is the uri emitted.
 */
fun Activity.shareLogcat(appId: String): Disposable {
    return Single.create<Uri> { emitter ->
        val date =
            SimpleDateFormat("ddMMM_HH:mm:ss", Locale.US).format(Date())
        val file = File(externalCacheDir, "logcat_$date.txt")
        Runtime.getRuntime().exec(arrayOf("logcat", "-d", "-f", file.absolutePath, "OkHttp:V", "*:E")).waitFor()
        // getUriCompat turns the file into a shareable uri using appId, and onSuccess hands it to
        // the main-thread subscriber.
        emitter.onSuccess(file.getUriCompat(this, appId))
    }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                // Sends the uri as a plain-text stream with read grants, so the receiving app can
                // open the cached file.
                startActivity(
                    ShareCompat.IntentBuilder.from(this)
                        .setStream(it)
                        .setType("text/plain")
                        .intent
                        .setAction(Intent.ACTION_SEND)
                        .addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                )
            },
            {
                // Failures while dumping or building the uri are logged and shown as a short toast
                // instead of propagating.
                Log.e("Logcat", "Error saving logs", it)
                Toast.makeText(this, "Error saving logs", Toast.LENGTH_SHORT).show()
            }
        )
}

/**
 * ActivityResult handler
 *
 * @param result from file explorer or camera [ActivityResult]. The contract must return Uri that
 * point to file or PendingDownloadContent item
 */
fun Activity.resolveFiles(
    result: ActivityResult,
    destFile: File? = null,
    shouldRenameDestFile: Boolean = true,
): List<File> {
    // Any exception while reading or copying, including the thrown "Content provider not found.",
    // becomes an empty list. Callers cannot tell a failure from a cancelled pick.
    return try {
        getFilesFromResult(result, destFile, shouldRenameDestFile)
    } catch (e: Exception) {
        emptyList()
    }
}

private fun Activity.getFilesFromResult(
    result: ActivityResult,
    destFile: File?,
    shouldRenameDestFile: Boolean,
): List<File> {
    // Builds a list of raw items, each a path, a uri or other content. A result code other than
    // RESULT_OK gives an empty list and so no files.
    val resultPair = if (result.resultCode == Activity.RESULT_OK) {

        val clipData = result.data?.clipData

        // Multi-select results arrive in clipData. Each uri has its read permission persisted
        // before its path is resolved.
        if (clipData != null) {
            val resultList: MutableList<Any?> = mutableListOf()

            for (i in 0 until clipData.itemCount) {
                val uri = clipData.getItemAt(i).uri
                contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                // Prefer the resolved file path, fall back to the content uri
                (FileHelper.getPath(this, uri) ?: uri)?.let { resultList.add(it) }
            }

            // A multi-select result that produced no items is treated as an error, which
            // resolveFiles turns into an empty list.
            if (resultList.isEmpty()) {
                throw IllegalArgumentException("Content provider not found.")
            }

            Pair(result.resultCode, resultList)
        } else {
            // Single-pick results use data. A null uri becomes a null element that mapNotNull
            // later drops.
            val uri = FileHelper.getPath(this, result.data?.data) ?: result.data?.data

            Pair(result.resultCode, listOf(uri))
        }

    } else {
        Pair(result.resultCode, emptyList<Any?>())
    }

    // String items are treated as file paths and Uri items are read through the content resolver.
    // Other types are skipped unless they are PendingDownloadContent.
    return resultPair.second.mapNotNull { fileOrUri: Any? ->

        when (fileOrUri) {
            is String -> destFile?.let { stubFile ->
                val file = File(fileOrUri)

                // When destFile is given, the source file's bytes are copied into it. Without
                // destFile, the path is wrapped in a File and nothing is copied.
                val inputStream = file.inputStream()

                FileHelper.copyInputStreamToFile(inputStream, stubFile)

                val outFileExtension = file.extension
                val outFileName = file.nameWithoutExtension

                // Renaming gives destFile the source's name and extension, so "/x/report.pdf" is
                // renamed using "report" and "pdf".
                if (shouldRenameDestFile) {
                    FileHelper.renameFile(stubFile, outFileName, outFileExtension, true)
                } else {
                    stubFile
                }
            } ?: File(fileOrUri)

            is Uri -> {
                // The extension is derived from the MIME type, not the display name. A failed or
                // unknown lookup leaves it null.
                val fileExtension = kotlin.runCatching {
                    MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(contentResolver.getType(fileOrUri))
                }.getOrNull()

                // Reads DISPLAY_NAME from the first row, keeps only the last path segment, then
                // strips the MIME-derived extension. For example, "report.pdf" with
                // application/pdf gives name "report" and extension "pdf".
                val fileName = kotlin.runCatching {
                    contentResolver.query(fileOrUri, null, null, null, null)?.use { cursor ->
                        cursor.moveToFirst()
                        cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                            .let(cursor::getString)
                    }
                }.getOrNull()?.let { File(it).name }?.removeSuffix(fileExtension?.let { ".$it" } ?: "")

                val stream = contentResolver.openInputStream(fileOrUri)

                // Without destFile, a temp file in cacheDir is created with prefix
                // "tmp_<millis>_report" and suffix ".pdf". createTempFile adds its own random part
                // between them.
                return@mapNotNull (destFile ?: File.createTempFile(
                    "tmp_${System.currentTimeMillis()}_$fileName",
                    fileExtension?.let { ".$it" } ?: "",
                    cacheDir
                )).let { outFile ->
                    FileHelper.copyInputStreamToFile(stream, outFile)

                    val outFileName = fileName
                    val outFileExtension = fileExtension

                    // The file is renamed only when both name and extension are known. Otherwise
                    // the temp or destination name is kept.
                    if (shouldRenameDestFile && outFileName != null && outFileExtension != null) {
                        FileHelper.renameFile(outFile, outFileName, outFileExtension, true)
                    } else {
                        outFile
                    }
                }
            }

            is PendingDownloadContent -> {
                // A random UUID prefix keeps copies of the same fileName from colliding.
                // FileHelper.copyUriToFile performs the copy.
                val tmpIdentifier = UUID.randomUUID().toString()
                val fileName = "$tmpIdentifier${fileOrUri.fileName}"
                FileHelper.copyUriToFile(this, fileOrUri.uri, fileName)
            }

            else -> null
        }
    }
}


/**
 * Returns a cold Observable: nothing is requested or enqueued until someone subscribes. Each pass
 * emits the DownloadManager id wrapped by toOptional.
 */
fun FragmentActivity.rxDownloadFileByUrl(
    url: String,
    contentDisposition: String? = null,
    mimetype: String? = null,
    name: String? = null,
    finishImmediately: Boolean = false,
    wifiOnly: Boolean = false
): Observable<Optional<Long>> {
    val downloadManager = applicationContext.getDownloadManager()

    // Above API 29, the chain proceeds without asking for storage permission. Otherwise the
    // WRITE_EXTERNAL_STORAGE result is mapped to its granted flag and passed through filterTrue.
    val observable = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
        Observable.just(true)
    } else {
        com.tbruyelle.rxpermissions2.RxPermissions(this)
            .requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .doOnNext { _ ->
                if (finishImmediately) finish()
            }
            .map { it.granted }
            .filterTrue()
    }

    return observable
        .map {
            // The file name is guessed from the url, content disposition and MIME type, and stored
            // in the app's external files Downloads directory. The download stays visible in the
            // downloads UI and notifies on completion.
            val request = DownloadManager.Request(Uri.parse(url))
            request.allowScanningByMediaScanner()
            request.setDestinationInExternalFilesDir(
                this,
                Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(
                    url,
                    contentDisposition,
                    mimetype
                )
            )
                .setVisibleInDownloadsUi(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            mimetype?.let { request.setMimeType(it) }
            name?.let { request.setTitle(it) }

            // wifiOnly forbids metered networks for this request.
            if (wifiOnly) request.setAllowedOverMetered(false)

            downloadManager.enqueue(request).toOptional()
        }
}

fun FragmentActivity.downloadFileByUrl(
    url: String,
    contentDisposition: String? = null,
    mimetype: String? = null,
    name: String? = null,
    finishImmediately: Boolean = false,
    wifiOnly: Boolean = false,
    onEnqueueIdAssigned: ((Long) -> Unit)? = null
): Disposable {

    // Unlike rxDownloadFileByUrl, this subscribes at once and always asks for
    // WRITE_EXTERNAL_STORAGE. Above API 29 the result is ignored and the download proceeds even
    // when denied.
    val downloadManager = applicationContext.getDownloadManager()

    return com.tbruyelle.rxpermissions2.RxPermissions(this)
        .requestEach(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .doOnNext { _ ->
            if (finishImmediately) finish()
        }
        .filter { it.granted || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q }
        .subscribe {
            val request = DownloadManager.Request(Uri.parse(url))
            request.allowScanningByMediaScanner()
            request.setDestinationInExternalFilesDir(
                this,
                Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(
                    url,
                    contentDisposition,
                    mimetype
                )
            )
                .setVisibleInDownloadsUi(true)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

            mimetype?.let { request.setMimeType(it) }
            name?.let { request.setTitle(it) }

            if (wifiOnly) request.setAllowedOverMetered(false)

            // enqueue returns the id that DownloadManager uses for this download, and it is passed
            // to onEnqueueIdAssigned when that callback is given.
            val enqueueId = downloadManager.enqueue(request)
            onEnqueueIdAssigned?.invoke(enqueueId)
        }
}
