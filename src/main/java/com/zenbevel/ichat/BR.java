/*
 * Holds one binding id, _all = 0, which DataBinderMapperImpl turns back into its name.
 */
package com.zenbevel.ichat;

/**
 * DataBinding 操作变量的Java代码
 */
public class BR {
  public static final int _all = 0;
}
