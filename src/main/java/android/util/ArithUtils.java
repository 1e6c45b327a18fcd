/*
 * Exact decimal arithmetic on BigDecimal, plus percentage, radix-conversion and pattern-formatting
 * helpers, reached through a lazily created shared instance. Every operand, whatever its declared
 * type, passes through getBigDecimal, which maps null to zero and builds the value from text. This
 * makes a double 0.1 exactly 0.1 rather than its binary expansion. Division rounds half-up,
 * defaults to 10 decimal places, and does not throw on a zero divisor.
 */
package android.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 提供精确的算加减乘除运算
 */
public final class ArithUtils {

    /**
     * Stays null until getInstance first runs.
     */
    public static ArithUtils arithUtils;

    private ArithUtils() {
    }

    /**
     * The instance is created lazily without locking; concurrent first calls can build separate
     * instances, and these behave the same because the class keeps no per-instance state.
     */
    public static ArithUtils getInstance() {
        if (arithUtils == null) {
            arithUtils = new ArithUtils();
        }
        return arithUtils;
    }

    /**
     * 提供精确的加法运算。
     *
     * @param val1 被加数
     * @param val2 加数
     * @return 两个参数的和
     */
    public BigDecimal add(BigDecimal val1, BigDecimal val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        return b1.add(b2);
    }

    /**
     * 提供精确的加法运算。
     *
     * @param val1 被加数
     * @param val2 加数
     * @return 两个参数的和
     */
    public BigDecimal add(Number val1, Number val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        return b1.add(b2);
    }

    /**
     * 提供精确的加法运算。
     * @param val1 被加数
     * @param val2 加数
     * @return 两个参数的和
     */
    public BigDecimal add(Number val1, Number... val2) {
        // A null or empty array returns the first value converted; otherwise operands are added
        // left to right, so add(1, 2, 3.5) gives 6.5.
        BigDecimal b1 = getBigDecimal(val1);
        if (val2 == null || val2.length == 0) {
            return b1;
        }
        for (Number val : val2) {
            BigDecimal number = getBigDecimal(val);
            b1 = b1.add(number);
        }
        return b1;
    }

    /**
     * 提供精确的加法运算。
     *
     * @param val1 被加数
     * @param val2 加数
     * @return 两个参数的和
     */
    public BigDecimal add(Number val1, List<? extends Number> val2) {
        BigDecimal b1 = getBigDecimal(val1);
        if (val2 == null) {
            return b1;
        }
        // A non-null list goes to the varargs overload, so an empty list also yields just val1.
        return add(val1, val2.toArray(new Number[0]));
    }

    /**
     * 提供精确的加法运算。
     *
     * @param val1 被加数
     * @param val2 加数
     * @return 两个参数的和
     */
    public BigDecimal add(String val1, String val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        return b1.add(b2);
    }

    /**
     * 提供精确的减法运算。
     *
     * @param val1 被减数
     * @param val2 减数
     * @return 两个参数的差
     */
    public BigDecimal sub(Number val1, Number val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        return b1.subtract(b2);
    }

    /**
     * 提供精确的减法运算。
     *
     * @param val1 被减数
     * @param val2 减数
     * @return 两个参数的差
     */
    public BigDecimal sub(BigDecimal val1, BigDecimal val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        return b1.subtract(b2);
    }

