package com.zalnovio.zp.models;

import java.util.List;

/**
 * Holds the list array of shops.
 */
public class Shoplistinfo {
    public List<Shoplistbean> list;


    /**
     * "statuscode": 10000,
     * "event": "success",
     * "msg": "",
     * "list": [
     */


    /**
     * "shop_id": "1008",
     * "shop_name": "塔院好心情",
     * "price": "21.00",
     * "ya_num": "3",
     * "pay_num": "2",
     * "pay_method": "银行转账",
     * "square": "1000-2000",
     * "square_per": "12.43",
     * "water_fee": "8.00",
     * "electric_fee": "3.00",
     * "wy_fee": "1.70",
     * "zhuju": "好心情和好心情",
     * "is_watch": "1",
     * "jinshen": "0",
     * "rent_time": "60",
     * "floor": "1",
     * "is_open": "0",
     * "shop_type": "2",
     * "transfer_price": "1000000.00",
     * "rent": "20.00",
     * "industry": "",
     * "description": "我们",
     * "cg": "",
     * "shop_phone": "",
     * "area": "4000",
     * "free_time": "0",
     * "allfloor": "1",
     * "parking": "",
     * "elevator": "",
     * "kaijian": "",
     * "air_condition": "",
     * "swater": "",
     * "yandao": "",
     * "gas": "",
     * "tracecontent": "给他贴私生活",
     * "electric220": "",
     * "is_use": "1",
     * "electric380": "",
     * "sxwater": "",
     * "xwater": "",
     * "lng_lat": "",
     * "img": [
     * {
     * "shop_img_id": "5",
     * "shop_id": "1008",
     * "img": "...",
     * "is_cover": "1",
     * "create_time": "1520663873"
     * },
     * "facility": [
     * "title": "塔院商圈热销146平旺铺出租，极速通勤周边公司"
     */
}
