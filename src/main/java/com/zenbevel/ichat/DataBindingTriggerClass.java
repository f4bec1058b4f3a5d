package com.zenbevel.ichat;

/**
 * 此类作用：触发生成DataBinding类,无须调用
 */
public class DataBindingTriggerClass {
}
