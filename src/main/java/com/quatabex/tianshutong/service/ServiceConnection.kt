/*
 * Queues work for a bound service until it connects, then runs that work with the binder cast to
 * T. run executes at once when a binder is present and otherwise queues the callback.
 * onServiceConnected drains the queue in order on the main dispatcher, and a disconnect drops both
 * the binder and any queued work.
 */
package com.quatabex.tianshutong.service

import android.content.ComponentName
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ServiceConnection<T : IBinder> : android.content.ServiceConnection {
    private var binder: T? = null
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    private val pendingCallbacks = ArrayDeque<(T) -> Unit>()

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Because of type erasure the cast to T is not checked at runtime, so a wrong binder type
        // fails only when a callback uses it.
        @Suppress("UNCHECKED_CAST")
        binder = service as? T
        // 在协程中执行所有待处理的回调
        coroutineScope.launch {
            binder?.let { b ->
                while (pendingCallbacks.isNotEmpty()) {
                    pendingCallbacks.removeFirst()(b)
                }
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        binder = null
        pendingCallbacks.clear()
    }

    /**
     * 执行服务回调，服务未连接时先加入队列
     */
    fun run(run: (T) -> Unit) {
        binder?.let { run(it) } ?: pendingCallbacks.addLast(run)
    }

    /**
     * 同步执行服务回调，如果服务未连接则返回false
     */
    fun runNow(run: (T) -> Unit): Boolean {
        return binder?.let { b ->
            run(b)
            true
        } ?: false
    }
}
