/*
 * Binding resource ids; the only one, _all, is 0.
 */
package com.tallazo.my.mywifi;

public class BR {
  public static final int _all = 0;
}
