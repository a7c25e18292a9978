// Stand-in for the Aliyun RTC SDK's channel event listener (com.alivc.rtc, not served).
package com.alivc.rtc

abstract class AliRtcEngineEventListener {
    open fun onJoinChannelResult(result: Int, channel: String?, uid: String, elapsed: Int) {}

    open fun onLeaveChannelResult(result: Int, stats: AliRtcEngine.AliRtcStats) {}
}
