/*
 * Holds a bound SignalingService for the lifetime of the view model. The binding starts in init
 * with BIND_AUTO_CREATE and is released in onCleared. Outgoing chat messages are passed to the
 * service only while it is connected.
 */
package com.quatabex.tianshutong.ui.base

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quatabex.tianshutong.network.structure.response.ChatDataRes
import com.quatabex.tianshutong.network.structure.response.ChatMessageRes
import com.quatabex.tianshutong.service.SignalingService

class SharedViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * This is null until onServiceConnected runs and again after a disconnect. During those gaps
     * sendMessage drops messages without any error.
     */
    private var signalingService: SignalingService? = null

    // 消息LiveData
    private val _messages = MutableLiveData<ChatMessageRes>()
    val messages: LiveData<ChatMessageRes> = _messages

    // 连接状态LiveData
    private val _connectionStatus = MutableLiveData<Boolean>()
    val connectionStatus: LiveData<Boolean> = _connectionStatus

    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The cast expects the service to return a SignalingBinder, and any other binder
            // throws ClassCastException here.
            signalingService = (service as SignalingService.SignalingBinder).service
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            signalingService = null
        }
    }

    init {
        // 绑定SignalingService
        val intent = Intent(getApplication(), SignalingService::class.java)
        getApplication<Application>().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun sendMessage(message: ChatMessageRes) {
        // Passes the command converted to Int, the payload and ChatDataRes's serializer to the
        // service's send.
        signalingService?.send(message.cmd.toInt(), message.data, ChatDataRes.serializer())
    }

    override fun onCleared() {
        // This unbind matches the bind in init, so the service connection does not outlive the
        // view model.
        getApplication<Application>().unbindService(serviceConnection)
        super.onCleared()
    }
}
