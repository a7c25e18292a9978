package app.holder;

import android.view.ViewGroup;

import com.kongzue.dialogx.interfaces.DialogXAnimInterface;

/**
 * Stand-in for the shrinker's merged exit animation of PopNotification (kind 4, holder a
 * NotificationHolder) and PopTip (kind 5, holder a TipHolder): fades the box out over the exit delay.
 */
public final class Callback<D> extends DialogXAnimInterface<D> {
    public final Object holder;
    public final int kind;

    public Callback(Object holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void doExitAnim(D dialog, ViewGroup box) {
        box.animate().alpha(0f).setDuration(kind == 4 ? ((NotificationHolder) holder).getExitDelay(null) : ((TipHolder) holder).getExitDelay(null));
    }
}
