package app.menu;

import android.view.ViewTreeObserver;

import com.kongzue.dialogx.dialogs.PopMenu;

/**
 * Stand-in for PopMenu's dialog implementation (also its back-press target); menu is the PopMenu.
 * The served PopMenu keeps the observer and draw listener that follow its base view private, so they
 * are held here.
 */
public final class MenuBinding {
    public final Object menu;
    public ViewTreeObserver viewTreeObserver;
    public ViewTreeObserver.OnDrawListener drawListener;

    public MenuBinding(Object menu) {
        this.menu = menu;
    }

    /** The exit animation's length: PopMenu's override, else 150 ms (the menu's own value is protected). */
    public long getExitDelay(Object animation) {
        return PopMenu.overrideExitDuration >= 0 ? PopMenu.overrideExitDuration : 150;
    }
}
