/*
 * Wraps the list array of popular search terms in a response.
 */
package com.zalnovio.zp.models;

import java.util.List;

public class Hotseekinfo {
    public List<Hotseekbean> list;
}
