// Stand-in for the WuKong IM SDK's robot menu entity (the SDK is not served here): one command of
// a robot's menu as the device store keeps it (RobotManager).
package com.xinbida.wukongim.entity;

public class WKRobotMenu {
    public String robotID;
    public String cmd;
    public String type;
    public String remark;
    public String createdAT;
    public String updatedAT;
}
