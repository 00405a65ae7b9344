/*
 * Exposes an in-memory byte array to media players through MediaDataSource: readAt copies clipped
 * ranges and returns -1 past the end, and close drops the array.
 */
package com.veltatix.net.tts.config;

import android.media.MediaDataSource;

public class ByteArrayMediaDataSource extends MediaDataSource {
    private byte[] data;

    public ByteArrayMediaDataSource(byte[] data) {
        this.data = data;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        if (position >= data.length) {
            return -1;
        }
        // Example: with 10 bytes, position 8 and size 4 give end 12, so size is cut to 2.
        int end = (int) (position + size);
        if (end > data.length) {
            size -= end - data.length;
        }
        System.arraycopy(data, (int) position, buffer, offset, size);
        return size;
    }

    @Override
    public long getSize() {
        return data.length;
    }

    @Override
    public void close() {
        data = null;
    }
}
