package backpress;

/** Back-press handler of a dialog's root view; true means the press was consumed. */
public interface BackPressedListener {
    boolean onBackPressed();
}
