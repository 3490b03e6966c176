package com.zalnovio.zp.models;

import java.util.List;

/**
 * Wraps the article_msg array; statuscode, event and msg in the sample have no fields here and are
 * ignored.
 */
public class Aboutzpinfo {

    /**
     * "statuscode": 10000,
     *     "event": "success",
     *     "msg": "",
     *     "article_msg": [
     *         {
     *             "article_id": "1003",
     *             "title": "关于我们",
     *             "content": "<p>test</p>",
     *             "cat_id": "17",
     *             "is_show": "1",
     *             "clicknum": "0",
     *             "pubtime": "1522285836"
     *         }
     * 	]
     */

    public List<Aboutzpbean> article_msg;
}
