package com.zalnovio.zp.models;

import java.util.List;

/**
 * Holds the list array of point records; statuscode, event and msg in the sample are not mapped.
 */
public class PointRecordinfo {
    public List<PointRecordbean> list;


/**
 * "statuscode": 10000,
 *     "event": "success",
 *     "msg": "",
 *     "list": [
 *         {
 *             "id": "2",
 *             "user_id": "38",
 *             "group_id": "2",
 *             "action": "reg",
 *             "action_zh": "新用户注册",
 *             "action_symbol": "+",
 *             "point": "5",
 *             "all_point": "0",
 *             "create_time": "1524132723"
 *         },
 * 		{
 *             "id": "1",
 *             "user_id": "38",
 *             "group_id": "2",
 *             "action": "reg",
 *             "action_zh": "新用户注册",
 *             "action_symbol": "+",
 *             "point": "5",
 *             "all_point": "0",
 *             "create_time": "1524132673"
 *         }
 * 	]
 */

}
