/*
 * Holds mutable static strings, each starting as "", and one isshow flag starting as true. Any
 * class in the app can read or overwrite them. A value lasts until the process ends, and one
 * writer's change is seen by every reader.
 */
package com.zalnovio.zp.utils;

public class Content {

    public static String zffss = "";//支付方式
    public static String cg = "";//层高
    public static String kjy = "";//可接押
    public static String bkjy = "";//不可接押
    public static String dqlc = "";//当前楼层
    public static String zlc = "";//总楼层
    public static String zffs = "";//支付方式
    public static String yzj = "";
    public static String mk = "";
    public static String wyf = "";
    public static String zlqx = "";
    public static String sf = "";
    public static String df = "";
    public static String etphone = "";
    public static String wds = "";
    public static String jds = "";
    public static String name = "";//发布者姓名
    public static String phone = "";
    public static String address = "";
    public static String quyu = "";
    public static String js = "";
    public static String iszszrf = "";
    public static String iscz = "";
    public static String zrf = "";
    public static String mianji = "";
    public static String title = "";
    public static boolean isshow = true;
}
