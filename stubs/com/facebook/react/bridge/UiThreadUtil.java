// Stand-in for UiThreadUtil of React Native's UiThreadUtil (part of the Jitsi Meet SDK, not served here): SKELETON-HEXT
package com.facebook.react.bridge;

public class UiThreadUtil {
}
