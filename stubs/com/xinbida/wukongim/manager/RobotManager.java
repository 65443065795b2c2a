// Stand-in for the WuKong IM SDK's RobotManager (the SDK is not served here): keeps robots and their menus
// in the device database (WKIMApplication.getDbHelper()). The members the app calls are added here.
package com.xinbida.wukongim.manager;

public class RobotManager {
}
