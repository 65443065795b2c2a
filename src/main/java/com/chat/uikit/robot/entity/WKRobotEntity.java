/*
 * Describes one robot in a sync request, identified by robot_id or by username together with a
 * version.
 */
package com.chat.uikit.robot.entity;

/**
 * A robot as a sync request names it: by robot_id or by username, with the locally known version.
 */
public class WKRobotEntity {
    public String robot_id;
    public String username;
    public long version;

    public WKRobotEntity() {
    }

    /**
     * This sets robot_id and version only; username stays null.
     */
    public WKRobotEntity(String robotId, long version) {
        this.robot_id = robotId;
        this.version = version;
    }
}
