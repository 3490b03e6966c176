/*
 * Holds one popular search term with its id and count, both as strings.
 */
package com.zalnovio.zp.models;

public class Hotseekbean {
    public String search_id;
    public String search_name;
    public String search_num;

/**
 *             "search_id": "1006",
 *             "search_name": "陕西",
 *             "search_num": "2"
 */

}
