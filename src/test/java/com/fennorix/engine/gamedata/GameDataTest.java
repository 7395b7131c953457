/*
 * Tests two loaders of game data that read byte streams written in place. SystemVariable reads a
 * header that makes it a scalar or an array, and its saved values can be read back into a variable
 * of another length. FloatCurveTable reads five floats for each of 32 levels.
 */
package com.fennorix.engine.gamedata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

public class GameDataTest {

    private static DataInputStream in(ByteArrayOutputStream bytes) {
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /**
     * Only types 3 and up write an element count; types below 3 are followed by nothing, and the
     * tests use them as scalars.
     */
    private static SystemVariable variable(int type, int count) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(type);
        if (type >= 3) {
            out.writeShort(count);
        }
        SystemVariable variable = new SystemVariable();
        variable.load(in(bytes));
        return variable;
    }

    private static byte[] saved(SystemVariable variable) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        variable.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    @Test
    public void systemVariablesLoadHoldSaveAndRestoreTheirValues() throws IOException {
        SystemVariable scalar = variable(0, 0);
        scalar.setValue(7);
        scalar.addValue(5);
        assertEquals(12, scalar.getValue());
        SystemVariable restored = variable(1, 0);
        restored.read(new DataInputStream(new ByteArrayInputStream(saved(scalar))));
        assertEquals(12, restored.getValue());

        SystemVariable array = variable(3, 4);
        array.setValue(1, 10);
        array.addValue(1, 3);
        array.setValue(3, 9);
        assertArrayEquals(new int[] {0, 13, 0, 9}, array.getValues());

        SystemVariable shorter = variable(4, 2);
        // Reading the four saved values into a two-element array keeps only the first two, 0 and
        // 13.
        shorter.read(new DataInputStream(new ByteArrayInputStream(saved(array))));
        assertArrayEquals(new int[] {0, 13}, shorter.getValues());

        SystemVariable longer = variable(3, 6);
        longer.setValue(5, 42);
        // Reading into a six-element array overwrites the first four and leaves element 5, set to
        // 42 beforehand, untouched.
        longer.read(new DataInputStream(new ByteArrayInputStream(saved(array))));
        assertArrayEquals(new int[] {0, 13, 0, 9, 0, 42}, longer.getValues());

        // Scalar access on an array and indexed access on a scalar both throw.
        assertThrows(RuntimeException.class, () -> array.getValue());
        assertThrows(RuntimeException.class, () -> scalar.setValue(0, 1));
    }

    @Test
    public void curveTableEvaluatesEachLevelsCubic() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int level = 0; level < 32; level++) {
            // Each level writes five floats a, b, c, d, e, and only level 5 has a nonzero a.
            // getProperty(level, x) matches a*x^3 + b*x^2 + c*x + d and getLevel returns e. So
            // level 4 at x = 3 gives 10, level 5 gives 38 and level 31 gives 310.
            out.writeFloat(level == 5 ? 1 : 0);
            out.writeFloat(0);
            out.writeFloat(2);
            out.writeFloat(level);
            out.writeFloat(level * 10);
        }
        // The empty braces make an anonymous subclass so the table can be instantiated.
        FloatCurveTable table = new FloatCurveTable() { };
        table.load(in(bytes));
        assertEquals(2 * 3 + 4, table.getProperty(4, 3));
        assertEquals(27 + 2 * 3 + 5, table.getProperty(5, 3));
        assertEquals(310, table.getLevel(31));
    }
}
