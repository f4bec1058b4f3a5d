/*
 * An empty class, so an instance carries no data beyond its own type.
 */
package com.garlafen.event;

public class IntergralValueEvent {
}
