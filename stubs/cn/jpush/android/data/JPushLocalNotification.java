// Stand-in for cn.jpush.android.data.JPushLocalNotification: JPush's local notification data.
package cn.jpush.android.data;

import java.io.Serializable;


public class JPushLocalNotification implements Serializable {
}
