/*
 * Exercises the app-update download end to end under Robolectric. A version check against the stub
 * server yields a download URL, the service is created and bound directly, and every Progress
 * posted under that URL through LiveEventBus is gathered into the shared events list. Downloaded
 * bytes land in MediaStoreProvider, whose rows and backing files the tests inspect afterwards. The
 * download runs off the main thread while its events arrive on it, so idleFor alternates real
 * sleeps with advancing the paused main looper. The local server is stopped after each test.
 */
package com.quatabex.tianshutong.service.dowload

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import java.time.Duration
import androidx.fragment.app.FragmentActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quatabex.tianshutong.network.LocalServer
import com.quatabex.tianshutong.network.api.AppVersionNetworkDataSource
import com.quatabex.tianshutong.receiver.StopBroadcastReceiver
import com.quatabex.tianshutong.ui.repository.AppRepostory
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Buffer
import okio.ForwardingSource
import okio.buffer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import rxhttp.RxHttpPlugins
import stubserver.ChatServer

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own LocalServer, and
     * stop() shuts it down afterwards.
     */
    private val local = LocalServer()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Registers the in-memory provider under the MediaStore authority, so content resolver calls
     * from the service and from the test both reach it.
     */
    private val media = Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
    /**
     * Every Progress posted for the download URL, in arrival order, appended by the observer that
     * download() registers.
     */
    private val events = mutableListOf<Progress>()

    @After
    fun stop() = local.stop()

    /**
     * runBlocking is needed because checkAppVersion suspends. The stub server's version is set
     * first, so the answer depends only on the number given here.
     */
    private fun checkVersion(version: Int) = runBlocking {
        ChatServer.setAppVersion(version)
        AppRepostory(AppVersionNetworkDataSource()).checkAppVersion()
    }

    /** The offered update, asked for through the binder ChatActivity binds (its screen is up, storage allowed). */
    private fun download(version: Int): Pair<DownloadService, String> {
        // Either !! fails the test when no update or no Android link is offered.
        val url = checkVersion(version)!!.androidAppDownloadUrl!!
        // Mounted storage, the granted permissions and a resumed activity stand for the conditions
        // the doc comment names: the screen is up and storage is allowed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        // Calling onBind directly hands the test the binder without going through bindService and
        // a ServiceConnection.
        val binder = service.onBind(Intent(app, DownloadService::class.java)) as DownloadService.DownloadBinder
        // The observer is registered before the download starts. observeForever needs no lifecycle
        // owner, so events keep arriving with no activity observing.
        LiveEventBus.get(url, Progress::class.java).observeForever { events += it }
        binder.downloadExternalStorage(Environment.DIRECTORY_DOWNLOADS, "tianshutong-$version.apk", url)
        return service to url
    }

    /**
     * Polls until done() holds or the time is up. Each round sleeps 20 ms of wall time and
     * advances the main looper by 20 ms. With the default done, it always runs the full time:
     * idleFor(1_500) makes about 75 rounds.
     */
    private fun idleFor(millis: Long, done: () -> Boolean = { false }) {
        val deadline = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    @Test
    fun newerVersionIsDownloadedIntoDownloadsWithProgress() {
        // A file of the same name in another folder is left alone.
        val picture = app.contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put("_display_name", "tianshutong-107.apk"); put("relative_path", "Pictures") })!!
        // The picture row was inserted first and took id 1, so the download's row gets id 2.
        val (service, url) = download(107)
        // The service must already be in the foreground on that channel before any idling happens.
        assertEquals("DownloadChannel", shadowOf(service).lastForegroundNotification.channelId)
        idleFor(10_000) { events.lastOrNull() is Progress.Success }

        // If the download ended any other way, the failure message shows the last event.
        val done = events.last().let { it as? Progress.Success ?: throw AssertionError(it.toString()) }
        // The event just before Success must be a final Downloading at 100 percent.
        assertEquals(100, (events[events.size - 2] as Progress.Downloading).percent())
        val id = ContentUris.parseId(done.uri)
        val row = media.rows.getValue(id)
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI.toString(), row.getAsString("collection"))
        // The provider stores relative paths with a trailing slash, so DIRECTORY_DOWNLOADS
        // ("Download") reads back as "Download/".
        assertEquals("tianshutong-107.apk" to "Download/", row.getAsString("_display_name") to row.getAsString("relative_path"))
        // The same-named row under Pictures is still empty, so the service wrote to a new row
        // instead of reusing that one.
        assertEquals(0L, media.file(ContentUris.parseId(picture)).length())
        // Fetching the URL a second time gives the expected bytes to compare against the stored
        // file.
        val apk = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body!!.bytes()
        assertArrayEquals(apk, media.file(id).readBytes())
    }

    @Test
    fun olderVersionIsNotOffered() {
        // An offer of 105 is not newer, so checkAppVersion returns null.
        assertNull(checkVersion(105))
    }

    @Test
    fun stopBroadcastEndsTheDownload() {
        // Wraps every response body so that each read sleeps 40 ms and returns at most 4096 bytes.
        // A 400 KiB file then needs at least 100 reads, about 4 s, which leaves time to stop the
        // download partway.
        RxHttpPlugins.instance.okClient = RxHttpPlugins.instance.okClient.newBuilder().addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            val body = response.body!!
            val slow = object : ForwardingSource(body.source()) {
                override fun read(sink: Buffer, byteCount: Long) = Thread.sleep(40).let { super.read(sink, minOf(byteCount, 4096)) }
            }.buffer()
            response.newBuilder().body(object : ResponseBody() {
                override fun contentType() = body.contentType()
                // The original content length is kept, so totals are still known while the body is
                // slowed.
                override fun contentLength() = body.contentLength()
                override fun source() = slow
            }).build()
        }.build()
        val (service, _) = download(108)
        idleFor(10_000) { events.isNotEmpty() }
        // The first event must be a Downloading event. Its totalSize is the full length the
        // partial file is compared with.
        val total = (events.first() as Progress.Downloading).totalSize

        // setPackage makes the broadcast explicit to the app's own package.
        app.sendBroadcast(Intent(StopBroadcastReceiver.ACTION).setPackage(app.packageName))
        idleFor(1_500)
        assertTrue(events.none { it is Progress.Success })
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertNull(shadowOf(service).lastForegroundNotification)
        // This test inserts only one row, the download, so that row has id 1.
        val written = media.file(1).length()
        assertTrue(written < total)
        // Idling another 500 ms without the length changing shows that writing really stopped.
        idleFor(500)
        assertEquals(written, media.file(1).length())
    }
}
