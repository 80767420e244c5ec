// Stand-in for the Adobe AIR runtime's class of the same name (the runtime can't be had here).
package com.adobe.fre;

import java.nio.ByteBuffer;

public class FREByteArray extends FREObject {

    private boolean acquired;

    private FREByteArray(byte[] bytes) {
        super(bytes.clone());
    }

    /** The runtime's part: wraps the bytes of an ActionScript ByteArray passed to a function. */
    public static FREByteArray newByteArray(byte[] bytes) {
        return new FREByteArray(bytes);
    }

    public void acquire() throws FREInvalidObjectException, FREWrongThreadException {
        acquired = true;
    }

    public long getLength() throws FREInvalidObjectException, FREWrongThreadException {
        return ((byte[]) value).length;
    }

    public ByteBuffer getBytes() throws FREInvalidObjectException, FREWrongThreadException {
        if (!acquired) {
            throw new FREInvalidObjectException("The byte array is not acquired");
        }
        return ByteBuffer.wrap((byte[]) value);
    }

    public void release() throws FREInvalidObjectException, FREWrongThreadException {
        acquired = false;
    }
}
