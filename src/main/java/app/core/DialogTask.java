package app.core;

import android.view.View;

import app.config.DialogConfig;

import com.hjq.toast.j_2;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.FullScreenDialog;
import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.dialogs.PopNotification;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.dialogs.h;
import com.kongzue.dialogx.interfaces.BaseDialog;

import io.reactivex.rxjava3.internal.operators.observable.b8;
import io.reactivex.rxjava3.internal.operators.observable.l7;
import io.reactivex.rxjava3.internal.operators.observable.p1_2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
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

// Runs one of several deferred tasks; kind selects the task and target is its subject.
public final class DialogTask implements Runnable {
    public final int kind;
    public final Object target;

    public DialogTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int i2 = this.kind;
        Object obj = this.target;
        // Any kind without its own case, including 1, reaches default and is treated as a b8
        // target.
        switch (i2) {
            case 0: {
                // Samples this process's CPU usage through top and feeds each output line on
                String format = "top -p " + android.os.Process.myPid() + " -o %CPU";
                Dispatcher dispatcher = new Dispatcher((CpuStats) obj, 0);
                Process process = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufferedReader = null;
                // readLine blocks until top closes its output, so this run does not return while
                // top keeps printing.
                try {
                    process = Runtime.getRuntime().exec(format);
                    inputStreamReader = new InputStreamReader(process.getInputStream());
                    bufferedReader = new BufferedReader(inputStreamReader);
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        dispatcher.setUsage(readLine);
                    }
                } catch (Exception e) {
                    // On an Exception, everything opened so far is released and the failure is
                    // swallowed; close errors are ignored too.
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
                // Normal end: the stream ended, so all three were opened and none is null here.
                try {
                    inputStreamReader.close();
                    bufferedReader.close();
                    process.destroy();
                } catch (Throwable unused) {
                }
                return;
            }
            case 2:
                DialogHolder dialogHolder = (DialogHolder) obj;
                // 8 is View.GONE.
                if (dialogHolder.dialogImpl.a != null) {
                    dialogHolder.dialogImpl.a.setVisibility(8);
                }
                com.kongzue.dialogx.dialogs.d dVar = dialogHolder.dialogImpl;
                // K, when set, is preferred over b's current view tree observer; both fields are
                // cleared so a repeat run skips this step.
                if (dVar.d.L != null) {
                    if (dVar.d.K != null) {
                        CustomDialog.O(dVar.d.K, dVar.d.L);
                    } else if (dVar.b != null) {
                        CustomDialog.O(dVar.b.getViewTreeObserver(), dVar.d.L);
                    }
                    dVar.d.L = null;
                    dVar.d.K = null;
                }
                BaseDialog.f(dVar.d.k());
                return;
            case 3:
                FullScreenHolder fullScreenCallback = ((FullScreenDialog) obj).B;
                // Without a stored holder this case does nothing.
                if (fullScreenCallback != null) {
                    fullScreenCallback.dismiss(null);
                    return;
                }
                return;
            case 4:
                FullScreenHolder fullScreenHolder = (FullScreenHolder) obj;
                if (fullScreenHolder.rootLayout != null) {
                    fullScreenHolder.rootLayout.setVisibility(8);
                }
                BaseDialog.f(fullScreenHolder.dialog.k());
                return;
            case 5:
                InputHolder inputHolder = (InputHolder) obj;
                // Focus is requested before touch-mode focus is enabled and s is called; nothing
                // happens without an edit text.
                if (inputHolder.editHolder.editText != null) {
                    inputHolder.editHolder.editText.requestFocus();
                    inputHolder.editHolder.editText.setFocusableInTouchMode(true);
                    EditHolder editHolder = inputHolder.editHolder;
                    editHolder.dialog.s(editHolder.editText, true);
                    EditHolder editHolder2 = inputHolder.editHolder;
                    // Puts the caret after the last character, e.g. text of length 5 gives
                    // selection 5.
                    editHolder2.editText.setSelection(editHolder2.editText.getText().length());
                    DialogConfig dialogConfig = inputHolder.editHolder.dialog.K;
                    return;
                }
                return;
            case 6:
                EditHolder editHolder3 = (EditHolder) obj;
                if (editHolder3.rootLayout != null) {
                    editHolder3.rootLayout.setVisibility(8);
                }
                BaseDialog.f(editHolder3.dialog.k());
                return;
            case 7:
                // Here target is the case 8 task, whose own target is the MenuBinding; this
                // mirrors the K/L clearing in case 2.
                if (((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).J != null) {
                    if (((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).I != null) {
                        PopMenu.Q(((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).I, ((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).J);
                    } else if (((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).N() != null) {
                        PopMenu.Q(((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).N().getViewTreeObserver(), ((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).J);
                    }
                    ((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).J = null;
                    ((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).I = null;
                }
                BaseDialog.f(((PopMenu) ((MenuBinding) ((DialogTask) obj).target).menu).k());
                return;
            case 8:
                MenuBinding menuBinding = (MenuBinding) obj;
                // The listener is created once and reused on later runs.
                if (((PopMenu) menuBinding.menu).E == null) {
                    ((PopMenu) menuBinding.menu).E = new MenuListener(menuBinding);
                }
                ((PopMenu) menuBinding.menu).E.a(((PopMenu) menuBinding.menu).w);
                // Passes this task so case 7 can reach the MenuBinding through target after the
                // exit delay.
                BaseDialog.E(new DialogTask(this, 7), menuBinding.getExitDelay(null));
                return;
            case 9:
                NotificationHolder notificationCallback = ((PopNotification) obj).x;
                if (notificationCallback != null) {
                    notificationCallback.dismiss(null);
                    return;
                }
                return;
            case 10:
                ((NotificationHolder) ((DialogTask) obj).target).notification.K = true;
                ArrayList<PopNotification> list = PopNotification.L;
                if (list != null) {
                    // One unmarked entry stops the run; a null list does nothing.
                    for (PopNotification popNotification : list) {
                        if (!popNotification.K) {
                            return;
                        }
                    }
                    // Iterates a snapshot so changes to L during the calls do not disturb the
                    // loop.
                    for (PopNotification notification : new CopyOnWriteArrayList<PopNotification>(PopNotification.L)) {
                        BaseDialog.f(notification.k());
                    }
                }
                return;
            case 11:
                NotificationHolder notificationHolder = (NotificationHolder) obj;
                if (notificationHolder.notification.D == null) {
                    notificationHolder.notification.D = new Callback(notificationHolder, 4);
                }
                notificationHolder.notification.D.a(notificationHolder.notification.w);
                // Case 10 reaches the NotificationHolder through this task's target.
                BaseDialog.E(new DialogTask(this, 10), notificationHolder.getExitDelay(null));
                return;
            case 12:
                TipHolder tipCallback = ((PopTip) obj).x;
                if (tipCallback != null) {
                    tipCallback.dismiss(null);
                    return;
                }
                return;
            case 13:
                ((TipHolder) ((DialogTask) obj).target).tip.G = true;
                if (PopTip.H != null) {
                    CopyOnWriteArrayList copyOnWriteArrayList = new CopyOnWriteArrayList(PopTip.H);
                    Iterator it = copyOnWriteArrayList.iterator();
                    while (it.hasNext()) {
                        if (!((PopTip) it.next()).G) {
                            return;
                        }
                    }
                    Iterator it2 = copyOnWriteArrayList.iterator();
                    while (it2.hasNext()) {
                        BaseDialog.f(((PopTip) it2.next()).k());
                    }
                    return;
                }
                return;
            case 14:
                TipHolder tipHolder = (TipHolder) obj;
                if (tipHolder.tip.C == null) {
                    tipHolder.tip.C = new Callback(tipHolder, 5);
                }
                tipHolder.tip.C.a(tipHolder.tip.w);
                // Case 13 reaches the TipHolder through this task's target.
                BaseDialog.E(new DialogTask(this, 13), tipHolder.getExitDelay(null));
                return;
            case 15:
                j_2 toastHolder = (j_2) obj;
                if (((h) toastHolder.c).b != null) {
                    ((h) toastHolder.c).b.setVisibility(8);
                }
                Reference reference = ((h) toastHolder.c).j.D;
                // A null or cleared reference passes null to f.
                BaseDialog.f(reference != null ? (View) reference.get() : null);
                return;
            case 16:
                h handle = ((MenuHolder) obj).owner.b;
                // a() runs only when C is zero or more.
                if (handle.j.C > -1) {
                    handle.a();
                    return;
                }
                return;
            case 17:
                try {
                    ((p1_2) obj).a.onComplete();
                    return;
                } finally {
                    ((p1_2) obj).d.dispose();
                }
            case 18:
                ((l7) obj).c.dispose();
                return;
            default:
                ((b8) obj).f();
                return;
        }
    }
}
