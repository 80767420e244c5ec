// Stand-in for the Adobe AIR runtime's interface of the same name (the runtime can't be had here).
package com.adobe.fre;

public interface FREExtension {

    void initialize();

    FREContext createContext(String type);

    void dispose();
}