    /**
     * 提供精确的减法运算。
     *
     * @param val1 被减数
     * @param val2 减数
     * @return 两个参数的差
     */
    public BigDecimal sub(String val1, String val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        return b1.subtract(b2);
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param val1 被乘数
     * @param val2 乘数
     * @return 两个参数的积
     */
    public BigDecimal mul(Number val1, Number val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        return b1.multiply(b2);
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param val1 被乘数
     * @param val2 乘数
     * @return 两个参数的积
     */
    public BigDecimal mul(Number val1, Number... val2) {
        // Multiplies left to right while BigDecimal keeps the combined scale, so mul(2, 3, 0.5)
        // gives 3.0.
        BigDecimal b1 = getBigDecimal(val1);
        if (val2 == null || val2.length == 0) {
            return b1;
        }
        for (Number val : val2) {
            BigDecimal number = getBigDecimal(val);
            b1 = b1.multiply(number);
        }
        return b1;
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param val1 被乘数
     * @param val2 乘数
     * @return 两个参数的积
     */
    public BigDecimal mul(BigDecimal val1, BigDecimal val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        return b1.multiply(b2);
    }

    /**
     * 提供精确的乘法运算。
     *
     * @param val1 被乘数
     * @param val2 乘数
     * @return 两个参数的积
     */
    public BigDecimal mul(String val1, String val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        return b1.multiply(b2);
    }

    public BigDecimal div(Number val1, Number val2) {
        // Defaults to 10 decimal places: div(1, 3) gives 0.3333333333.
        return div(val1, val2, 10);

    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param val1 被除数
     * @param val2 除数
     * @return 两个参数的商
     */
    public BigDecimal div(Number val1, Number val2, int scale) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        // A zero divisor yields ZERO.
        if (b2.compareTo(BigDecimal.ZERO) != 0) {
            // Rounds half-up at exactly the requested scale, padding exact results. For example,
            // div(2, 3, 2) gives 0.67 and div(1, 4, 3) gives 0.250.
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        } else {
            return BigDecimal.ZERO;//可以考虑抛出异常！
        }
    }

    public BigDecimal div(BigDecimal val1, BigDecimal val2) {
        return div(val1, val2, 10);

    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param val1 被除数
     * @param val2 除数
     * @return 两个参数的商
     */
    public BigDecimal div(BigDecimal val1, BigDecimal val2, int scale) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        if (b2.compareTo(BigDecimal.ZERO) != 0) {
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        } else {
            return BigDecimal.ZERO;//可以考虑抛出异常！
        }
    }

    public BigDecimal div(String val1, String val2) {
        return div(val1, val2, 10);

    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param val1 被除数
     * @param val2 除数
     * @return 两个参数的商
     */
    public BigDecimal div(String val1, String val2, int scale) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        if (b2.compareTo(BigDecimal.ZERO) != 0) {
            return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP);
        } else {
            return BigDecimal.ZERO;//可以考虑抛出异常！
        }
    }

    public int getPercentile(Number val1, Number val2) {
        BigDecimal b1 = getBigDecimal(val1);
        BigDecimal b2 = getBigDecimal(val2);
        // compareTo returns -1, 0 or 1, so >= 1 means strictly positive; a zero or negative
        // operand yields 0.
        if (b1.compareTo(BigDecimal.ZERO) >= 1 && b2.compareTo(BigDecimal.ZERO) >= 1) {
            // Rounds the ratio to two places, then shifts the decimal point: 1 of 3 gives 0.33 and
            // so 33, 2 of 3 gives 67, and 5 of 4 gives 125, so results above 100 are possible.
            BigDecimal b3 = b1.divide(b2, 2, BigDecimal.ROUND_HALF_UP).movePointRight(2);
            return b3.intValue();
        } else {
            return 0;//可以考虑抛出异常！
        }
    }

    /**
     * key wins whenever it is non-null; value is only a fallback, and both null gives zero.
     */
    public BigDecimal getBigDecimal(Number key, Number value) {
        BigDecimal bigDecimal;
        if (key == null) {
            bigDecimal = getBigDecimal(value);
        } else {
            bigDecimal = getBigDecimal(key);
        }
        return bigDecimal;
    }

    public BigDecimal getBigDecimal(String key, String value) {
        BigDecimal bigDecimal;
        if (key == null) {
            bigDecimal = getBigDecimal(value);
        } else {
            bigDecimal = getBigDecimal(key);
        }
        return bigDecimal;
    }

    public BigDecimal getBigDecimal(Number key) {
        if (key == null) {
            return BigDecimal.ZERO;
        } else {
            // Converts through toString, so a Double uses its decimal text; NaN or Infinity text
            // makes the BigDecimal constructor throw NumberFormatException.
            return getBigDecimal(key.toString());
        }
    }

    /**
     * The text is not trimmed, so surrounding spaces or non-numeric characters throw
     * NumberFormatException.
     */
    public BigDecimal getBigDecimal(String key) {
        if (key == null || key.isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(key);
    }

    /**
     * Parses key in fromRadix after dropping a lowercase 0x prefix, then prints it in toRadix:
     * ("0xff", 16, 10) gives "255" and ("255", 10, 16) gives "ff". Blank input and any parse
     * failure, such as a digit that is invalid for fromRadix, give "0".
     */
    public String getHexString(String key, int fromRadix, int toRadix) {
        try {
            if (key == null || key.trim().isEmpty()) {
                key = "0";
            } else {
                key = key.trim();
            }
            if (key.startsWith("0x")) {
                return new BigInteger(key.substring(2), fromRadix).toString(toRadix);
            } else {
                return new BigInteger(key, fromRadix).toString(toRadix);
            }
        } catch (Exception e) {
            return "0";
        }
    }

    public String formatNumber(String pattern, Number value) {
        // Uses the default locale's symbols and DecimalFormat's half-even rounding, so pattern
        // "0.0" turns 0.25 into 0.2. An invalid pattern throws IllegalArgumentException.
        DecimalFormat df = new DecimalFormat(pattern);
        return df.format(value);
    }
}
