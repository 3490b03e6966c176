/*
 * Holds one points-history entry: an action code and its display text, the sign symbol and point
 * amount as separate strings, and a total. The sample's group_id key has no field, so parsing
 * drops it.
 */
package com.zalnovio.zp.models;

public class PointRecordbean {

    /**
     * "id": "2",
     *             "user_id": "38",
     *             "group_id": "2",
     *             "action": "reg",
     *             "action_zh": "新用户注册",
     *             "action_symbol": "+",
     *             "point": "5",
     *             "all_point": "0",
     *             "create_time": "1524132723"
     */
    public String id;
    public String user_id;
    public String action;
    public String action_zh;
    public String action_symbol;
    public String point;
    public String all_point;
    public String create_time;
}
