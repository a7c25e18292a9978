package app.holder;

/** Stand-in for the task a message dialog's implementation posts to focus its input once shown. */
public final class InputHolder {
    public final EditHolder editHolder;

    public InputHolder(EditHolder editHolder) {
        this.editHolder = editHolder;
    }
}
