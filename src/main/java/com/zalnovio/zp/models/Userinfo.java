/*
 * Wraps the user_msg and user_detail arrays of one user response.
 */
package com.zalnovio.zp.models;

import java.util.List;

public class Userinfo {
    public List<Usermsgbean> user_msg;
    public List<Userdetailbean> user_detail;
}
