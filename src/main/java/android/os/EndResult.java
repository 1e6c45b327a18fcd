/*
 * Wraps an operation's outcome as an integer code, 0 meaning success, plus success and error
 * texts. It is built from a Throwable, where null means success, or from an explicit code and
 * messages.
 */
package android.os;

import java.util.List;

public class EndResult {
    private static final int SUCCESS = 0;
    private int result;
    private final String errorText;
    private String successText;
    /**
     * 操作成功 处理的文件
     */
    private List<String> ListSuccessMsg;
    /**
     * 操作失败 处理的文件
     */
    private List<String> ListErrorMsg;

    /**
     * 传输的参数，必须填一个，否则视为成功
     *
     * @param e 成功失败
     */
    public EndResult(Throwable e) {
        if (e != null) {
            // The failure code is the throwable's hash code, and the error text falls back to
            // toString() when the throwable has no message.
            result = e.hashCode();
            errorText = (e.getMessage() == null) ? e.toString() : e.getMessage();
            successText = null;
        } else {
            result = SUCCESS;
            errorText = null;
            successText = "处理操作成功！";
        }
    }

    /**
     * @param result     结果，用于返回标志位
     * @param successMsg 成功文字提示,可填空，不为null
     * @param errorMsg   失败文字提示，可填空，不为null
     */
    public EndResult(int result, String successMsg, String errorMsg) {
        this.result = result;
        // Null messages become empty strings, so neither text is null after this constructor.
        successText = successMsg == null ? "" : successMsg;
        errorText = errorMsg == null ? "" : errorMsg;
    }

    /**
     * 获得是否成功的标志
     *
     * @return 返回是否成功的标志位
     */
    public int getResult() {
        return result;
    }

    /**
     * 是否成功
     *
     * @return true 成功
     */
    public boolean isSuccessful() {
        return result == SUCCESS;
    }
}
