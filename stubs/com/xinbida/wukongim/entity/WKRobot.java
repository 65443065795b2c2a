// Stand-in for the WuKong IM SDK's robot entity (the SDK is not served here): a robot as the
// device store keeps it (RobotManager).
package com.xinbida.wukongim.entity;

public class WKRobot {
    public String robotID;
    public String username;
    public String placeholder;
    public int inlineOn;
    public int status;
    public long version;
    public String createdAT;
    public String updatedAT;
}
