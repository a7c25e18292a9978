package config

object ApiConfig {
    /** The system property tianshutong.baseUrl points the app at another server (the local one). */
    var baseUrl = System.getProperty("tianshutong.baseUrl") ?: "https://chat.example"

    /** The IM WebSocket: the system property tianshutong.wsUrl, else "im" on the base URL's host (http -> ws). */
    var wsUrl = System.getProperty("tianshutong.wsUrl") ?: ""
        get() = field.ifEmpty { baseUrl.replaceFirst("http", "ws").trimEnd('/') + "/im" }
}
