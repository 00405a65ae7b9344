/*
 * fraction is computed once in the constructor. With a total of 0 or -1 it stays 0, and 250 of
 * 1000 bytes gives 0.25.
 */
package com.veltatix.net.model;

/**
 * How far a download is: bytes so far, bytes in all (-1 while unknown) and their fraction (0..1).
 */
public class Progress {
    public float fraction;
    public long currentSize;
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0;
    }
}
