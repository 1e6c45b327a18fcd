package android.helper;

import android.content.ContextUtils;
import android.util.ArithUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What an app does with the library, run with Robolectric as its Android host:
 * mvn -B test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // As an app does in Application.onCreate.
        ContextUtils.setContext(RuntimeEnvironment.getApplication());

        String dividend = System.getProperty("dividend", "10");
        String divisor = System.getProperty("divisor", "4");
        System.out.println(dividend + " / " + divisor + " = "
            + ArithUtils.getInstance().div(dividend, divisor, 2));
    }
}
