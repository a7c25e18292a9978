package backpress;

import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout;

/** Back-press handler of a dialog's root view; true means the press was consumed. */
public interface BackPressedListener extends DialogXBaseRelativeLayout.PrivateBackPressedListener {
    boolean onBackPressed();
}
