package app.core;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.kongzue.dialogx.dialogs.PopTip;

import java.util.Arrays;

import app.holder.TipHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogTaskTest {

    @Test
    public void cpuSamplerEndsQuietlyWhenTopGivesNoReading() {
        // Under Robolectric myPid() is 0, and the host's procps top prints nothing without a
        // terminal ("failed tty get"; toybox top on a device prints the %CPU column), so the sampler
        // reads no line: it must return and leave the cores uncounted.
        CpuStats stats = new CpuStats();
        new DialogTask(stats, 0).run();
        assertEquals(0, stats.cores);
        assertEquals(0f, stats.usage, 0f);
    }

    @Test
    public void tipsAreRemovedOnlyOnceEveryTipHasEnded() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        TipHolder first = shown(parent);
        TipHolder second = shown(parent);
        TipHolder.shown = Arrays.asList(first, second);
        // Case 13 is reached through the case 14 task that ran the tip's exit animation.
        new DialogTask(new DialogTask(first, 14), 13).run();
        assertEquals(2, parent.getChildCount());
        new DialogTask(new DialogTask(second, 14), 13).run();
        assertEquals(0, parent.getChildCount());
        TipHolder.shown = null;
    }

    private static TipHolder shown(FrameLayout parent) {
        View view = new View(parent.getContext());
        parent.addView(view);
        return new TipHolder(new PopTip("tip") {
            @Override
            public View getDialogView() {
                return view;
            }
        });
    }
}
