// Stand-in for the Adobe AIR runtime's class of the same name (the runtime can't be had here).
package com.adobe.fre;

public class FREInvalidObjectException extends Exception {

    public FREInvalidObjectException(String message) {
        super(message);
    }
}
