// Stand-in for the WuKong IM SDK's ChannelManager (the SDK is not served here): keeps channels
// in the device database (WKIMApplication.getDbHelper()). The members the app calls are added here.
package com.xinbida.wukongim.manager;

public class ChannelManager {
}
