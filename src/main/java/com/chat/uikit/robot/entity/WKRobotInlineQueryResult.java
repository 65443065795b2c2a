/*
 * Holds the fields of an inline query answer, with the results as raw fastjson items.
 */
package com.chat.uikit.robot.entity;

import com.alibaba.fastjson.JSONArray;

/**
 * The server's answer to an inline query: the robot's matching results and the offset of the next
 * page ("" when there is none).
 */
public class WKRobotInlineQueryResult {
    public String username;
    public String next_offset;
    public JSONArray results;
}
