package config

object ApiConfig {
    /** The system property tianshutong.baseUrl points the app at another server (the local one). */
    var baseUrl = System.getProperty("tianshutong.baseUrl") ?: "https://chat.example"
}
