// Stand-in for the WuKong IM SDK's connection manager (the SDK is not served here). The stand-in
// keeps no link to an IM server (messages are stored on the device when sent), so ending the link
// has nothing to close.
package com.xinbida.wukongim.manager;

public class ConnectionManager {

    /** Ends the link; with isLogout the session ends too. */
    public void disconnect(boolean isLogout) {
    }
}
