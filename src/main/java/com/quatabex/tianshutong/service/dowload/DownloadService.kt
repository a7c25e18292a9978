/*
 * Downloads files from URLs into storage as a foreground service and reports each download's
 * progress on a LiveEventBus channel named by its URL. Bound clients get a DownloadBinder that
 * forwards to downloadExternalStorage and cancelDownload. The public entry points ask for read and
 * write storage permission through the current activity. When both are granted they create the
 * target Uri and hand it to the private download, which launches an IO coroutine, stores its Job
 * in jobMap under the URL and turns RxHttp download events into Progress values. A stop broadcast
 * and onDestroy both cancel the jobs in jobMap.
 */
package com.quatabex.tianshutong.service.dowload

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Environment
import android.os.IBinder
import android.os.StatFs
import androidx.core.content.ContextCompat

import com.quatabex.tianshutong.context.GlobalActivity
import com.quatabex.tianshutong.exception.DownloadException
import com.quatabex.tianshutong.exception.PermissionDeniedException
import com.quatabex.tianshutong.expand.createFile
import com.quatabex.tianshutong.expand.mimeType
import com.quatabex.tianshutong.expand.name
import com.quatabex.tianshutong.notification.Notification
import com.quatabex.tianshutong.receiver.StopBroadcastReceiver
import com.quatabex.tianshutong.service.ForegroundService
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch

import permission.DebugLog
import permission.PermissionListener
import permission.PermissionRequest

import rxhttp.toDownloadFlow
import rxhttp.wrapper.param.RxHttp

class DownloadService : ForegroundService() {

    /**
     * A stop broadcast cancels every running download first, then drops the foreground
     * notification and stops the service.
     */
    private val stopReceiver = StopBroadcastReceiver { _, _ ->
        jobMap.values.forEach { it.cancel() }
        unbindForeground()
        stopSelf()
    }

    companion object {
        /**
         * Intent extra key; onStartCommand reads it to switch the debug logging in this service on
         * or off.
         */
        const val DATA_IS_DEBUG = "isDebug"

        /**
         * Id passed to bindForeground for the service's own foreground notification.
         */
        private const val NOTIFICATION_ID = 1
    }

    /**
     * Its methods call the outer service instance, so every bound client shares the same jobMap
     * and coroutine scope.
     */
    inner class DownloadBinder : Binder() {

        fun cancelDownload(url: String) {
            this@DownloadService.cancelDownload(url)
        }

        fun downloadExternalStorage(displayName: String, fileName: String, url: String) {
            this@DownloadService.downloadExternalStorage(displayName, fileName, url)
        }

    }

    /**
     * Overwritten by each start command, so the most recent start intent decides whether the
     * service logs.
     */
    private var isDebug = false

    private lateinit var notificationManager: NotificationManager

    /**
     * Runs every download coroutine on the IO dispatcher; onDestroy cancels it, after which no new
     * download runs on it.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.IO)
    private val binder = DownloadBinder()
    private val notificationIdMap = mutableMapOf<String, Int>()
    /**
     * Holds one Job per URL. Starting the same URL again replaces the entry, so cancelDownload
     * then reaches only the newest job.
     */
    private val jobMap = mutableMapOf<String, Job>()

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(NotificationManager::class.java)!!
        bindForeground(NOTIFICATION_ID, Notification.Type.Dowload)
        // Registered as not exported, so broadcasts from other apps do not reach the stop
        // receiver.
        ContextCompat.registerReceiver(this, stopReceiver, StopBroadcastReceiver.FILTER, ContextCompat.RECEIVER_NOT_EXPORTED)
        if (isDebug) {
            DebugLog.e("下载服务 onCreate  notificationId:$NOTIFICATION_ID")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val startCommand = super.onStartCommand(intent, flags, startId)
        // The `== true` comparison turns the null result from a null intent into false.
        isDebug = intent?.getBooleanExtra(DATA_IS_DEBUG, false) == true
        if (isDebug) {
            DebugLog.e("下载服务 onStartCommand  isDebug:$isDebug  flags:$startCommand")
        }
        return startCommand
    }

    override fun onBind(intent: Intent): IBinder? {
        // The base result is discarded, so every client receives this service's binder.
        super.onBind(intent)
        return binder
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(stopReceiver)
        // The count is read before the map is cleared so the log can report how many tasks were
        // cut off.
        val jobMapSize = jobMap.size
        jobMap.values.forEach { it.cancel() }
        jobMap.clear()
        // The scope is cancelled after the individual jobs, which also stops anything launched on
        // it but never stored in jobMap.
        coroutineScope.cancel()
        if (isDebug) {
            DebugLog.e("下载服务 onDestroy 中断任务:$jobMapSize")
        }
    }

    /**
     * Reads the free bytes on the external storage root through StatFs.
     */
    private fun availableBytes() = StatFs(Environment.getExternalStorageDirectory().absolutePath).availableBytes

