package com.zalnovio.zp.models;

/**
 * One article in a list; img may be an empty string as in the sample.
 */
public class ArticleListbean {

    /**
     * cat_id : 20
     * article_id : 19
     * title : 呵呵哒呵呵哒
     * content : 呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵呵五个呵呵
     * img :
     * is_show : 1
     * pubtime : 1521031762
     */

    public String cat_id;
    public String article_id;
    public String title;
    public String content;
    public String img;
    public String is_show;
    public String pubtime;
}
