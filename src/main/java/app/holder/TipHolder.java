package app.holder;

import com.kongzue.dialogx.dialogs.PopTip;

import java.util.List;

/**
 * Stand-in for PopTip's dialog implementation. The served PopTip keeps its list of shown tips and
 * their exit marks protected, so they are held here.
 */
public final class TipHolder {
    public static List<TipHolder> shown;

    public final PopTip tip;
    /** Set once the exit animation has ended. */
    public boolean exitAnimEnded;

    public TipHolder(PopTip tip) {
        this.tip = tip;
    }

    /** The exit animation's length: the tip's own, else the class override, else 300 ms. */
    public long getExitDelay(Object animation) {
        return tip.getExitAnimDuration() != -1 ? tip.getExitAnimDuration() : PopTip.overrideExitDuration >= 0 ? PopTip.overrideExitDuration : 300;
    }
}
