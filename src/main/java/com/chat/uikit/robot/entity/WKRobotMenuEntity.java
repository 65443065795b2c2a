/*
 * Holds the fields of one robot menu command.
 */
package com.chat.uikit.robot.entity;

/**
 * One command of a robot's menu.
 */
public class WKRobotMenuEntity {
    public String cmd;
    public String type;
    public String remark;
    public String robot_id;
    public String created_at;
    public String updated_at;
}
