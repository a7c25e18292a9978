package app.holder;

import com.kongzue.dialogx.dialogs.WaitDialogImpl;

/** Stand-in for the task WaitDialog's implementation runs after a tip was shown; owner.impl is that implementation. */
public final class MenuHolder {
    public final Owner owner;

    public MenuHolder(WaitDialogImpl impl) {
        this.owner = new Owner(impl);
    }

    /** The tip-showing task. */
    public static final class Owner {
        public final WaitDialogImpl impl;

        Owner(WaitDialogImpl impl) {
            this.impl = impl;
        }
    }
}
