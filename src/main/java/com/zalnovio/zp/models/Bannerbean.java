/*
 * Holds one banner entry with its image, link, category and sort fields, all as strings. Keys
 * absent from the JSON, such as img and href in the sample, stay null.
 */
package com.zalnovio.zp.models;

public class Bannerbean {
    public String id;
    public String img;
    public String title;
    public String href;
    public String createtime;
    public String cat_id;
    public String is_show;
    public String sort;

/**
 *             "id": "18",
 *             "title": "测试",
 *             "createtime": "1521180089",
 *             "cat_id": "1001",
 *             "is_show": "1",
 *             "sort": "100"
 *         }
 */
}
