/*
 * Packs many small deferred jobs into one Runnable: the integer kind picks a branch in run, and
 * target is cast to whatever that branch expects. Most branches close a DialogX dialog by hiding
 * its root, unhooking a draw listener and pulling its view out of the parent. Menus, notifications
 * and tips close in pairs of kinds. The first kind starts the exit animation. It then posts a
 * second task, of the paired kind and holding the first task as its target, to the main handler
 * after the exit delay. Other kinds sample this process's CPU usage through top or finish RxJava
 * observers.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.hjq.toast.WaitDialogCloseTask;
import com.kongzue.dialogx.dialogs.CustomDialogImpl;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.dialogs.InputDialog;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.kongzue.dialogx.dialogs.WaitDialogImpl;
import com.kongzue.dialogx.util.InputInfo;

import io.reactivex.rxjava3.internal.operators.observable.DelayObserver;
import io.reactivex.rxjava3.internal.operators.observable.UnsubscribeObserver;
import io.reactivex.rxjava3.internal.operators.observable.b8;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.holder.Callback;
import app.holder.DialogHolder;
import app.holder.EditHolder;
import app.holder.FullScreenHolder;
import app.holder.InputHolder;
import app.holder.MenuHolder;
import app.holder.MenuListener;
import app.holder.NotificationHolder;
import app.holder.TipHolder;
import app.menu.MenuBinding;

import permission.MainHandler;

// Runs one of several deferred tasks; kind selects the task and target is its subject.
public final class DialogTask implements Runnable {
    /**
     * Selects the branch in run; kind 1 and any value without a case reach the default branch,
     * which treats target as b8.
     */
    public final int kind;
    /**
     * Cast to the type the kind needs; for kinds 7, 10 and 13 it is another DialogTask, whose own
     * target holds the real subject.
     */
    public final Object target;

    /**
     * Arguments come as target then kind, the reverse of the field order; the follow-up tasks
     * posted in run pass them the same way.
     */
    public DialogTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // No branch checks the target's type, so a target that does not match its kind fails with
        // a ClassCastException at the cast.
        switch (kind) {
            case 0: {
                // Samples this process's CPU usage through top and feeds each output line on
                String command = "top -p " + android.os.Process.myPid() + " -o %CPU";
                // Each line top prints, whatever its content, reaches setUsage unfiltered; the
                // Dispatcher is built from the CpuStats target and 0.
                Dispatcher dispatcher = new Dispatcher((CpuStats) target, 0);
                Process process = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                try {
                    process = Runtime.getRuntime().exec(command);
                    inputStreamReader = new InputStreamReader(process.getInputStream());
                    bufferedReader = new BufferedReader(inputStreamReader);
                    // The loop ends only when readLine returns null, that is once the output
                    // stream of top closes, so it holds the calling thread for as long as top
                    // keeps writing.
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        dispatcher.setUsage(line);
                    }
                } catch (Exception e) {
                    // Any Exception, including an IOException from exec or readLine, gets the same
                    // cleanup; the failure is then swallowed and run returns normally.
                    try {
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (process != null) {
                            process.destroy();
                        }
                    } catch (Throwable unused) {
                    }
                    return;
                } catch (Throwable th) {
                    // Errors that are not Exceptions are cleaned up in the same way but are
                    // rethrown to the caller.
                    try {
                        if (inputStreamReader != null) {
                            inputStreamReader.close();
                        }
                        if (bufferedReader != null) {
                            bufferedReader.close();
                        }
                        if (process != null) {
                            process.destroy();
                        }
                    } catch (Throwable unused) {
                    }
                    throw th;
                }
                // Reached only after readLine returned null, so exec and both readers succeeded
                // and none of the three is null; close failures are ignored.
                try {
                    inputStreamReader.close();
                    bufferedReader.close();
                    process.destroy();
                } catch (Throwable unused) {
                }
                return;
            }
            case 2:
                DialogHolder dialogHolder = (DialogHolder) target;
                // A null root is skipped, and the listener removal and the view removal below
                // still run.
                if (dialogHolder.dialogImpl.boxRoot != null) {
                    dialogHolder.dialogImpl.boxRoot.setVisibility(View.GONE);
                }
                CustomDialogImpl impl = dialogHolder.dialogImpl;
                // viewTreeObserver, when set, is preferred over boxCustom's current view tree
                // observer; both fields are cleared so a repeat run skips this step.
                if (impl.drawListener != null) {
                    if (impl.viewTreeObserver != null) {
                        impl.viewTreeObserver.removeOnDrawListener(impl.drawListener);
                    } else if (impl.boxCustom != null) {
                        impl.boxCustom.getViewTreeObserver().removeOnDrawListener(impl.drawListener);
                    }
                    impl.drawListener = null;
                    impl.viewTreeObserver = null;
                }
                dismiss(impl.dialog.getDialogView());
                return;
            case 3:
                // With a null impl the task does nothing; otherwise doDismiss runs with a null
                // argument.
                FullScreenDialog.DialogImpl fullScreenCallback = ((FullScreenDialog) target).getDialogImpl();
                if (fullScreenCallback != null) {
                    fullScreenCallback.doDismiss(null);
                    return;
                }
                return;
            case 4:
                FullScreenHolder fullScreenHolder = (FullScreenHolder) target;
                if (fullScreenHolder.rootLayout != null) {
                    fullScreenHolder.rootLayout.setVisibility(View.GONE);
                }
                dismiss(fullScreenHolder.dialog.getDialogView());
                return;
            case 5:
                InputHolder inputHolder = (InputHolder) target;
                // Focus is requested before touch-mode focus is enabled and the keyboard is shown;
                // nothing happens without an edit text.
                if (inputHolder.editHolder.editText != null) {
                    inputHolder.editHolder.editText.requestFocus();
                    inputHolder.editHolder.editText.setFocusableInTouchMode(true);
                    EditHolder editHolder = inputHolder.editHolder;
                    ((InputMethodManager) editHolder.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editHolder.editText, 0);
                    // Puts the caret after the last character; for example, a text of "abc" gives
                    // selection 3.
                    editHolder.editText.setSelection(editHolder.editText.getText().length());
                    // inputInfo is protected in MessageDialog; only InputDialog, the one that can set
                    // it, reads it out.
                    InputInfo dialogConfig = inputHolder.editHolder.dialog instanceof InputDialog ? ((InputDialog) inputHolder.editHolder.dialog).getInputInfo() : null;
                    return;
                }
                return;
            case 6:
                EditHolder editHolder = (EditHolder) target;
                if (editHolder.rootLayout != null) {
                    editHolder.rootLayout.setVisibility(View.GONE);
                }
                dismiss(editHolder.dialog.getDialogView());
                return;
            case 7:
                // Here target is the case 8 task, whose own target is the MenuBinding; this
                // mirrors the observer and draw-listener clearing in case 2.
                MenuBinding binding = (MenuBinding) ((DialogTask) target).target;
                if (binding.drawListener != null) {
                    if (binding.viewTreeObserver != null) {
                        binding.viewTreeObserver.removeOnDrawListener(binding.drawListener);
                    } else if (((PopMenu) binding.menu).getBaseView() != null) {
                        ((PopMenu) binding.menu).getBaseView().getViewTreeObserver().removeOnDrawListener(binding.drawListener);
                    }
                    binding.drawListener = null;
                    binding.viewTreeObserver = null;
                }
                dismiss(((PopMenu) binding.menu).getDialogView());
                return;
            case 8:
                MenuBinding menuBinding = (MenuBinding) target;
                // A MenuListener is installed only when no animation impl is set, so an impl that
                // is already present runs the exit animation instead.
                if (((PopMenu) menuBinding.menu).getDialogXAnimImpl() == null) {
                    ((PopMenu) menuBinding.menu).setDialogXAnimImpl(new MenuListener(menuBinding));
                }
                ((PopMenu) menuBinding.menu).getDialogXAnimImpl().doExitAnim((PopMenu) menuBinding.menu, (ViewGroup) ((PopMenu) menuBinding.menu).getDialogView());
                // Kind 7 runs after getExitDelay(null) milliseconds with this task as target, so
                // the menu view is removed only once the exit animation has had that long to play.
                MainHandler.handler.postDelayed(new DialogTask(this, 7), menuBinding.getExitDelay(null));
                return;
            case 9:
                PopNotification.DialogImpl notificationCallback = ((PopNotification) target).getDialogImpl();
                if (notificationCallback != null) {
                    notificationCallback.doDismiss(null);
                    return;
                }
                return;
            case 10:
                ((NotificationHolder) ((DialogTask) target).target).exitAnimEnded = true;
                ArrayList<NotificationHolder> list = NotificationHolder.shown;
                // Only the call that finds every shown holder finished goes on; for example, with
                // three shown, the first two to finish return at the check and the third removes
                // all three views.
                if (list != null) {
                    for (NotificationHolder popNotification : list) {
                        if (!popNotification.exitAnimEnded) {
                            return;
                        }
                    }
                    // Iterates a snapshot so changes to the list during the calls do not disturb the
                    // loop.
                    for (NotificationHolder notification : new CopyOnWriteArrayList<NotificationHolder>(NotificationHolder.shown)) {
                        dismiss(notification.notification.getDialogView());
                    }
                }
                return;
            case 11:
                NotificationHolder notificationHolder = (NotificationHolder) target;
                if (notificationHolder.notification.getDialogXAnimImpl() == null) {
                    // A Callback built from the holder and 4 is installed only when no animation
                    // impl exists.
                    notificationHolder.notification.setDialogXAnimImpl(new Callback<>(notificationHolder, 4));
                }
                notificationHolder.notification.getDialogXAnimImpl().doExitAnim(notificationHolder.notification, (ViewGroup) notificationHolder.notification.getDialogView());
                // Kind 10 runs after the holder's exit delay with this task as target.
                MainHandler.handler.postDelayed(new DialogTask(this, 10), notificationHolder.getExitDelay(null));
                return;
            case 12:
                PopTip.DialogImpl tipCallback = ((PopTip) target).getDialogImpl();
                if (tipCallback != null) {
                    tipCallback.doDismiss(null);
                    return;
                }
                return;
            case 13:
                ((TipHolder) ((DialogTask) target).target).exitAnimEnded = true;
                if (TipHolder.shown != null) {
                    // Both passes walk the same snapshot, so the check and the removal cover the
                    // same set of tips even if shown changes between them.
                    CopyOnWriteArrayList snapshot = new CopyOnWriteArrayList(TipHolder.shown);
                    Iterator it = snapshot.iterator();
                    while (it.hasNext()) {
                        if (!((TipHolder) it.next()).exitAnimEnded) {
                            return;
                        }
                    }
                    Iterator it2 = snapshot.iterator();
                    while (it2.hasNext()) {
                        dismiss(((TipHolder) it2.next()).tip.getDialogView());
                    }
                    return;
                }
                return;
            case 14:
                TipHolder tipHolder = (TipHolder) target;
                if (tipHolder.tip.getDialogXAnimImpl() == null) {
                    // A Callback built from the holder and 5 is installed only when no animation
                    // impl exists.
                    tipHolder.tip.setDialogXAnimImpl(new Callback<>(tipHolder, 5));
                }
                tipHolder.tip.getDialogXAnimImpl().doExitAnim(tipHolder.tip, (ViewGroup) tipHolder.tip.getDialogView());
                // Kind 13 runs after the holder's exit delay with this task as target.
                MainHandler.handler.postDelayed(new DialogTask(this, 13), tipHolder.getExitDelay(null));
                return;
            case 15:
                WaitDialogCloseTask closeTask = (WaitDialogCloseTask) target;
                // A null root is skipped, and the view is still removed.
                if (((WaitDialogImpl) closeTask.dialogImpl).boxRoot != null) {
                    ((WaitDialogImpl) closeTask.dialogImpl).boxRoot.setVisibility(View.GONE);
                }
                // WaitDialog keeps its own view reference private; getDialogView gives the same view,
                // or null once it is cleared, and null dismisses nothing.
                dismiss(((WaitDialogImpl) closeTask.dialogImpl).dialog.getDialogView());
                return;
            case 16:
                WaitDialogImpl handle = ((MenuHolder) target).owner.impl;
                // doDismiss() runs only when the shown type is zero or more; WaitDialog keeps it protected and
                // getType reads it from the wait dialog on screen (DialogX shows one at a time).
                if (WaitDialog.getType() > -1) {
                    handle.doDismiss();
                    return;
                }
                return;
            case 17:
                // onComplete runs first; the finally disposes the worker even if onComplete
                // throws, and that exception still propagates.
                try {
                    ((DelayObserver) target).downstream.onComplete();
                    return;
                } finally {
                    ((DelayObserver) target).worker.dispose();
                }
            // Disposes the upstream subscription held by the observer.
            case 18:
                ((UnsubscribeObserver) target).upstream.dispose();
                return;
            default:
                ((b8) target).runScheduled();
                return;
        }
    }

    // The served BaseDialog keeps dismiss(View) protected; in its default view mode it takes the
    // dialog view out of its parent, and the view's detach runs the dialog's own dismiss callbacks.
    private static void dismiss(View view) {
        // A null view, or one whose parent is null or not a ViewGroup, is left alone, so a second
        // call on a view already removed does nothing.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
