/*
 * Downloads a URL with OkHttp into the app's private files directory, streaming into a ".part"
 * file that is moved to the final name only after the body has been fully read. download resets
 * the cancel flag, removes any stale partial file and hands off to enqueueDownload, which sends an
 * asynchronous request and re-enqueues itself on network or I/O failure until maxRetries is used
 * up. Every listener callback is posted to the main looper, so listeners run on the UI thread
 * while the copy loop runs on OkHttp's callback thread. The canceled flag and the current call are
 * shared across those threads through @Volatile fields.
 */
package app.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.core.content.FileProvider

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

import json.AppContext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSink
import okio.buffer
import okio.sink

class FileDownloader(
    private val context: Context,
    client: OkHttpClient?,
    private val maxRetries: Int,
    private val progressIntervalMillis: Long
) {

    /**
     * When no client is passed, a default is built with connection-failure retry, a 20 s connect
     * timeout and 60 s read and write timeouts; a supplied client is used unchanged.
     */
    private val client: OkHttpClient = client ?: OkHttpClient.Builder()
        .retryOnConnectionFailure(true)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Read in onFailure and on every pass of the copy loop; download resets it and each attempt
     * overwrites call, so one instance tracks one download at a time.
     */
    @Volatile private var canceled = false
    @Volatile private var call: Call? = null

    fun download(url: String, fileName: String, listener: DownloadListener) {
        canceled = false

        val dir = context.filesDir
        if (!dir.exists()) dir.mkdirs()

        val target = File(dir, fileName)
        val tmp = File(dir, "$fileName.part")

        // Clearing the leftover partial file means every download starts from zero bytes; there is
        // no resume.
        if (tmp.exists()) tmp.delete()

        mainHandler.post { listener.onStart() }
        // retryCount starts at 0, so with maxRetries = 2 up to three requests are made in total.
        enqueueDownload(url, tmp, target, listener, retryCount = 0)
    }

    private fun enqueueDownload(
        url: String,
        partFile: File,
        finalFile: File,
        listener: DownloadListener,
        retryCount: Int
    ) {
        val req = Request.Builder()
            .url(url)
            .get()
            .build()

        val newCall = client.newCall(req)
        call = newCall

        newCall.enqueue(object : Callback {

            override fun onFailure(call: Call, e: IOException) {
                // A failure after cancellation reports code -2 and finishes without retrying.
                if (canceled) {
                    postError(listener, -2, "Canceled")
                    postComplete(listener)
                    return
                }
                // Retries are enqueued immediately, with no delay between attempts.
                if (retryCount < maxRetries) {
                    enqueueDownload(url, partFile, finalFile, listener, retryCount + 1)
                } else {
                    postError(listener, -1, e.message ?: "network error")
                    postComplete(listener)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response on every exit path, including the early returns below.
                response.use { resp ->
                    if (!resp.isSuccessful) {
                        // Non-success statuses are reported with the HTTP code itself and are not
                        // retried.
                        postError(listener, resp.code, "HTTP ${resp.code}")
                        postComplete(listener)
                        return
                    }

                    val body: ResponseBody? = resp.body
                    if (body == null) {
                        postError(listener, -3, "empty body")
                        postComplete(listener)
                        return
                    }

                    // contentLength is -1 when the length is unknown; that value goes unchanged to
                    // onContentLength and onProgress.
                    val total = body.contentLength()
                    postContentLength(listener, total)

                    val src = body.source()
                    var sink: BufferedSink? = null

                    try {
                        // The sink is opened without append, so an attempt that reaches this point
                        // rewrites the part file from the start.
                        sink = partFile.sink().buffer()

                        val buffer = Buffer()
                        var downloaded = 0L
                        var lastUpdate = 0L

                        while (true) {
                            if (canceled) {
                                postError(listener, -2, "Canceled")
                                break
                            }

                            val read = src.read(buffer, 8192L)
                            if (read == -1L) break

                            sink.write(buffer, read)
                            downloaded += read

                            val now = System.currentTimeMillis()
                            // lastUpdate starts at 0, so the first chunk always posts progress;
                            // after that, with a 500 ms interval and a chunk every 100 ms, roughly
                            // every fifth chunk posts.
                            if (now - lastUpdate >= progressIntervalMillis) {
                                // -1 when the total size is unknown
                                val percent = if (total > 0) {
                                    // For example, 3000 of 12000 bytes gives 25; the clamp holds
                                    // the value at 100 if more bytes arrive than total announced.
                                    Math.min(100, Math.max(0, (downloaded * 100f / total).toInt()))
                                } else -1
                                postProgress(listener, percent, downloaded, total)
                                lastUpdate = now
                            }
                        }

                        // Flushing before the rename puts all buffered bytes into the part file.
                        sink.flush()

                        // On cancel the partial file is discarded, and onFinish follows the -2
                        // error already posted inside the loop.
                        if (canceled) {
                            partFile.delete()
                            postComplete(listener)
                        } else {
                            // The throttle may have skipped the last chunk, so 100 is sent
                            // explicitly; this is skipped when the size is unknown.
                            if (total > 0) postProgress(listener, 100, downloaded, total)

                            if (finalFile.exists()) finalFile.delete()
                            // If renameTo returns false, the bytes are copied over finalFile and
                            // the part file is removed.
                            val ok = partFile.renameTo(finalFile)
                            if (!ok) {
                                partFile.copyTo(finalFile, overwrite = true)
                                partFile.delete()
                            }

                            postSuccess(listener, finalFile)
                            postComplete(listener)
                        }
                    } catch (e: Exception) {
                        // Any exception while streaming or moving the file deletes the part file
                        // and uses the same retry budget as network failures; once that budget is
                        // spent, code -4 is reported.
                        partFile.delete()

                        if (retryCount < maxRetries) {
                            enqueueDownload(url, partFile, finalFile, listener, retryCount + 1)
                        } else {
                            postError(listener, -4, e.message ?: "io error")
                            postComplete(listener)
                        }
                    } finally {
                        // runCatching stops a close failure from overriding the outcome already
                        // posted.
                        runCatching { sink?.close() }
                        runCatching { src.close() }
                    }
                }
            }
        })
    }

    private fun postProgress(listener: DownloadListener, percent: Int, bytes: Long, total: Long) {
        mainHandler.post { listener.onProgress(percent, bytes, total) }
    }

    private fun postSuccess(listener: DownloadListener, file: File) {
        mainHandler.post { listener.onComplete(file) }
    }

    private fun postError(listener: DownloadListener, code: Int, msg: String) {
        mainHandler.post { listener.onError(code, msg) }
    }

    private fun postComplete(listener: DownloadListener) {
        mainHandler.post { listener.onFinish() }
    }

    private fun postContentLength(listener: DownloadListener, length: Long) {
        mainHandler.post { listener.onContentLength(length)
        }
    }

    companion object{


        /**
         * Opens the system package installer for apkFile in a new task, because AppContext.context
         * may not be an activity. On API 24 and later, a content URI from the package's
         * ".fileprovider" authority is passed with a read grant instead of a file URI; older
         * versions get a plain file URI.
         */
        fun installApk(apkFile: File) {
            val intent = Intent(Intent.ACTION_INSTALL_PACKAGE)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val uri: Uri =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    FileProvider.getUriForFile(
                        AppContext.context,
                        AppContext.context.packageName + ".fileprovider",
                        apkFile
                    )
                } else {
                    Uri.fromFile(apkFile)
                }

            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            AppContext.context.startActivity(intent)
        }
    }

}
