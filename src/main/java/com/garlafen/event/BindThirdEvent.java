package com.garlafen.event;

//绑定第三方回调
public class BindThirdEvent {
}
