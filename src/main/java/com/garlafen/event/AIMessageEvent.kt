/*
 * Declares an empty class with no fields or methods.
 */
package com.garlafen.event

class AIMessageEvent {
}
