/*
 * Puts one shared Android EditText over the game screen and relays its edits to native code, which
 * runs on the GL view's event queue. The constructor configures the field on the UI thread and
 * marks the instance ready. show() then waits for that, makes the field visible, raises the
 * keyboard, calls jniBeginEditing and attaches the listeners. Each keystroke is checked by
 * jniChangeCharacter and confirmed by jniDidChange, and the calling thread blocks on a
 * lock-and-flag handshake for each cross-thread call. Editing ends through hide(), the Done
 * action, Enter on a single-line field or the IME back key, each of which ends with jniEndEditing
 * and jniNotifyKeyboardHidden.
 */
package com.minelor.spartanwar.utils.input;

import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minelor.spartanwar.GameActivity;
import com.minelor.spartanwar.utils.resources.ResourceUtils;
import com.minelor.spartanwar.utils.system.Logger;
import com.minelor.spartanwar.utils.system.SystemInfo;
import com.minelor.spartanwar.utils.view.SoftInputHandler;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the watcher, the focus, key and editor-action listener, and the IME back handler for the
 * static editText while it is active.
 */
public class TextInput
  implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, TextView.OnEditorActionListener, SoftInputHandler {
    /**
     * Set only by initialize() and cleared by cleanup(), so copyStr needs initialize() to have run
     * first.
     */
    private static ClipboardManager clipboardManager = null;
    public static InputMethodManager inputMethodManager = null;
    public static Timer timer = null;
    public static TimerTask timerTask = null;
    /**
     * Static, so every instance drives the same widget; configure() creates it once and later
     * calls only resize it.
     */
    public static EditText editText = null;
    /**
     * Static, and true only between the end of show() and detachListeners(); every listener
     * callback does nothing while it is false.
     */
    public static boolean active = false;
    /**
     * Set under this instance's monitor once configure() has finished, and show() waits on that
     * monitor until it is set.
     */
    volatile boolean ready = false;
    private String inputName = null;
    private boolean multiline = false;
    private int cursorPosition = 0;
    /**
     * Flag for the wait loops around calls queued on the GL thread; the loops re-check it, so a
     * notify that comes before the wait is not lost.
     */
    volatile boolean callbackDone = false;
    volatile boolean uiDone = false;
    private volatile boolean keyboardBusy = false;
    boolean sizeApplied = false;
    boolean editable = true;
    /**
     * A value of 0 or less means no limit, because syncEditable checks it only when it is
     * positive.
     */
    private int maxLength = 0;
    /**
     * Last accepted text, which restoreText puts back when a change is refused.
     */
    private volatile String text = "";
    /**
     * Set while restoreText rewrites the field, so the watcher callbacks that rewrite fires are
     * not sent to native code.
     */
    private boolean ignoreChanges = false;
    String changeLock = "";
    /**
     * Native verdict on the current edit: onTextChanged writes it through changeCharacter and
     * afterTextChanged reads it.
     */
    volatile boolean changeAccepted = false;
    String showLock = "";
    String hideLock = "";
    String positionLock = "";

    public TextInput(final String inputName, final String viewType, final String inputTypeName, final String text, final int x, final int y, final int width, final int height, final boolean editable, final int maxLength, final int cursorPosition, final int textColor) {
        ready = false;

        // A previous input is still on screen: give it time to go away first
        if ((editText != null) && (editText.getVisibility() != View.INVISIBLE)) {
            // Waits 1000 ms on the main handler before reconfiguring, then sets ready and notifies
            // exactly as the immediate path below does.
            GameActivity.mainHandler.postDelayed(new Runnable() {
                public void run() {
                    synchronized (TextInput.this) {
                        TextInput.active = false;
                        TextInput.this.configure(inputName, viewType, inputTypeName, text, x, y, width, height, editable, maxLength, cursorPosition, textColor);
                        TextInput.this.ready = true;
                        TextInput.this.notify();
                    }
                }
            }, 1000L);
            return;
        }

        GameActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                synchronized (TextInput.this) {
                    TextInput.active = false;
                    TextInput.this.configure(inputName, viewType, inputTypeName, text, x, y, width, height, editable, maxLength, cursorPosition, textColor);
                    TextInput.this.ready = true;
                    TextInput.this.notify();
                }
            }
        });
    }

    /**
     * Encodes to UTF-8 and decodes back, so the result is the UTF-16 char count of the string, not
     * its byte count; for example "é" gives 1. Returns 0 if UTF-8 is not available.
     */
    private int utf8Length(String s) {
        int len = 0;
        try {
            Charset cs = Charset.forName("UTF-8");
            ByteBuffer byteBuf = ByteBuffer.wrap(s.getBytes("UTF-8"));
            len = cs.decode(byteBuf).length();
        } catch (UnsupportedEncodingException e) {
            Logger.logError("TextInput", e);
        }
        return len;
    }

    static native void releaseJNI();

    /**
     * Callers reach this from afterTextChanged, so this.text still holds the text captured by
     * beforeTextChanged and the field reverts to how it was before the edit.
     */
    private void restoreText(Editable editableText) {
        this.ignoreChanges = true;
        editableText.clear();
        editableText.append(this.text);
        this.ignoreChanges = false;
    }

    /**
     * Queues releaseJNI on the GL thread, then cancels the timer, removes the widget and drops
     * both managers, so initialize() must run again before the next input is shown.
     */
    public static void cleanup() {
        GameActivity.instance.glView.queueEvent(new Runnable() {
            public void run() {
                TextInput.releaseJNI();
            }
        });

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        if (editText != null) {
            GameActivity.instance.getRootLayout().removeView(editText);
            editText = null;
        }
        inputMethodManager = null;
        clipboardManager = null;
    }

    public static void copyStr(String text)
    {
        clipboardManager.setText(text);
    }

    /**
     * Runs on the UI thread from the Done action or hideKeyboard: it queues the native
     * end-of-editing calls on the GL thread, detaches the listeners and blocks until the GL
     * runnable reports that it is done.
     */
    private void finishEditing() {
        removeImeBackListener();
        this.keyboardBusy = true;
        this.callbackDone = false;
        GameActivity.instance.glView.queueEvent(new Runnable() {
            public void run() {
                synchronized (TextInput.this.hideLock) {
                    TextInput.this.jniEndEditing();
                    TextInput.this.jniNotifyKeyboardHidden();
                    TextInput.this.callbackDone = true;
                    TextInput.this.hideLock.notify();
                }
            }
        });
        // The listeners are detached while hideLock is held, so the GL runnable cannot signal
        // completion until this thread is waiting.
        synchronized (this.hideLock) {
            detachListeners();
            while (!this.callbackDone) {
                try {
                    this.hideLock.wait();
                } catch (InterruptedException e) {
                    Logger.logError("TextInput", e);
                }
            }
        }
    }

    private void addListeners() {
        editText.setOnFocusChangeListener(this);
        editText.setOnKeyListener(this);
        editText.setOnEditorActionListener(this);
        editText.addTextChangedListener(this);
    }

    private void removeImeBackListener() {
        GameActivity.instance.getRootLayout().setImeBackKeyListener(null);
    }

    /**
     * Keeps the widget disabled and without listeners, so the setText here is not sent to native
     * code; show() enables the field later.
     */
    final void configure(String inputName, String type, String inputTypeName, String text, final int x, final int y, int width, int height, boolean editable, int maxLength, int cursorPosition, int textColor) {
        ViewGroup.LayoutParams layoutParams;
        float density;
        this.inputName = inputName;
        this.editable = editable;

        if (type.equals("TextView")) {
            this.multiline = true;
        }
        density = SystemInfo.getDensity();
        // Height is a fraction of the density, truncated toward zero; for example, a density value
        // of 320 gives 45 for a single line and 80 for multiline.
        height = (int)((this.multiline ? 0.25F : 0.14285715F) * density);

        // A new widget is hidden, sized to the full screen width, given a Done action and kept
        // from switching to fullscreen extract mode; a reused widget only gets its height updated.
        if (editText == null) {
            editText = new EditText(GameActivity.instance);
            editText.setVisibility(View.INVISIBLE);
            editText.setPadding(2, 0, 2, 0);
            editText.setGravity(Gravity.TOP | Gravity.LEFT);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SystemInfo.getScreenWidth(), height);
            GameActivity.instance.getRootLayout().addView(editText, params);
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            editText.setBackgroundResource(ResourceUtils.getDrawableId("edit_text_shape"));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0F);
        } else {
            layoutParams = editText.getLayoutParams();
            layoutParams.height = height;
            editText.setLayoutParams(layoutParams);
        }
        editText.setEnabled(false);
        editText.setText(text);
        this.text = text;
        applyInputType(inputTypeName);
        applyTextColor(textColor);
    }

    /**
     * Resets the static active flag first, so no watcher callback fired while the widget is
     * cleared or hidden reaches native code.
     */
    final void detachListeners() {
        active = false;
        editText.clearFocus();
        editText.setEnabled(false);
        editText.setOnFocusChangeListener(null);
        editText.setOnKeyListener(null);
        editText.setOnEditorActionListener(null);
        editText.removeTextChangedListener(this);
        editText.setVisibility(View.INVISIBLE);
    }

    /**
     * A null, empty or unknown name gives plain text, and "NamePhonePad" also keeps plain text.
     * Multiline adds the multi-line flag, so "Password" on a TextView becomes class text with the
     * password variation and the multi-line flag.
     */
    private void applyInputType(String type)
    {
        int inputType = InputType.TYPE_CLASS_TEXT;
        if ((type != null) && (type.length() >= 1)) {
            if (type.equals("ASCIICapable")) inputType = InputType.TYPE_CLASS_TEXT;
            else if (type.equals("NumbersAndPunctuation")) inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            else if (type.equals("URL")) inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
            else if (type.equals("NumberPad")) inputType = InputType.TYPE_CLASS_NUMBER;
            else if (type.equals("PhonePad")) inputType = InputType.TYPE_CLASS_PHONE;
            else if (type.equals("NamePhonePad")); else if (type.equals("EmailAddress")) inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            else if (type.equals("Password")) inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        if (this.multiline) {
            inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        editText.setInputType(inputType);
    }

    private void applyTextColor(int textColor)
    {
        // A value of 0 leaves the widget's current color in place, so fully transparent black
        // cannot be set.
        if (textColor != 0) {
            editText.setTextColor(textColor);
        }
    }

    /**
     * Updates the cached text at once and appends the same string to the widget on the UI thread.
     * With listeners attached and active set, that widget change also goes through native
     * approval.
     */
    public void addText(final String str) {
        this.text = (this.text + str);
        GameActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                TextInput.editText.setText(TextInput.editText.getText().toString() + str);
            }
        });
    }

    @Override
    public void afterTextChanged(Editable editableText) {
        // Runs after onTextChanged has stored the native verdict in changeAccepted, and passes the
        // edit to syncEditable to accept it or roll it back.
        if ((active) && (!this.ignoreChanges)) {
            try {
                syncEditable(editableText);
            } catch (InterruptedException e) {
                Logger.logError("TextInput", e);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Saves the text as it was before the edit, which restoreText uses if the edit is refused.
        if ((active) && (!this.ignoreChanges))
            this.text = s.toString();
    }

    // Asks the native side on the GL thread whether the change is allowed and waits for the answer
    private void changeCharacter(final String chars, final int start, final int count) throws InterruptedException {
        // Both flags are cleared before queuing; otherwise a stale true from an earlier call would
        // let this one return before the GL thread has answered.
        this.changeAccepted = false;
        this.callbackDone = false;
        GameActivity.instance.glView.queueEvent(new Runnable() {
            public void run() {
                synchronized (TextInput.this.changeLock) {
                    TextInput.this.changeAccepted = TextInput.this.jniChangeCharacter(chars, start, count);
                    TextInput.this.callbackDone = true;
                    TextInput.this.changeLock.notify();
                }
            }
        });
        synchronized (this.changeLock) {
            while (!this.callbackDone) {
                this.changeLock.wait();
            }
        }
    }

    /**
     * Rolls back a refused edit, or one longer than maxLength, for example a 6-char result when
     * maxLength is 5. Otherwise it stores the new text and blocks until jniDidChange has run on
     * the GL thread.
     */
    private void syncEditable(Editable editable) throws InterruptedException {
        if (!this.changeAccepted) {
            restoreText(editable);
            return;
        }

        if ((this.maxLength > 0) && (utf8Length(editable.toString()) > this.maxLength)) {
            restoreText(editable);
            return;
        }

        this.text = editable.toString();
        this.callbackDone = false;
        GameActivity.instance.glView.queueEvent(new Runnable() {
            public void run() {
                synchronized (TextInput.this.changeLock) {
                    TextInput.this.jniDidChange();
                    TextInput.this.callbackDone = true;
                    TextInput.this.changeLock.notify();
                }
            }
        });
        synchronized (this.changeLock) {
            while (!this.callbackDone)
                this.changeLock.wait();
        }
    }

    /**
     * Reads the live selection start from the widget, whereas getMCursorPosition returns the start
     * offset of the last edit recorded by onTextChanged.
     */
    public int getCursorPosition() {
        return editText.getSelectionStart();
    }

    public String getInputName() {
        return this.inputName;
    }

    public int getMCursorPosition() {
        Logger.logDebug("TextInput", "getMCursorPosition: " + this.cursorPosition);
        return this.cursorPosition;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Blocks its caller until the UI thread has detached the listeners and hidden the keyboard,
     * then calls the two native end-of-editing methods on the calling thread; finishEditing queues
     * those same calls on the GL thread instead.
     */
    public void hide()  throws InterruptedException {
        removeImeBackListener();
        this.keyboardBusy = true;
        this.uiDone = false;
        GameActivity.mainHandler.post(new Runnable() {
            public void run() {
                synchronized (TextInput.this.hideLock) {
                    TextInput.this.detachListeners();
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    TextInput.this.uiDone = true;
                    TextInput.this.hideLock.notify();
                }
            }
        });
        synchronized (this.hideLock) {
            while (!this.uiDone) {
                this.hideLock.wait();
            }
            jniEndEditing();
            jniNotifyKeyboardHidden();
        }
    }

    /**
     * Set up in show() as the root layout's IME back key listener, and removed again by
     * finishEditing.
     */
    @Override
    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        finishEditing();
    }

    public native void jniBeginEditing();

    public native boolean jniChangeCharacter(String chars, int start, int count);

    public native void jniDidChange();

    public native void jniEndEditing();

    public native void jniNotifyKeyboardHidden();

    /**
     * Returns false even after handling Done, so the widget's default action handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if ((active) && (actionId == EditorInfo.IME_ACTION_DONE)) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            finishEditing();
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        boolean handled = false;
        // Reacts only to key-up, so a single Enter press ends editing once; in multiline fields
        // Enter is left to insert a newline.
        if ((active) && (keyCode == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_UP) && (!this.multiline)) {
            onEditorAction(editText, EditorInfo.IME_ACTION_DONE, keyEvent);
            handled = true;
        }
        return handled;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int lenAdded) {
        if ((active) && (!this.ignoreChanges)) {
            this.cursorPosition = start;
            try {
                String chars;
                // A change that adds no characters, which is a pure deletion, is sent as a
                // backspace char. Otherwise the whole text from start to the end is sent; for
                // example, typing "c" after "ab" gives start 2 and chars "c", while an insert in
                // the middle also carries the text after it.
                if (lenAdded == 0) {
                    chars = "\b";
                }
                else {
                    chars= charSequence.toString().substring(start);
                }

                changeCharacter(chars, start, lenAdded);
            } catch (InterruptedException e) {
                Logger.logError("TextInput", e);
            }
        }
    }

    public void release() {
    }

    /**
     * Applied on the UI thread without waiting, so getCursorPosition may still return the old
     * position right after this call.
     */
    public void setCursorPosition(final int position) {
        if (editText != null)
            GameActivity.instance.runOnUiThread(new Runnable() {
                public void run() {
                    TextInput.editText.setSelection(position);
                }
            });
    }

    public void setMCursorPosition(int position) {
        this.cursorPosition = position;
    }

    /**
     * Has effect only on later edits, because syncEditable reads the limit on each change.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Scales game coordinates by the screen scale factors; for example, x 100 with a scaleX of 1.5
     * gives a left margin of 150. The caller then blocks until the UI thread has applied the
     * margins.
     */
    public void setPos(int x, int y) {
        final int newX = (int)(x * SystemInfo.getScaleX());
        final int newY = (int)(y * SystemInfo.getScaleY());
        this.uiDone = false;
        GameActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                synchronized (positionLock) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)TextInput.editText.getLayoutParams();
                    layoutParams.leftMargin = newX;
                    layoutParams.topMargin = newY;
                    TextInput.editText.setLayoutParams(layoutParams);
                    uiDone = true;
                    positionLock.notify();
                }
            }
        });
        // An interrupt is logged and the loop goes on waiting, so this method returns only after
        // the layout is applied.
        synchronized (this.positionLock) {
            while (!this.uiDone)
                try {
                    this.positionLock.wait();
                } catch (InterruptedException e) {
                    Logger.logError("TextInput", e);
                }
        }
    }

    /**
     * Scales like setPos but does not wait, and does nothing before configure() has created the
     * widget.
     */
    public void setSize(final int width, final int height)
    {
        if (editText != null) {

            final int newW = (int)(width * SystemInfo.getScaleX());
            final int newH = (int)(height * SystemInfo.getScaleY());
            Logger.logInfo("TextInput", String.format("setSize, w %d, h %d, newW %d, newH %d", width, height, newW, newH));
            GameActivity.instance.runOnUiThread(new Runnable() {
                public void run() {
                    TextInput.this.sizeApplied = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)TextInput.editText.getLayoutParams();
                    layoutParams.width = newW;
                    layoutParams.height = newH;
                    TextInput.editText.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * The cache is updated before the UI thread sets the widget, so getText returns the new value
     * at once.
     */
    public void setText(final String newText) {
        this.text = newText;
        GameActivity.instance.runOnUiThread(new Runnable() {
            public void run() {
                TextInput.editText.setText(newText);
            }
        });
    }

    public void show() throws InterruptedException
    {
        // Wait until the edit field has been configured on the UI thread
        synchronized (this)     {
            // Waits for the constructor's configure runnable, which may be delayed by 1000 ms when
            // an earlier field was still visible.
            while (!this.ready) {
                wait();
            }
        }
        this.keyboardBusy = false;
        this.uiDone = false;
        // Enables, focuses and shows the field and moves the cursor to the end of its text, all on
        // the main thread; the caller waits for this on showLock.
        GameActivity.mainHandler.post(new Runnable() {
            public void run() {
                synchronized (TextInput.this.showLock) {
                    editText.setEnabled(editable);
                    editText.requestFocus();
                    editText.setVisibility(View.VISIBLE);
                    editText.setSelection(editText.getText().toString().length());
                    uiDone = true;
                    showLock.notify();
                }
            }
        });
        synchronized (this.showLock)
        {
            while (!this.uiDone)
                this.showLock.wait();
        }
        // The field is marked active and the back handler, keyboard, native begin call and
        // listeners follow only after the widget is visible and focused, so the setup above is not
        // sent to native code as an edit.
        active = true;
        GameActivity.instance.getRootLayout().setImeBackKeyListener(this);
        inputMethodManager.showSoftInput(editText, 0);
        jniBeginEditing();
        addListeners();
    }

    /**
     * Must run before any input is shown or copyStr is called, since those use the two managers
     * fetched here; it also calls initJNI.
     */
    public static void initialize() {
        inputMethodManager = (InputMethodManager)GameActivity.instance.getSystemService("input_method");
        clipboardManager = (ClipboardManager)GameActivity.instance.getSystemService("clipboard");
        initJNI();
    }

    private static native void initJNI();
}
