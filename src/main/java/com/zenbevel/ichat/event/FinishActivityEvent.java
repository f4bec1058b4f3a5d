package com.zenbevel.ichat.event;

/**
 * Asks the open forward/select screens to close.
 */
public class FinishActivityEvent {
}
