package com.zenbevel.ichat.module.ichatlive.beans;

public class LiveLogin {
}
