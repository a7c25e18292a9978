/*
 * Runs the agreement-acceptance flow and a one-time setup of app-wide libraries.
 * checkAgreementAccepted reads stored settings and either publishes false on agreementAccepted for
 * the UI to act on or emits toLogin. agreeToTermsAndPrivacyPolicy stores the acceptance first and
 * then emits toLogin, which MainActivity observes to start login. init configures global
 * singletons (crash handler, dialog, toast and notification helpers, event bus, RxHttp over
 * OkHttp, and Coil) and, through a per-instance flag, does nothing after its first call.
 */
package com.quatabex.tianshutong.ui.main

import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cache.CacheConfig
import cache.FileCacheFactory
import coil.Coil
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.decode.VideoFrameDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.request.CachePolicy
import coil.util.Logger
import com.quatabex.tianshutong.App
import com.quatabex.tianshutong.exception.GlobalExceptionHandler
import com.quatabex.tianshutong.network.interceptor.TokenHeaderInterceptor
import com.quatabex.tianshutong.notification.Notification
import com.quatabex.tianshutong.toast.Toast
import com.quatabex.tianshutong.ui.datasource.SettingsDataSource
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialogx.DialogX
import com.wukonganimation.action.ActionManager
import config.ApiConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.cache.CacheMode
import rxhttp.wrapper.converter.SerializationConverter
import rxhttp.wrapper.utils.LogUtil
import java.io.File
import java.util.concurrent.TimeUnit

class MainViewModel(private val settingsDataSource: SettingsDataSource) : ViewModel() {

    /**
     * Only ever set to false; an accepted agreement is reported through toLogin instead.
     */
    private val _agreementAccepted = MutableLiveData<Boolean>()
    val agreementAccepted: LiveData<Boolean> = _agreementAccepted

    /**
     * LiveData keeps its last value, so an observer that attaches after the emission still
     * receives it.
     */
    private val _toLogin = MutableLiveData<Unit>()
    val toLogin: LiveData<Unit> = _toLogin

    fun checkAgreementAccepted() {
        // viewModelScope runs on the main dispatcher, which allows assigning .value directly, and
        // is cancelled when the view model is cleared.
        viewModelScope.launch {
            val settings = settingsDataSource.getSettings()
            val accepted = settings.isAgreementAccepted
            if (!accepted) {
                _agreementAccepted.value = accepted
            } else {
                _toLogin.value = Unit
            }
        }
    }

    fun agreeToTermsAndPrivacyPolicy() {
        viewModelScope.launch {
            // Stored before emitting, so a later checkAgreementAccepted reads true and goes
            // straight to login.
            settingsDataSource.setAgreementAccepted(true)
            _toLogin.value = Unit
        }
    }

    /**
     * Per-instance flag; a new MainViewModel instance would run the whole setup again.
     */
    private var isInitialized: Boolean = false
    fun init() {
        if (isInitialized) return
        isInitialized = true
        // Replaces the process-wide default handler for every thread without its own handler.
        Thread.setDefaultUncaughtExceptionHandler(GlobalExceptionHandler())

        ActionManager.init(App.application)

        DialogX.init(App.application)
        DialogX.DEBUGMODE = false
        Toast.init(App.application)
        Notification.init(App.application)

        LiveEventBus.config()
            .setContext(App.application)
            .autoClear(true)
            .enableLogger(false)

        // Connecting may take 5 seconds and reading 20 seconds, while writing may take up to ten
        // minutes; every request passes through TokenHeaderInterceptor.
        val client = OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.MINUTES)
            .addInterceptor(TokenHeaderInterceptor())
            .build()

        // Subfolder of the internal cache directory, created on first use, that backs RxHttp's
        // request cache.
        val requestCache =
            File(App.application.cacheDir, HTTP_REQUEST_CACHE_PATH).apply {
                if (!exists()) mkdirs()
            }

        // A system property set before this call overrides the default base URL.
        ApiConfig.baseUrl = System.getProperty("tianshutong.baseUrl") ?: "https://chat.example"

        // RxHttp global settings: client, request cache, cache strategy, converter and logging
        val plugins = RxHttpPlugins.instance
        plugins.okClient = client
        plugins.cacheDir = FileCacheFactory(requestCache).cache
        val cacheConfig = CacheConfig()
        // With ONLY_NETWORK as the global mode, the cache directory and the 60000 ms (one minute)
        // validity matter only to requests that choose another cache mode.
        cacheConfig.cacheMode = CacheMode.ONLY_NETWORK
        cacheConfig.cacheValidTime = 60000L
        plugins.cacheConfig = cacheConfig
        // Unknown JSON keys are skipped, so extra response fields do not fail decoding.
        plugins.converter = SerializationConverter(
            Json {
                ignoreUnknownKeys = true
            },
            "application/json".toMediaTypeOrNull()
        )
        // These three settings keep RxHttp request logging off.
        LogUtil.isDebug = false
        LogUtil.isSegmentPrint = false
        LogUtil.indentSpaces = -1

        ImageLoader.Builder(App.application)
            .logger(object : Logger {
                // Level and log body are empty, so Coil's messages are discarded.
                override var level: Int = 0

                override fun log(
                    tag: String,
                    priority: Int,
                    message: String?,
                    throwable: Throwable?
                ) {
                }
            })
            .components {
                add(VideoFrameDecoder.Factory())
                // From API 29 the platform ImageDecoder decodes animated images; older devices
                // fall back to GifDecoder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    add(ImageDecoderDecoder.Factory())
                } else {
                    add(GifDecoder.Factory())
                }
                add(SvgDecoder.Factory())
            }
            .memoryCache {
                // Capped at a quarter of the app's available memory; weak references let evicted
                // bitmaps still be found while other code holds them.
                MemoryCache.Builder(App.application)
                    .weakReferencesEnabled(true)
                    .maxSizePercent(0.25)
                    .build()
            }
            .memoryCachePolicy(CachePolicy.ENABLED)
            .diskCache {
                DiskCache.Builder()
                    .apply {
                        // externalCacheDir may be null when external storage is unavailable, so
                        // the internal cache directory is used instead.
                        val cacheDirectory = App.application.externalCacheDir
                            ?: App.application.cacheDir
                        directory(cacheDirectory.resolve("image_cache"))
                    }
                    .maxSizePercent(0.2)
                    .cleanupDispatcher(Dispatchers.IO)
                    .build()
            }
            .diskCachePolicy(CachePolicy.ENABLED)
            .respectCacheHeaders(false)
            .build()
            .run {
                // Makes this loader Coil's global singleton; because respectCacheHeaders is false,
                // images are cached regardless of server cache headers.
                Coil.setImageLoader(this)
            }
    }

    companion object {
        /**
         * Http 网络框架缓存地址
         */
        const val HTTP_REQUEST_CACHE_PATH = "OkHttp"
    }
}
