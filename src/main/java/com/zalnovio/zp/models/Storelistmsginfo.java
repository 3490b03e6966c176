package com.zalnovio.zp.models;

import java.util.List;

/**
 * Shop detail response: shops under shopmsg plus is_focus as a string; total and page are not
 * mapped.
 */
public class Storelistmsginfo {
    public List<Shoplistbean> shopmsg;
    public String is_focus;

    /**
     * "shopmsg":[
     * {
     * "shop_id": "1010",
     * "shop_name": "哈哈哈",
     * "price": "16.00",
     * "ya_num": "1",
     * "pay_num": "1",
     * "pay_method": "银行转账",
     * "square": "1000-2000",
     * "square_per": "8.00",
     * "water_fee": "8.00",
     * "electric_fee": "8.00",
     * "wy_fee": "8.00",
     * "zhuju": "不需要",
     * "is_watch": "0",
     * "jinshen": "0",
     * "rent_time": "1",
     * "floor": "1",
     * "is_open": "0",
     * "shop_type": "1",
     * "transfer_price": "8.00",
     * "rent": "0.00",
     * "industry": "",
     * "description": "凭借竞赛锦标赛斤斤计较",
     * "cg": "",
     * "shop_phone": "",
     * "area": "10123",
     * "free_time": "0",
     * "allfloor": "1",
     * "parking": "",
     * "elevator": "1",
     * "kaijian": "1",
     * "air_condition": "1",
     * "swater": "1",
     * "yandao": "1",
     * "gas": "1",
     * "tracecontent": "得分",
     * "electric220": "",
     * "is_use": "0",
     * "electric380": "",
     * "sxwater": "",
     * "xwater": "",
     * "lng_lat": "",
     * "img": [
     * {
     * "shop_img_id": "7",
     * "shop_id": "1010",
     * "img": "...",
     * "is_cover": "1",
     * "create_time": "1520655342"
     * },
     * "facility": [
     * {
     * "id": "1",
     * "name": "前台接待"
     * },
     * "title": "本店官方为您提供多图鉴赏、位置分布、地理位置等商铺信息。 同时，接受硕放周边点做加盟，请尽快订阅,硕放本土线下调研经验"
     * }
     * ],
     * "is_focus": "0",
     * "total":"8",
     * "page":"1",
     */
}
