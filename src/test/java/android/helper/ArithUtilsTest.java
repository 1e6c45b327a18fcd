package android.helper;

import static org.junit.Assert.assertEquals;

import android.util.ArithUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ArithUtilsTest {
    private final ArithUtils arith = ArithUtils.getInstance();

    @Test
    public void computesExactly() {
        // The sum equals 0.3 exactly, not 0.30000000000000004, so doubles are not added in binary
        // floating point. BigDecimal.equals also compares scale.
        assertEquals(new BigDecimal("0.3"), arith.add(0.1, 0.2));
        assertEquals(new BigDecimal("3.5"), arith.add("1.5", "2"));
        assertEquals(new BigDecimal("6"), arith.add(1, 2, 3));
        assertEquals(new BigDecimal("6"), arith.add(1, Arrays.asList(2, 3)));
        assertEquals(new BigDecimal("1"), arith.add(1, (java.util.List<Integer>) null));
        assertEquals(new BigDecimal("0.1"), arith.sub(new BigDecimal("0.3"), new BigDecimal("0.2")));
        assertEquals(new BigDecimal("-1"), arith.sub("1", "2"));
        assertEquals(new BigDecimal("0.02"), arith.mul(0.1, 0.2));
        assertEquals(new BigDecimal("24"), arith.mul(2, 3, 4));
        // Division defaults to scale 10. The trailing zeros are required because equals checks
        // scale.
        assertEquals(new BigDecimal("-2.5000000000"), arith.div(-10, 4));
        assertEquals(new BigDecimal("-2.0000000000"), arith.div(new BigDecimal("-4"), new BigDecimal("2")));
        // The explicit scale of 2 rounds -0.666... to -0.67.
        assertEquals(new BigDecimal("-0.67"), arith.div("2", "-3", 2));
    }

    @Test
    public void zeroDivisorAndNonPositivePercentileGiveZero() {
        // A zero divisor gives ZERO instead of throwing ArithmeticException.
        assertEquals(BigDecimal.ZERO, arith.div(1, 0));
        // Percentages are rounded to the nearest whole number: 1/3 gives 33 and 2/3 gives 67. A
        // zero total gives 0.
        assertEquals(33, arith.getPercentile(1, 3));
        assertEquals(67, arith.getPercentile(2, 3));
        assertEquals(0, arith.getPercentile(5, 0));
    }

    @Test
    public void convertsAndFormats() {
        assertEquals(BigDecimal.ZERO, arith.getBigDecimal((String) null));
        assertEquals(BigDecimal.ZERO, arith.getBigDecimal(""));
        assertEquals(new BigDecimal("5"), arith.getBigDecimal(null, 5));
        // Surrounding spaces and a "0x" prefix are accepted. Unparsable or null input gives "0",
        // not an exception.
        assertEquals("255", arith.getHexString(" 0xff ", 16, 10));
        assertEquals("11111111", arith.getHexString("ff", 16, 2));
        assertEquals("0", arith.getHexString("zz", 16, 10));
        assertEquals("0", arith.getHexString(null, 16, 10));
        assertEquals("1,234.50", arith.formatNumber("#,##0.00", 1234.5));
    }
}
