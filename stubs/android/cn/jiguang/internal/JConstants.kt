// Stand-in for the JCore SDK (not served): the log switch the app sets.
package cn.jiguang.internal

object JConstants {
    @JvmField
    var CMD_TO_PRINT_ALL_LOG = false
}
