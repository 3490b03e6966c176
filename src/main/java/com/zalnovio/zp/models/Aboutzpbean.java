/*
 * Holds one article record. Every value is kept as the string the JSON carries, including the ids,
 * the click count and the pubtime number.
 */
package com.zalnovio.zp.models;

public class Aboutzpbean {

    /**
     * "article_id": "1003",
     *             "title": "关于我们",
     *             "content": "<p>test</p>",
     *             "cat_id": "17",
     *             "is_show": "1",
     *             "clicknum": "0",
     *             "pubtime": "1522285836"
     */
    public String article_id;
    public String title;
    public String content;
    public String cat_id;
    public String is_show;
    public String clicknum;
    public String pubtime;
}
