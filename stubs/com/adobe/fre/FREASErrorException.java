// Stand-in for the Adobe AIR runtime's class of the same name (the runtime can't be had here).
package com.adobe.fre;

public class FREASErrorException extends Exception {

    public FREASErrorException(String message) {
        super(message);
    }
}
