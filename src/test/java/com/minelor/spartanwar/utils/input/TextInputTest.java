/*
 * Checks TextInput through the static editText field that every input shares: where it is placed,
 * how it looks, and how its edits and endings reach the engine. Inputs are built and shown through
 * offMain. Typing is simulated by appending to the shared field. The engine log must show the
 * begin, change and end calls in order.
 */
package com.minelor.spartanwar.utils.input;

import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.GameTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextInputTest extends GameTestBase {

    /**
     * With accepting false, an anonymous subclass answers false to every jniChangeCharacter call,
     * so each edit is refused. Every input starts with "ab" and the password style.
     */
    private static TextInput create(boolean accepting, int textColor) throws Exception {
        return offMain(() -> accepting
                ? new TextInput("name", "TextField", "Password", "ab", 0, 0, 100, 30, true, 0, 0, textColor)
                : new TextInput("name", "TextField", "Password", "ab", 0, 0, 100, 30, true, 0, 0, textColor) {
                    @Override
                    public boolean jniChangeCharacter(String chars, int start, int count) {
                        return false;
                    }
                });
    }

    private static void show(TextInput input) throws Exception {
        offMain(() -> {
            input.show();
            return null;
        });
    }

    @Test
    public void engineFieldShowsTakesEditsAndDoneEndsEditing() throws Exception {
        GameActivity activity = startGame();
        TextInput input = create(true, 0xFFFF0000);
        show(input);
        // The layout params are read in the same offMain block, right after the move and resize.
        RelativeLayout.LayoutParams params = offMain(() -> {
            input.setPos(30, 40);
            input.setSize(200, 50);
            return (RelativeLayout.LayoutParams) TextInput.editText.getLayoutParams();
        });
        assertSame(activity.getRootLayout(), TextInput.editText.getParent());
        assertEquals(View.VISIBLE, TextInput.editText.getVisibility());
        assertEquals(30, params.leftMargin);
        assertEquals(40, params.topMargin);
        assertEquals(200, params.width);
        assertEquals(50, params.height);
        assertEquals(0xFFFF0000, TextInput.editText.getCurrentTextColor());
        // The "Password" argument gives a text field with the password variation.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, TextInput.editText.getInputType());

        // One appended character changes the input's text and sends jniChangeCharacter then
        // jniDidChange.
        TextInput.editText.getText().append("c");
        assertEquals("abc", input.getText());
        // The new cursor position only shows after the main looper has run its pending tasks.
        input.setCursorPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, input.getCursorPosition());
        // Done on the keyboard hides the field. The log must run begin, change, did-change, end,
        // keyboard-hidden in that order.
        TextInput.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(View.INVISIBLE, TextInput.editText.getVisibility());
        assertTrue(afterGLThread().contains("jniBeginEditing\njniChangeCharacter c\njniDidChange\njniEndEditing\njniNotifyKeyboardHidden\n"));
    }

    @Test
    public void rejectedOrTooLongEditsAreUndoneAndBackOrHideEndEditing() throws Exception {
        startGame();
        TextInput rejecting = create(false, 0);
        show(rejecting);
        // Because the subclass refused the edit, it is undone and the field goes back to "ab".
        TextInput.editText.getText().append("c");
        assertEquals("ab", TextInput.editText.getText().toString());
        offMain(() -> {
            rejecting.hide();
            return null;
        });
        assertTrue(engineCalls().endsWith("jniEndEditing\njniNotifyKeyboardHidden\n"));

        TextInput limited = create(true, 0);
        limited.setMaxLength(3);
        show(limited);
        // "ab" plus "cd" makes four characters, one past the limit of 3, so the whole edit is
        // undone rather than cut. Adding only "c" makes exactly 3 and is kept.
        TextInput.editText.getText().append("cd");
        assertEquals("ab", limited.getText());
        assertEquals("ab", TextInput.editText.getText().toString());
        TextInput.editText.getText().append("c");
        assertEquals("abc", limited.getText());

        // A Back key-up sent pre-IME to the root layout ends editing in the same way as Done or
        // hide.
        GameActivity.instance.getRootLayout().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(TextInput.active);
        assertEquals(View.INVISIBLE, TextInput.editText.getVisibility());
        assertTrue(afterGLThread().endsWith("jniEndEditing\njniNotifyKeyboardHidden\n"));
    }
}
