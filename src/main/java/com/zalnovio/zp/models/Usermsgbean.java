/*
 * Holds a user's account summary as strings: login and phone, balance and points, invite data,
 * follow and publish counters, and the group_id.
 */
package com.zalnovio.zp.models;

public class Usermsgbean {
    public String uid;
    public String username;
    public String phone;
    public String balance;
    public String point;
    public String invite_code;
    public String referrer_phone;
    public String focus_num;
    public String release_num;
    public String house_num;
    public String invite_num;
    public String group_id;
}
