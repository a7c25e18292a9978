/*
 * Opens a floating window over this activity through EasyFloat, using a fixed video layout that
 * stays shown at all times, snaps to a horizontal edge and starts at the top-end corner. The
 * caller passes a tag that tells this window apart from others, and may pass a callback builder.
 * The default builder registers empty handlers for creation, show, hide, dismiss, touch and drag,
 * so by default no window event changes behavior.
 */
package com.quatabex.tianshutong.expand

import android.app.Activity
import android.view.Gravity
import com.quatabex.tianshutong.R
import com.lzf.easyfloat.EasyFloat
import com.lzf.easyfloat.anim.DefaultAnimator
import com.lzf.easyfloat.enums.ShowPattern
import com.lzf.easyfloat.enums.SidePattern
import com.lzf.easyfloat.interfaces.FloatCallbacks

/**
 * 打开悬浮窗口全局默认回调
 *
 * @param tag          悬浮窗口标记
 * @param builder      回调函数
 */
fun Activity.openFloatingWindow(
    tag: String,
    builder: (FloatCallbacks.Builder.() -> Unit) = {

        // 浮窗创建结果回调 ---------------------------------------------------
        createResult { isCreated, msg, view ->

            // 可以在此把 view 赋值给变量，以便后面操作

        }

        // 浮窗显示回调
        show {
        }

        // 浮窗隐藏回调
        hide {
        }

        // 浮窗关闭回调
        dismiss {
        }

        // 浮窗触摸事件回调
        touchEvent { view, motionEvent ->

        }

        // 浮窗拖动过程回调
        drag { view, motionEvent ->

        }

        // 浮窗拖动结束回调
        dragEnd {
        }
    }
) {

    // Every setting is applied to the builder before show(), the last call in the chain; the zero
    // offsets in setGravity place the window flush in its corner, and setFilter() with no
    // arguments excludes no pages.
    EasyFloat.with(this)
        // 设置浮窗xml布局文件，布局加载后不做额外处理
        .setLayout(R.layout.layout_float_video) {

        }
        // 设置浮窗显示类型：一直显示
        .setShowPattern(ShowPattern.ALL_TIME)
        // 设置吸附方式，详情参考SidePattern
        .setSidePattern(SidePattern.RESULT_HORIZONTAL)
        // 设置浮窗的标签，用于区分多个浮窗
        .setTag(tag)
        // 设置浮窗是否可拖动
        .setDragEnable(true)
        // 浮窗初始化时的显示重心Gravity，如：居左或居右等
        .setGravity(Gravity.TOP or Gravity.END,0,0)
        // 设置布局发生改变后的Gravity
        .setLayoutChangedGravity(Gravity.END)
        // 设置浮窗宽高是否铺满
        .setMatchParent(widthMatch = false, heightMatch = false)
        // 设置浮窗的出入动画
        .setAnimator(DefaultAnimator())
        // 设置不显示浮窗的页面，此处不过滤
        .setFilter()
        // 设置浮窗的监听
        .registerCallback(builder)
        // 显示浮窗
        .show()
}
