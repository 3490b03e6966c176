/*
 * Wraps the list array of trace entries in a response.
 */
package com.zalnovio.zp.models;

import java.util.List;

public class TraceListinfo {

    public List<TraceListbean> list;
}
