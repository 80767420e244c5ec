// Stand-in for the Adobe AIR runtime's class of the same name (the runtime can't be had here):
// it holds a plain Java value in place of an ActionScript one.
package com.adobe.fre;

import java.util.Arrays;

public class FREObject {

    final Object value;

    FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) throws FREWrongThreadException {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(String.class);
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(Integer.class);
    }

    /** The runtime's part: reads a returned value back on the ActionScript side. */
    public boolean getAsBool() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        return as(Boolean.class);
    }

    /** The runtime's part: the value as ActionScript's trace shows it. */
    @Override
    public String toString() {
        return value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value);
    }

    private <T> T as(Class<T> type) throws FRETypeMismatchException {
        if (!type.isInstance(value)) {
            throw new FRETypeMismatchException("Value " + value + " is not a " + type.getSimpleName());
        }
        return type.cast(value);
    }
}
