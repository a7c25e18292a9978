// Stand-in for the JCore SDK (not served): keeps the calls the app makes.
package cn.jiguang.api

object JCoreInterface {
    @JvmStatic
    var debugMode = false
        private set

    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        debugMode = debug
    }
}
