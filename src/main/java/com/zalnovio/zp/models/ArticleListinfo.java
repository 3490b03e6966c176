/*
 * Wraps the list array of article records in a response.
 */
package com.zalnovio.zp.models;

import java.util.List;

public class ArticleListinfo {
    public List<ArticleListbean> list;
}
