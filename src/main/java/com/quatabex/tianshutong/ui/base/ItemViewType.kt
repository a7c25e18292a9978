/*
 * Distinct view-type numbers reported by header, data and footer rows.
 */
package com.quatabex.tianshutong.ui.base

enum class ItemViewType(val type: Int) {
    Header(0),
    Data(1),
    Footer(2),
}
