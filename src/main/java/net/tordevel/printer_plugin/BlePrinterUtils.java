/*
 * Static helpers that read named arguments from a Flutter MethodCall. They return a String as
 * received and turn an absent integer into 0 or a given default, optionally clamping it into a
 * range.
 */
package net.tordevel.printer_plugin;

import io.flutter.plugin.common.MethodCall;

import java.util.Optional;

public class BlePrinterUtils {
    public static String getArgumentString(String key, MethodCall call) {
        return call.<String>argument(key);
    }

    /**
     * 读取整数参数，缺省时返回0
     */
    public static int getArgumentInteger(String key, MethodCall call) {
        return Optional.ofNullable(call.<Integer>argument(key)).orElse(0);
    }

    /**
     * 读取整数参数，缺省时返回defaultValue
     */
    public static int getArgumentInteger(String key, MethodCall call, int defaultValue) {
        return Optional.ofNullable(call.<Integer>argument(key)).orElse(defaultValue);
    }

    /**
     * 读取整数参数并限制在[lowerLimit, upperLimit]范围内，缺省时按0处理
     */
    public static int getArgumentIntegerWithRange(String key, MethodCall call, int lowerLimit, int upperLimit) {
        int value = getArgumentInteger(key, call);
        // The value is clamped to the range, so with [0, 3] a value of 7 gives 3 and -2 gives 0.
        // An absent key first becomes 0, so with lowerLimit 1 it ends at 1.
        value = value < lowerLimit ? lowerLimit : value;
        value = value > upperLimit ? upperLimit : value;
        return value;
    }
}
