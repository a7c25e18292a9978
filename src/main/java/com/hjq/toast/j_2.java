package com.hjq.toast;

/** WaitDialog's close task under the shrinker's name; c is the dialog implementation it closes (a dialogx h). */
public final class j_2 {
    public final Object c;

    public j_2(Object c) {
        this.c = c;
    }
}
