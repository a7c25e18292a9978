// Stand-in for the JPush SDK (not served): an alias/tag/property result handed to JPushMessageReceiver.
package cn.jpush.android.api

class JPushMessage
