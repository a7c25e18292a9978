/*
 * Binds a DialogX custom dialog's view to a typed ViewBinding. DialogX calls onBind with the raw
 * view, and this method first installs a back-press dispatcher on the dialog's root layout, then
 * passes the dialog and a reflectively created binding to the subclass's typed onBind. The binding
 * class is read from the subclass's generic superclass, so a subclass must extend this class
 * directly with a concrete VB.
 */
package com.quatabex.tianshutong.dialog

import android.view.View
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding
import app.core.Dispatcher
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.dialogs.CustomDialogImpl
import com.kongzue.dialogx.interfaces.OnBindView
import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class AbstractCustomDialogOnBindView<VB : ViewBinding>(@LayoutRes id: Int) : OnBindView<CustomDialog>(id) {
    abstract fun onBind(customDialog: CustomDialog, binding: VB);

    override fun onBind(dialog: CustomDialog, v: View) {
        // Back on the dialog asks its back-press listener, or else follows its cancelable setting.
        (dialog.dialogView as? DialogXBaseRelativeLayout)?.setOnBackPressedListener(Dispatcher(CustomDialogImpl(dialog), 11))
        onBind(dialog, inflateBinding(v));
    }

    @Suppress("UNCHECKED_CAST")
    private fun inferBindingClass(): Class<VB> {
        // 反射获取VB的类型
        val genericSuperclass = this::class.java.genericSuperclass as ParameterizedType
        val type: Type = genericSuperclass.actualTypeArguments[0]
        return type as Class<VB>
    }

    @Suppress("UNCHECKED_CAST")
    private fun inflateBinding(v: View): VB {
        // 反射获取VB实例
        val classVB: Class<VB> = inferBindingClass();
        // Invokes the static bind(View) method that generated ViewBinding classes provide, so the
        // receiver is null.
        return classVB.getMethod("bind", View::class.java).invoke(null, v) as VB;
    }

}
