// Stand-in for the WuKong IM SDK's RobotManager (the SDK is not served here): keeps robots and their menus
// in the device database (WKIMApplication.getDbHelper()). The members the app calls are added here.
package com.xinbida.wukongim.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.xinbida.wukongim.WKIMApplication;
import com.xinbida.wukongim.db.WKDBHelper;
import com.xinbida.wukongim.entity.WKRobot;
import com.xinbida.wukongim.entity.WKRobotMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RobotManager {
    private static final String ROBOT_SQL = "CREATE TABLE IF NOT EXISTS robot (robot_id TEXT PRIMARY KEY, username TEXT, "
            + "placeholder TEXT, inline_on INTEGER, status INTEGER, version INTEGER, created_at TEXT, updated_at TEXT)";
    private static final String MENU_SQL = "CREATE TABLE IF NOT EXISTS robot_menu (id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "robot_id TEXT, cmd TEXT, type TEXT, remark TEXT, created_at TEXT, updated_at TEXT, UNIQUE(robot_id, cmd))";
    private static final String ROBOT_COLUMNS = "robot_id, username, placeholder, inline_on, status, version, created_at, updated_at";
    private static final String MENU_COLUMNS = "robot_id, cmd, type, remark, created_at, updated_at";

    private SQLiteDatabase db() {
        WKDBHelper helper = WKIMApplication.getInstance().getDbHelper();
        helper.getDb(ROBOT_SQL);
        return helper.getDb(MENU_SQL);
    }

    /** Stores each robot, replacing the stored row with the same robot id. */
    public void saveOrUpdateRobots(List<WKRobot> robots) {
        SQLiteDatabase db = db();
        for (WKRobot robot : robots) {
            ContentValues values = new ContentValues();
            values.put("robot_id", robot.robotID);
            values.put("username", robot.username);
            values.put("placeholder", robot.placeholder);
            values.put("inline_on", robot.inlineOn);
            values.put("status", robot.status);
            values.put("version", robot.version);
            values.put("created_at", robot.createdAT);
            values.put("updated_at", robot.updatedAT);
            db.insertWithOnConflict("robot", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Stores each menu, replacing the stored menu with the same robot id and command. */
    public void saveOrUpdateRobotMenus(List<WKRobotMenu> menus) {
        SQLiteDatabase db = db();
        for (WKRobotMenu menu : menus) {
            ContentValues values = new ContentValues();
            values.put("robot_id", menu.robotID);
            values.put("cmd", menu.cmd);
            values.put("type", menu.type);
            values.put("remark", menu.remark);
            values.put("created_at", menu.createdAT);
            values.put("updated_at", menu.updatedAT);
            db.insertWithOnConflict("robot_menu", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The stored robot, or null. */
    public WKRobot getWithRobotID(String robotID) {
        List<WKRobot> robots = getWithRobotIds(Collections.singletonList(robotID));
        return robots.isEmpty() ? null : robots.get(0);
    }

    public List<WKRobot> getWithRobotIds(List<String> robotIds) {
        List<WKRobot> robots = new ArrayList<>();
        try (Cursor cursor = query("SELECT " + ROBOT_COLUMNS + " FROM robot", robotIds)) {
            while (cursor.moveToNext()) {
                WKRobot robot = new WKRobot();
                robot.robotID = cursor.getString(0);
                robot.username = cursor.getString(1);
                robot.placeholder = cursor.getString(2);
                robot.inlineOn = cursor.getInt(3);
                robot.status = cursor.getInt(4);
                robot.version = cursor.getLong(5);
                robot.createdAT = cursor.getString(6);
                robot.updatedAT = cursor.getString(7);
                robots.add(robot);
            }
        }
        return robots;
    }

    public List<WKRobotMenu> getRobotMenus(String robotID) {
        return getRobotMenus(Collections.singletonList(robotID));
    }

    /** The robots' menus, in the order they were stored. */
    public List<WKRobotMenu> getRobotMenus(List<String> robotIds) {
        List<WKRobotMenu> menus = new ArrayList<>();
        try (Cursor cursor = query("SELECT " + MENU_COLUMNS + " FROM robot_menu", robotIds)) {
            while (cursor.moveToNext()) {
                WKRobotMenu menu = new WKRobotMenu();
                menu.robotID = cursor.getString(0);
                menu.cmd = cursor.getString(1);
                menu.type = cursor.getString(2);
                menu.remark = cursor.getString(3);
                menu.createdAT = cursor.getString(4);
                menu.updatedAT = cursor.getString(5);
                menus.add(menu);
            }
        }
        return menus;
    }

    // The rows of the given robot ids, in rowid order; the ids are bound as parameters.
    private Cursor query(String select, List<String> robotIds) {
        String marks = String.join(",", Collections.nCopies(robotIds.size(), "?"));
        return db().rawQuery(select + " WHERE robot_id IN (" + marks + ") ORDER BY rowid", robotIds.toArray(new String[0]));
    }
}
