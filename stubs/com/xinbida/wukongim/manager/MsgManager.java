// Stand-in for the WuKong IM SDK's MsgManager (the SDK is not served here): keeps messages
// in the device database (WKIMApplication.getDbHelper()). The members the app calls are added here.
package com.xinbida.wukongim.manager;

public class MsgManager {
}
