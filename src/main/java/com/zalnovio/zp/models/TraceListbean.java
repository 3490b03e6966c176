/*
 * Holds one trace entry on a shop. It links a shop id and a user id with that user's phone,
 * nickname and avatar, plus the text content, creation time and an is_use flag, all as strings.
 */
package com.zalnovio.zp.models;

public class TraceListbean {

    /**
     * "trace_id": "3",
     *             "shop_id": "1009",
     *             "user_id": "25",
     *             "phone": "",
     *             "nickname": "222",
     *             "content": "居委会从杯具德国味噌",
     *             "avatar": "",
     *             "create_time": "1522307521",
     *             "is_use": "1"
     */

    public String trace_id;
    public String shop_id;
    public String user_id;
    public String phone;
    public String nickname;
    public String content;
    public String avatar;
    public String create_time;
    public String is_use;
}
