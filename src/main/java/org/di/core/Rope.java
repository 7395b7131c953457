/*
 * Joins two CharSequences lazily: the combined String is built only when characters, a subsequence
 * or toString are requested, and it is then stored in left for later reads.
 */
package org.di.core;

import java.io.Serializable;

/**
 * A lazy concatenation. depth is the nesting depth, and 0 means left already holds the whole
 * String.
 */
public final class Rope implements Serializable, CharSequence {
    private CharSequence left;
    private CharSequence right;
    private final int length;
    private int depth;

    public Rope(CharSequence left, CharSequence right){
        this.left = left;
        this.right = right;

        // length() reads this field, so it never needs to flatten.
        this.length = left.length() + right.length();
        // Depth is this node plus each Rope child's depth, so Rope(Rope("a","b"),"c") gives 1+1=2,
        // while a flattened child adds 0.
        this.depth = 1;

        if (left instanceof Rope){
            this.depth += ((Rope)left).depth;
        }
        if (right instanceof Rope){
            this.depth += ((Rope)right).depth;
        }
        // Flatten deep trees early so the recursive append stays shallow.
        if (depth > 2000) {
            flatten();
        }
    }


    private synchronized String flatten() {
        // Depth 0 marks a Rope that is already flattened, so repeated calls return the cached
        // String.
        if (depth > 0) {
            StringBuilder sb = new StringBuilder(length);
            appendTo(sb);
            // Storing the String with an empty right drops the child parts, and depth 0 sends
            // later reads straight to left.
            this.left = sb.toString();
            this.right = "";
            this.depth = 0;
        }
        // After flattening, left is always a String, so this cast holds.
        return ((String) left);
    }

    private static void appendPart(CharSequence part, StringBuilder sb) {
        if (part instanceof Rope) {
            ((Rope) part).appendTo(sb);
        } else {
            sb.append(part);
        }
    }

    private synchronized void appendTo(StringBuilder sb) {
        appendPart(left, sb);
        appendPart(right, sb);
    }

    @Override
    public final char charAt(int pos) {
        return (depth == 0) ? ((String)left).charAt(pos) : flatten().charAt(pos);
    }

    @Override
    public final int length() {
        return length;
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return (depth == 0) ? ((String)left).substring(start, end) : flatten().substring(start, end);
    }

    @Override
    public final String toString(){
        return (depth == 0) ? (String) left : flatten();
    }
}
