package com.elvishew.xlog.printer.file.naming

/**
 * Names log files by date; XLogConfig adds its suffix on top.
 */
open class c_2 : DateFileNameGenerator()
