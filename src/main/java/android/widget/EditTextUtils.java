/*
 * Makes an EditText multi-line plain text whose editor-action listener lets hardware Enter events
 * through to default handling.
 */
package android.widget;

import android.text.InputType;
import android.view.KeyEvent;

public class EditTextUtils {

	public static void returnEnter(final EditText editText) {
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setSingleLine(false);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// 回车键不消费，其余事件消费
				if (keyEvent == null) {
					// A null key event comes from an IME action button, and returning true
					// swallows that action.
					return true;
				} else {
					return (keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER);
				}
			}
		});
	}
}
