// Stand-in for the JPush SDK (not served): a command result handed to JPushMessageReceiver.
package cn.jpush.android.api

class CmdMessage
