/*
 * Holds one facility option from the server, plus a local ischeck flag that starts false.
 */
package com.zalnovio.zp.models;

public class ShopFacilitybean {
    public String id;
    public String name;
    public String img;
    public boolean ischeck=false;
/**
 *             "id": "1",
 *             "name": "前台接待"
 */

}
