package com.fennorix.common.util;

import java.util.Random;

public final class Utils {
    private static final Random random = new Random();

    private Utils() {
    }

    /**
     * A random int from 0 to n - 1.
     */
    public static int random(int n) {
        return random.nextInt(n);
    }

    /**
     * Whether the text is a decimal integer, with an optional minus sign.
     */
    public static boolean isNumeric(String text) {
        return text.matches("-?\\d+");
    }
}
