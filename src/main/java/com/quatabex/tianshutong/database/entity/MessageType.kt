/*
 * Lists message kinds, each paired with a fixed integer code, with every category taking its own
 * numeric range, such as 0–4 for content, 100–109 for one-to-one call signalling and 200–211 for
 * group call signalling.
 */
package com.quatabex.tianshutong.database.entity

/**
 * Lookups go by value, not ordinal, so reordering or inserting constants leaves existing codes
 * unchanged.
 */
enum class MessageType(val value: Int) {
    // 消息类
    TEXT(0),
    IMAGE(1),
    FILE(2),
    AUDIO(3),
    VIDEO(4),

    // 控制类
    RECALL(10),
    READED(11),
    RECEIPT(12),

    // 提示类
    TIP_TIME(20),
    TIP_TEXT(21),
    RELATION_APPLY(22),

    // 载入动画消息
    LOADING(30),

    // 动作类
    ACT_RT_VOICE(40),
    ACT_RT_VIDEO(41),

    // 系统通知类
    USER_BANNED(50),
    GROUP_BANNED(51),
    GROUP_UNBAN(52),
    SYSTEM_MESSAGE(53),
    USER_UNREG(54),

    // WebRTC 单聊信令类
    RTC_SETUP_VOICE(100),
    RTC_SETUP_VIDEO(101),
    RTC_ACCEPT(102),
    RTC_REJECT(103),
    RTC_CANCEL(104),
    RTC_FAILED(105),
    RTC_HANDUP(106),
    RTC_OFFER(107),
    RTC_ANSWER(108),
    RTC_CANDIDATE(109),

    // WebRTC 群聊信令类
    RTC_GROUP_SETUP(200),
    /**
     * Group signalling codes mirror the one-to-one set offset by 100.
     */
    RTC_GROUP_ACCEPT(201),
    RTC_GROUP_REJECT(202),
    RTC_GROUP_FAILED(203),
    RTC_GROUP_CANCEL(204),
    RTC_GROUP_QUIT(205),
    RTC_GROUP_INVITE(206),
    RTC_GROUP_JOIN(207),
    RTC_GROUP_OFFER(208),
    RTC_GROUP_ANSWER(209),
    RTC_GROUP_CANDIDATE(210),
    RTC_GROUP_DEVICE(211),
}
