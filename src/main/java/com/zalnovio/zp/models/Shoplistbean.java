package com.zalnovio.zp.models;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * One shop as sent by the server; numbers such as price and area stay strings, so callers parse
 * them.
 */
public class Shoplistbean {
    public String shop_id;
    public String shop_name;
    public String title;
    public String address;
    public String price;
    public String ya_num;
    public String pay_num;
    public String pay_method;
    public String square;
    public String water_fee;
    public String electric_fee;
    public String wy_fee;
    public String zhuju;
    public String is_watch;
    public String jinshen;
    public String rent_time;
    public String floor;
    public String is_open;
    public String shop_type;
    public String transfer_price;
    public String rent;
    public String description;
    public String cg;
    public String shop_phone;
    public String area;
    public String allfloor;
    public String parking;
    public String elevator;
    public String kaijian;
    public String air_condition;
    public String swater;
    public String yandao;
    public String gas;
    public String tracecontent;
    public String electric220;
    public String is_use;
    public String electric380;
    public String sxwater;
    public String xwater;
    public String lng_lat;
    public String  unindustry;
    /**
     * The server names these arrays img and facility.
     */
    @JSONField(name = "img")
    public List<Shoplistimgbean> shopimglist;
    @JSONField(name = "facility")
    public List<Shoplistfacilitybean> facilitylist;


/**
 * "shop_id": "1009",
 *             "shop_name": "塔院好心情",
 *             "price": "21.00",
 *             "ya_num": "3",
 *             "pay_num": "2",
 *             "pay_method": "银行转账",
 *             "square": "1000-2000",
 *             "square_per": "12.43",
 *             "water_fee": "8.00",
 *             "electric_fee": "3.00",
 *             "wy_fee": "1.70",
 *             "zhuju": "好心情和好心情",
 *             "is_watch": "1",
 *             "jinshen": "0",
 *             "rent_time": "60",
 *             "floor": "1",
 *             "is_open": "0",
 *             "shop_type": "2",
 *             "transfer_price": "1000000.00",
 *             "rent": "20.00",
 *             "industry": "",
 *             "description": "我们",
 *             "cg": "",
 *             "shop_phone": "",
 *             "area": "150",
 *             "free_time": "0",
 *             "allfloor": "1",
 *             "parking": "",
 *             "elevator": "",
 *             "kaijian": "",
 *             "air_condition": "",
 *             "swater": "",
 *             "yandao": "",
 *             "gas": "",
 *             "tracecontent": "给他贴私生活",
 *             "electric220": "",
 *             "is_use": "1",
 *             "electric380": "",
 *             "sxwater": "",
 *             "xwater": "",
 *             "lng_lat": "",
 *             "img": [
 *                 {
 *                     "shop_img_id": "5",
 *                     "shop_id": "1009",
 *                     "img": "...",
 *                     "is_cover": "1",
 *                     "create_time": "1520663873"
 *                 },
 * 		{
 *                     "shop_img_id": "4",
 *                     "shop_id": "1009",
 *                     "img": "...",
 *                     "is_cover": "1",
 *                     "create_time": "1520663833"
 *                 },
 * 		{
 *                     "shop_img_id": "3",
 *                     "shop_id": "1009",
 *                     "img": "...",
 *                     "is_cover": "1",
 *                     "create_time": "1520663802"
 *                 },
 * 		{
 *                     "shop_img_id": "2",
 *                     "shop_id": "1009",
 *                     "img": "...",
 *                     "is_cover": "1",
 *                     "create_time": "1520662459"
 *                 },
 * 		{
 *                     "shop_img_id": "1",
 *                     "shop_id": "1009",
 *                     "img": "...",
 *                     "is_cover": "1",
 *                     "create_time": "1520662457"
 *                 }
 *             ],
 *             "facility": [
 *                 {
 *                     "id": "1",
 *                     "name": "前台接待"
 *                 },
 * 		{
 *                     "id": "2",
 *                     "name": "空调"
 *                 },
 * 		{
 *                     "id": "3",
 *                     "name": "监控"
 *                 },
 * 		{
 *                     "id": "7",
 *                     "name": "液气罐"
 *                 }
 *             ],
 *             "title": "塔院商圈热销146平旺铺出租，极速通勤周边公司"
 *         }
 * 	]
 */

}
