package com.quatabex.tianshutong.ui.base

import android.app.Service
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.viewbinding.ViewBinding
import com.quatabex.tianshutong.service.ServiceConnection
import com.jeremyliao.liveeventbus.LiveEventBus
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.lang.reflect.ParameterizedType

/**
 * Inflates VB through its static inflate(LayoutInflater) and shows it. While the activity is
 * alive, a "tokenExpired" event sends the user to the login screen.
 */
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    @Suppress("UNCHECKED_CAST")
    val binding: VB by lazy {
        var cls: Class<*> = javaClass
        // Walks up to the BaseActivity<VB> declaration, so subclasses of subclasses work too.
        while (cls.superclass != BaseActivity::class.java) cls = cls.superclass
        val bindingClass = (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VB>
        bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
    }

    val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        LiveEventBus.get("tokenExpired", Unit::class.java).observe(this, BaseStateObserver(this, 0)::onChanged)
    }

    /**
     * Observes what is set from now on: a recreated screen is not handed the last navigation
     * again, which its restored back stack already holds.
     */
    fun <T> LiveData<T>.observeNew(observer: (T) -> Unit) {
        var stale = isInitialized
        observe(this@BaseActivity) { if (stale) stale = false else observer(it) }
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    /**
     * Opens the login screen as a new task, so Back cannot return to a signed-in screen.
     */
    fun setLoginExpired() {
        val intent = Intent().setClassName(this, "com.quatabex.tianshutong.ui.login.LoginActivity")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Binds the service for as long as this activity lives; the returned connection runs
     * callbacks once the binder of binderClass arrives.
     */
    fun <T : IBinder> bindService(serviceClass: Class<out Service>, binderClass: Class<T>): ServiceConnection<T> {
        val connection = ServiceConnection<T>()
        bindService(Intent(this, serviceClass), connection, BIND_AUTO_CREATE)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = unbindService(connection)
        })
        return connection
    }

    companion object {
        @JvmStatic
        fun onTokenExpired(activity: BaseActivity<*>, unit: Unit) = activity.setLoginExpired()
    }
}
