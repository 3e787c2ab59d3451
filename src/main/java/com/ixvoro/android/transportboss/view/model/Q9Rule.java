/*
 * Q9Rule is a plain data holder with public mutable fields for an id, name, kind, prefix string
 * and two lengths; it has no checks or behaviour of its own.
 */
package com.ixvoro.android.transportboss.view.model;

public class Q9Rule {
    public String id;
    public String name;
    public String kind;
    public String preString;
    public int bodyLength;
    public int totalLength;

    public Q9Rule() {
    }

    /**
     * Argument order differs from field order: kind is passed last, after the two lengths.
     */
    public Q9Rule(String id, String name, String preString, int bodyLength, int totalLength, String kind) {
        this.id = id;
        this.name = name;
        this.preString = preString;
        this.bodyLength = bodyLength;
        this.totalLength = totalLength;
        this.kind = kind;
    }
}
