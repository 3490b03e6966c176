/*
 * Pairs a name string with a boolean ischeck flag, false by default.
 */
package com.zalnovio.zp.models;

public class Shopcanlistbean {
      public  boolean ischeck;
      public  String name;
}
