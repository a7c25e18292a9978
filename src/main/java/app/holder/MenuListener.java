package app.holder;

import android.view.ViewGroup;

import app.menu.MenuBinding;

import com.kongzue.dialogx.dialogs.PopMenu;
import com.kongzue.dialogx.interfaces.DialogXAnimInterface;

/** Stand-in for PopMenu's default exit animation: fades the box out over the menu's exit delay. */
public final class MenuListener extends DialogXAnimInterface<PopMenu> {
    public final MenuBinding binding;

    public MenuListener(MenuBinding binding) {
        this.binding = binding;
    }

    @Override
    public void doExitAnim(PopMenu menu, ViewGroup box) {
        box.animate().alpha(0f).setDuration(binding.getExitDelay(null));
    }
}
