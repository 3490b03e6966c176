/*
 * Holds one facility entry of a shop as id, name and image strings.
 */
package com.zalnovio.zp.models;

public class Shoplistfacilitybean {

    /**"id": "1",
     *                     "name": "前台接待"
     */
    public String id;
    public String name;
    public String img;
}
