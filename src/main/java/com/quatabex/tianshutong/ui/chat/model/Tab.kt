/*
 * Pairs a string resource title with a drawable icon resource.
 */
package com.quatabex.tianshutong.ui.chat.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class Tab(@StringRes val titleId: Int, @DrawableRes val iconId: Int)
