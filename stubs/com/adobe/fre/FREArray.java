// Stand-in for the Adobe AIR runtime's class of the same name (the runtime can't be had here).
package com.adobe.fre;

public class FREArray extends FREObject {

    private FREArray(int length) {
        super(new FREObject[length]);
    }

    public static FREArray newArray(int numElements) throws FREASErrorException, FREWrongThreadException, IllegalStateException {
        return new FREArray(numElements);
    }

    public void setObjectAt(long index, FREObject value) throws FREInvalidObjectException, FRETypeMismatchException, FREWrongThreadException {
        FREObject[] items = (FREObject[]) this.value;
        if (index < 0 || index >= items.length) {
            throw new FREInvalidObjectException("Index " + index + " is outside the array");
        }
        items[(int) index] = value;
    }

    /** The runtime's part: the array's length as ActionScript sees it. */
    public long getLength() {
        return ((FREObject[]) value).length;
    }

    /** The runtime's part: reads an element back on the ActionScript side. */
    public FREObject getObjectAt(long index) {
        return ((FREObject[]) value)[(int) index];
    }
}
