package logging

/**
 * Formats a line by its config (level filter, interceptors, formatter, thread info, border) and
 * hands it to the output.
 */
class Logger {
    var config: LogConfig = LogConfigBuilder().build()
    var output: LogOutput = { _, _, _, _ -> }

    fun log(level: Int, msg: String, t: Throwable?) {
        val config = config
        if (level < config.minLevel) return
        if (config.interceptors?.any { !it(level, msg) } == true) return
        var text = config.customFormatter?.invoke(level, msg) ?: msg
        if (config.showThreadInfo) text = "[${Thread.currentThread().name}] $text"
        if (config.showBorder) text = "┌────\n│ ${text.replace("\n", "\n│ ")}\n└────"
        output(level, config.tag, text, t)
    }
}
