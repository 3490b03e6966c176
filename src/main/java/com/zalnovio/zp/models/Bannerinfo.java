/*
 * Wraps the list array of banner entries in a response.
 */
package com.zalnovio.zp.models;

import java.util.List;

public class Bannerinfo {
    public List<Bannerbean> list;
}
