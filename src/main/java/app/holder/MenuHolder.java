package app.holder;

import com.kongzue.dialogx.dialogs.h;

/** Stand-in for the task WaitDialog's implementation runs after a tip was shown; owner.impl is that implementation. */
public final class MenuHolder {
    public final Owner owner;

    public MenuHolder(h impl) {
        this.owner = new Owner(impl);
    }

    /** The tip-showing task. */
    public static final class Owner {
        public final h impl;

        Owner(h impl) {
            this.impl = impl;
        }
    }
}