    /**
     * Launches the download asynchronously and returns at once. Results arrive only through
     * downloadProgress, in order: Downloading events, then either one Success or one Failure.
     */
    private fun download(url: String, fileUri: Uri, tokens: Map<String, String>? = null, downloadProgress: (Progress) -> Unit) {
        val job = coroutineScope.launch {
            // The MIME type and name are resolved once from the Uri, fall back to "unknown", and
            // are repeated in every Downloading and Success event.
            val fileType: String = fileUri.mimeType(baseContext) ?: "unknown"
            val fileName: String = fileUri.name(baseContext) ?: "unknown"

            RxHttp.get(url)
                .toDownloadFlow(baseContext, fileUri, true)
                .onProgress {
                    downloadProgress(Progress.Downloading(url, it.currentSize, it.totalSize, fileType, fileName))
                }
                .catch {
                    if (isDebug) {
                        val messageBuilder = StringBuilder("下载文件失败")
                        messageBuilder.append("  url:$url")
                        messageBuilder.append("  fileName:$fileName")
                        DebugLog.checkInitialized()
                        // logs the message together with the failure cause
                        DebugLog.log(3, messageBuilder.toString(), it)
                    }
                    downloadProgress(Progress.Failure(url, it))
                }
                .collect { uri ->
                    downloadProgress(Progress.Success(url, fileType, fileName, uri))
                }
        }
        // Stored right after launch and keyed by URL, so cancelDownload can find it.
        jobMap[url] = job
    }

    private fun cancelDownload(url: String) {
        // An unknown URL is ignored.
        jobMap[url]?.cancel()
    }

    /**
     * Needs a current activity; the `!!` throws if there is none. Observers must subscribe to
     * LiveEventBus with the same URL string to get the events.
     */
    fun download(displayName: String, fileName: String, url: String) {
        val activity = GlobalActivity.getCurrentActivity()!!
        val permissionRequest = PermissionRequest(activity)
        permissionRequest.setPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        permissionRequest.setListener(object : PermissionListener {
            override fun onGranted(permissions: MutableList<String>, grantAll: Boolean) {
                // With a partial grant neither branch runs, so no event is posted for this URL.
                if (grantAll) {
                    // Creation may fail and return null. That case is reported as a Failure
                    // instead of starting a download.
                    val fileUri = baseContext.createFile(displayName, fileName)
                    if (fileUri != null) {
                        download(url = url, fileUri = fileUri) { progress ->
                            LiveEventBus.get<Progress>(url).post(progress)
                        }
                    } else {
                        if (isDebug) {
                            val messageBuilder = StringBuilder("下载文件失败 fielUri 创建失败")
                            messageBuilder.append(" url:$url")
                            messageBuilder.append("  displayName:$displayName")
                            messageBuilder.append(" fileName:$fileName")
                            DebugLog.e(messageBuilder.toString())
                        }
                        // The failure is wrapped in a DownloadException carrying the URL, so
                        // observers see the same Progress.Failure shape as a network error.
                        LiveEventBus.get<Progress>(url).post(Progress.Failure(url, DownloadException(url)))
                    }
                }
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                // The denied permissions travel inside the exception, so observers can tell a
                // denial from a download failure.
                LiveEventBus.get<Progress>(url).post(Progress.Failure(url, PermissionDeniedException(permissions)))
                if (isDebug) {
                    val messageBuilder = StringBuilder("下载文件失败")
                    messageBuilder.append(" 权限不足")
                    messageBuilder.append("  permissions:${permissions.joinToString(",")}")
                    messageBuilder.append(" url:$url")
                    messageBuilder.append("  displayName:$displayName")
                    messageBuilder.append(" fileName:$fileName")
                    DebugLog.e(messageBuilder.toString())
                }
            }

        })
    }

    /**
     * Follows the same permission, file creation and download steps as download, and is the one of
     * the two that the binder calls.
     */
    fun downloadExternalStorage(displayName: String, fileName: String, url: String) {
        val activity = GlobalActivity.getCurrentActivity()!!
        val permissionRequest = PermissionRequest(activity)
        permissionRequest.setPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        permissionRequest.setListener(object : PermissionListener {
            override fun onGranted(permissions: MutableList<String>, grantAll: Boolean) {
                if (grantAll) {
                    // The target Uri comes from the same createFile call with the display name and
                    // file name.
                    val fileUri = baseContext.createFile(displayName, fileName)
                    if (fileUri != null) {
                        download(url = url, fileUri = fileUri) { progress ->
                            LiveEventBus.get<Progress>(url).post(progress)
                        }
                    } else {
                        if (isDebug) {
                            val messageBuilder = StringBuilder("下载文件失败 fielUri 创建失败")
                            messageBuilder.append(" url:$url")
                            messageBuilder.append("  displayName:$displayName")
                            messageBuilder.append(" fileName:$fileName")
                            DebugLog.e(messageBuilder.toString())
                        }
                        LiveEventBus.get<Progress>(url).post(Progress.Failure(url, DownloadException(url)))
                    }
                }
            }

            override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                // The Failure is posted before the optional debug log, so observers hear of the
                // denial even when logging is off.
                LiveEventBus.get<Progress>(url).post(Progress.Failure(url, PermissionDeniedException(permissions)))
                if (isDebug) {
                    val messageBuilder = StringBuilder("下载文件失败")
                    messageBuilder.append(" 权限不足")
                    messageBuilder.append("  permissions:${permissions.joinToString(",")}")
                    messageBuilder.append(" url:$url")
                    messageBuilder.append("  displayName:$displayName")
                    messageBuilder.append(" fileName:$fileName")
                    DebugLog.e(messageBuilder.toString())
                }
            }

        })
    }


}
