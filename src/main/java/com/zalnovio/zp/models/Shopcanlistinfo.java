package com.zalnovio.zp.models;

/**
 * Option arrays for shop filters; fields left out of the response stay null.
 */
public class Shopcanlistinfo {
 public String[] ya=null;
 public String [] pay=null;
 public String[] floor;
 public String[] rent_time=null;
 public String[] type;
 public String[] unindustry;
 public String[] allfloor;
 public String [] area;

/**
 *
 * "ya": 租金押几
 "pay": 租金支付方式
 "floor": 所在楼层
 "rent_time": 这个字段我们没有
 "area": 铺面面积，用于搜索
 */
}
