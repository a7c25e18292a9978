package model;

/** The back-press target of a pop menu. */
public final class MenuHolder {
    public final Object menu;

    public MenuHolder(Object menu) {
        this.menu = menu;
    }
}
