/*
 * Checks that Rope reads as the concatenation of its parts in length, single characters,
 * subsequences and text, both for one nested rope and for a very deep chain.
 */
package org.di.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RopeTest {

    @Test
    public void nestedRopesReadAsTheirConcatenation() {
        Rope inner = new Rope("ab", new StringBuilder("cd"));
        Rope outer = new Rope(inner, "ef");
        assertEquals(6, outer.length());
        assertEquals('c', outer.charAt(2));
        assertEquals("bcde", outer.subSequence(1, 5).toString());
        assertEquals("abcdef", outer.toString());
        // Wrapping inner in outer leaves inner's own text unchanged.
        assertEquals("abcd", inner.toString());
    }

    @Test
    public void ropesPastTheFlattenDepthKeepEveryPart() {
        CharSequence rope = "0";
        StringBuilder expected = new StringBuilder("0");
        // Builds a chain nested 2100 levels deep on its left side, holding 2101 one-digit parts.
        for (int i = 1; i <= 2100; i++) {
            rope = new Rope(rope, Integer.toString(i % 10));
            expected.append(i % 10);
        }
        assertEquals(expected.length(), rope.length());
        assertEquals(expected.toString(), rope.toString());
        // Reads a character deep in the chain, not only near its ends.
        assertEquals(expected.charAt(2050), rope.charAt(2050));
    }
}
