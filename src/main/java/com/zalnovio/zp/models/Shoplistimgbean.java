/*
 * Holds one shop image record. The sample's is_cover key has no field, so parsing drops it.
 */
package com.zalnovio.zp.models;

public class Shoplistimgbean {
    public String  shop_img_id;
    public String  shop_id;
    public String  img;
    public String create_time;

    /** "shop_img_id": "4",
     "shop_id": "1008",
     "img": "...",
     "is_cover": "1",
     "create_time": "1520663833"*/
}
