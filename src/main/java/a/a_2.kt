package a

import android.content.Intent
import android.os.Parcelable

/** Typed Intent extra reads (API 33 and up). */
object a_2 {
    @JvmStatic
    fun <T : Parcelable> n(intent: Intent, name: String, clazz: Class<T>): T? = intent.getParcelableExtra(name, clazz)
}
