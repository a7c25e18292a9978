/*
 * Checks Dispatcher.onBackPressed for four dialog types, each chosen by a kind number: 12 for a
 * message dialog in EditHolder, 10 for a bottom dialog, 14 for a pop menu, 11 for a custom dialog.
 * Each dialog overrides dismiss to bump the shared closed counter, whose running total shows which
 * presses closed a dialog.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.kongzue.dialogx.dialogs.BottomDialog;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.dialogs.CustomDialogImpl;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.dialogs.PopMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.holder.EditHolder;
import app.menu.MenuBinding;
import dialoghelper.DialogHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DispatcherBackPressTest {
    private int closed;

    @Test
    public void backPressClosesCancelableDialogsOrAsksTheListener() {
        MessageDialog message = new MessageDialog("title", "text") {
            @Override
            public void dismiss() {
                closed++;
            }
        };
        message.setCancelable(false);
        // Not cancelable: nothing closes, yet the press still returns true as handled.
        assertTrue(new Dispatcher(new EditHolder(message), 12).onBackPressed());
        assertEquals(0, closed);
        message.setCancelable(true);
        new Dispatcher(new EditHolder(message), 12).onBackPressed();
        assertEquals(1, closed);

        BottomDialog bottom = new BottomDialog("title", "text") {
            @Override
            public void dismiss() {
                closed++;
            }
        };
        bottom.setCancelable(true);
        new Dispatcher(new DialogHolder(bottom), 10).onBackPressed();
        assertEquals(2, closed);

        PopMenu menu = new PopMenu(new CharSequence[]{"item"}) {
            @Override
            public void dismiss() {
                closed++;
            }
        };
        // No setCancelable call here: with its default settings the menu closes on back.
        new Dispatcher(new MenuBinding(menu), 14).onBackPressed();
        assertEquals(3, closed);

        CustomDialog custom = new CustomDialog() {
            @Override
            public void dismiss() {
                closed++;
            }
        };
        // The same dispatcher serves every press, so the cancelable flag and listener are read at
        // press time, not when it is built.
        Dispatcher customBack = new Dispatcher(new CustomDialogImpl(custom), 11);
        custom.setCancelable(false);
        customBack.onBackPressed();
        assertEquals(3, closed);
        custom.setCancelable(true);
        customBack.onBackPressed();
        assertEquals(4, closed);
        // A listener decides alone, whatever the cancelable setting.
        List<Object> asked = new ArrayList<>();
        // asked.add returns true, so && false makes the listener answer false: the dialog stays
        // open though it is cancelable.
        custom.setOnBackPressedListener(dialog -> asked.add(dialog) && false);
        assertTrue(customBack.onBackPressed());
        assertEquals(Collections.singletonList(custom), asked);
        assertEquals(4, closed);
        custom.setCancelable(false);
        // Not cancelable, yet a listener answering true closes the dialog.
        custom.setOnBackPressedListener(dialog -> true);
        customBack.onBackPressed();
        assertEquals(5, closed);
    }
}
