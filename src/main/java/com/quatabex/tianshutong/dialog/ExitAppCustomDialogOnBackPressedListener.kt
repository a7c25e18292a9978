/*
 * Implements press-back-twice-to-exit for a dialog. A first press shows a prompt toast. A second
 * press within 2000 ms opens the home screen, and 1500 ms later it finishes the current activity's
 * affinity. Each listener instance keeps its own last-press time.
 */
package com.quatabex.tianshutong.dialog

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.quatabex.tianshutong.R
import com.quatabex.tianshutong.context.GlobalActivity
import com.quatabex.tianshutong.toast.Toast
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBackPressedListener
import resource.R_string

class ExitAppCustomDialogOnBackPressedListener : OnBackPressedListener<CustomDialog> {
    private var backPressedTime: Long = 0L;
    override fun onBackPressed(dialog: CustomDialog?): Boolean {
        val currentTime = System.currentTimeMillis();
        // Presses at 10000 and 11500 ms are 1500 apart, so the second one exits. A press at 12500
        // after one at 10000 only prompts again.
        if (currentTime - backPressedTime <= 2000) {
            // 第二次按下，关闭应用
            GlobalActivity.getCurrentActivity()?.let {
                val intent: Intent = Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                it.startActivity(intent);
            };
            Handler(Looper.getMainLooper()).postDelayed({
                GlobalActivity.getCurrentActivity()?.finishAffinity();
            }, 1500);
        } else {
            // 第一次按下，提示用户再次按下退出
            Toast.ordinary(R_string(R.string.toast_exit_prompt));
        }
        backPressedTime = currentTime;
        return false;
    }
}
