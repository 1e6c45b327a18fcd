/*
 * Wraps the system clipboard and incoming Intents in static helpers that return null, 0 or false
 * instead of throwing. The context, the application label and the ClipboardManager are static
 * fields. They are resolved once at class load, in declaration order, starting from
 * ContextUtils.getContext(). Each no-argument getter reads the current primary clip through
 * getClipData() and passes it to a ClipData overload that looks only at item 0. setPrimaryClip
 * picks a ClipData factory by the runtime type of its argument and labels the clip with the app
 * name unless a label is given.
 */
package android.content;

import android.net.Uri;
import android.os.Build;

public class ClipboardManagerUtils {
    private ClipboardManagerUtils() {
    }

    /**
     * Must stay declared before appName and clipboardManager, because static initializers run in
     * textual order and both of those read mContext.
     */
    private static final android.content.Context mContext = ContextUtils.getContext();

    private static final CharSequence appName =
        mContext.getApplicationInfo().loadLabel(mContext.getPackageManager());

    private static final ClipboardManager clipboardManager =
        (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);

    public static ClipboardManager getClipboardManager() {
        return clipboardManager;
    }

    public static ClipData getClipData() {
        return clipboardManager.getPrimaryClip();
    }

    public static ClipData getClipData(Intent _data) {
        if (_data == null)
            return null;
        return _data.getClipData();
    }

    public static int getItemCount() {
        return getItemCount(getClipData());
    }

    /**
     * A null clip, or any failure from getItemCount(), is swallowed and reported as 0 items.
     */
    public static int getItemCount(final ClipData _clipData) {
        try {
            return _clipData.getItemCount();
        } catch (Exception _e) {
        }
        return 0;
    }

    public static ClipDescription getPrimaryClipDescription() {
        try {
            return clipboardManager.getPrimaryClipDescription();
        } catch (Exception _e) {
            return null;
        }
    }

    public static CharSequence getText() {
        return getText(getClipData());
    }

    public static CharSequence getText(CharSequence _emptyValue) {
        CharSequence _value = getText(getClipData());
        if (_value == null)
            _value = _emptyValue;
        return _value;
    }

    /**
     * Reads the EXTRA_TEXT string extra of the Intent, not its ClipData; a null Intent gives null.
     */
    public static CharSequence getText(Intent _data) {
        if (_data == null)
            return null;
        return _data.getStringExtra(Intent.EXTRA_TEXT);
    }

    public static CharSequence getText(Intent _data, CharSequence _emptyValue) {
        CharSequence _value = getText(_data);
        if (_value == null)
            _value = _emptyValue;
        return _value;
    }

    /**
     * Only the first item is read. A null clip or one with no items throws inside the try, so the
     * trace is printed and null is returned. The getIntent, getHtmlText and getUri overloads below
     * follow the same pattern.
     */
    public static CharSequence getText(final ClipData _clipData) {
        try {
            return _clipData.getItemAt(0).getText();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    public static CharSequence getText(final ClipData _clipData, CharSequence _emptyValue) {
        CharSequence _value = getText(_clipData);
        if (_value == null)
            _value = _emptyValue;
        return _value;
    }

    public static Intent getIntent() {
        return getIntent(getClipData());
    }

    public static Intent getIntent(final ClipData _clipData) {
        try {
            return _clipData.getItemAt(0).getIntent();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    public static String getHtmlText() {
        return getHtmlText(getClipData());
    }

    public static String getHtmlText(final ClipData _clipData) {
        try {
            return _clipData.getItemAt(0).getHtmlText();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    public static Uri getUri() {
        return getUri(getClipData());
    }

    public static Uri getUri(final ClipData _clipData) {
        try {
            return _clipData.getItemAt(0).getUri();
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return null;
    }

    public static boolean hasPrimaryClip() {
        try {
            return clipboardManager.hasPrimaryClip();
        } catch (Exception _e) {
            return false;
        }
    }

    public static void clearPrimaryClip() {
        try {
            // clearPrimaryClip exists only from API 28 (P), so on older releases the call is
            // skipped and the clipboard keeps its content.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                clipboardManager.clearPrimaryClip();
            }
        } catch (Exception _e) {
            _e.printStackTrace();
        }
    }

    public static boolean setPrimaryClip(Object _object) {
        return setPrimaryClip(appName, _object);
    }

    /**
     * The ClipData check comes first, so an existing clip is set unchanged with its own label and
     * _label is ignored. Example: Integer 42 matches no typed branch and becomes plain text "42"
     * under the given label.
     */
    public static boolean setPrimaryClip(CharSequence _label, Object _object) {
        try {
            ClipData mClipData;
            if (_object instanceof ClipData) {
                mClipData = (ClipData) _object;
            } else if (_object instanceof Intent) {
                mClipData = ClipData.newIntent(_label, (Intent) _object);
            } else if (_object instanceof CharSequence) {
                mClipData = ClipData.newPlainText(_label, (CharSequence) _object);
            } else if (_object instanceof Uri) {
                // newUri uses the app's ContentResolver to look up the MIME type of the Uri for
                // the clip description.
                mClipData = ClipData.newUri(mContext.getContentResolver(), _label, (Uri) _object);
            } else {
                // A null _object also reaches this branch, and its toString() throws, which the
                // catch turns into false.
                mClipData = ClipData.newPlainText(_label, _object.toString());
            }
            clipboardManager.setPrimaryClip(mClipData);
            return true;
        } catch (Exception _e) {
            return false;
        }
    }
}
