package android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.EditTextUtils;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditTextUtilsTest {

    @Test
    public void enterIsLeftToTheTextAndOtherKeysAreConsumed() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        EditTextUtils.returnEnter(editText);
        // The input class stays text and multi-line, so Enter can still insert a line break.
        assertEquals(InputType.TYPE_CLASS_TEXT, editText.getInputType() & InputType.TYPE_MASK_CLASS);
        assertFalse(editText.isSingleLine());

        TextView.OnEditorActionListener listener = shadowOf(editText).getOnEditorActionListener();
        // 0 is EditorInfo.IME_NULL, the value sent for a hardware Enter key.
        int action = 0;
        // Returning false lets the view handle Enter normally. Any other key, or a null event, is
        // consumed.
        assertFalse(listener.onEditorAction(editText, action, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        assertTrue(listener.onEditorAction(editText, action, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(listener.onEditorAction(editText, action, null));
    }
}
