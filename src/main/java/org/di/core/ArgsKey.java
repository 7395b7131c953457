/*
 * Key made from the runtime classes of an argument array plus an int tag; two keys are equal when
 * both of these match.
 */
package org.di.core;

import java.util.Arrays;

final class ArgsKey {
    final Class[] argTypes;
    final int tag;

    ArgsKey(Object[] args, int tag) {
        this.tag = tag;
        argTypes = new Class[args.length];
        for (int i = 0, len = args.length; i < len; ++i) {
            final Object argValue;
            // ArgSource entries are resolved first, and null values leave a null class slot.
            if (args[i] instanceof ArgSource)
                argValue = ((ArgSource) args[i]).resolve();
            else
                argValue = args[i];
            argTypes[i] = argValue == null ? null : argValue.getClass();
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof ArgsKey) {
            final ArgsKey that = (ArgsKey) o;
            return Arrays.equals(that.argTypes, this.argTypes) && that.tag == this.tag;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash leaves out the tag, so keys that differ only by tag collide but stay unequal.
        return Arrays.hashCode(argTypes);
    }

}
