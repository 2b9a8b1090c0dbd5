package net.tordevel.printer_plugin;

import io.flutter.plugin.common.MethodCall;

import java.util.Optional;

public class BlePrinterUtils {
    /**
     * Returns null when the key is absent or mapped to null.
     */
    public static String getArgumentString(String key, MethodCall call) {
        return call.<String>argument(key);
    }

    /**
     * 读取整数参数，缺省时返回0
     */
    public static int getArgumentInteger(String key, MethodCall call) {
        Integer tempInteger = call.<Integer>argument(key);
        return Optional.ofNullable(tempInteger).orElse(0);
    }

    /**
     * 读取整数参数，缺省时返回value
     */
    public static int getArgumentInteger(String key, MethodCall call, int value) {
        Integer tempInteger = call.<Integer>argument(key);
        return Optional.ofNullable(tempInteger).orElse(value);
    }

    /**
     * 读取整数参数并限制在[value, upperLimit]范围内，缺省时按0处理
     */
    public static int getArgumentIntegerWithRange(String key, MethodCall call, int value, int upperLimit) {
        // A missing key reads as 0 before clamping. With range [1, 65535] it becomes 1, and 70000
        // becomes 65535.
        int reallyValue = getArgumentInteger(key, call);
        reallyValue = reallyValue < value ? value : reallyValue;
        reallyValue = reallyValue > upperLimit ? upperLimit : reallyValue;
        return reallyValue;
    }
}
