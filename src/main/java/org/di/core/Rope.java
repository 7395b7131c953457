package org.di.core;

import java.io.Serializable;

/**
 * A lazy concatenation. de is the nesting depth, and 0 means le already holds the whole String.
 */
public final class Rope implements Serializable, CharSequence {
    private CharSequence le;
    private CharSequence ri;
    private final int le2;
    private int de;

    public Rope(CharSequence le, CharSequence ri){
        this.le = le;
        this.ri = ri;

        // The length is fixed here, so length() never flattens.
        this.le2 = le.length() + ri.length();
        // Two plain parts give depth 1. A depth-1 rope joined with "x" gives depth 2.
        this.de = 1;

        if (le instanceof Rope){
            int leLe = ((Rope)le).de;
            this.de = this.de + leLe;
        }
        if (ri instanceof Rope){
            int riD = ((Rope)ri).de;
            this.de = de + riD;
        }
        // Flatten deep trees early so the recursive append stays shallow.
        if (de > 2000) {
            flatten();
        }
    }


    /**
     * Replaces both parts with one String and sets depth to 0, so later reads skip this work.
     */
    private synchronized String flatten() {
        if (de > 0) {
            StringBuilder sb = new StringBuilder(le2);
            appendTo(sb);
            this.le = sb.toString();
            this.ri = "";
            this.de = 0;
        }
        // After flattening, le is always a String, so this cast holds.
        return ((String) le);
    }

    private static void appendPart(CharSequence part, StringBuilder sb) {
        if (part instanceof Rope) {
            ((Rope) part).appendTo(sb);
        } else {
            sb.append(part);
        }
    }

    private synchronized void appendTo(StringBuilder sb) {
        appendPart(le, sb);
        appendPart(ri, sb);
    }

    @Override
    public final char charAt(int pos) {
        return (de == 0) ? ((String)le).charAt(pos) : flatten().charAt(pos);
    }

    @Override
    public final int length() {
        return le2;
    }

    @Override
    public final CharSequence subSequence(int start, int end) {
        return (de == 0) ? ((String)le).substring(start, end) : flatten().substring(start, end);
    }

    @Override
    public final String toString(){
        return (de == 0) ? (String) le : flatten();
    }
}
