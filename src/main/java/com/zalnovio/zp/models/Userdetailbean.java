/*
 * Holds a user's profile details as strings: name, avatar, sex, birthday, body data, chat handles,
 * signature and a province, city, county and street address.
 */
package com.zalnovio.zp.models;

public class Userdetailbean {
    public String id;
    public String user_id;
    public String truename;
    public String avatar;
    public String sex;
    public String birthday;
    public String height;
    public String weight;
    public String blood;
    public String weixin;
    public String qq;
    public String signature;
    public String province;
    public String city;
    public String county;
    public String detail_address;
    public String nickname;
}
