/*
 * Declares an empty singleton object with no members or state.
 */
package com.zenbevel.ichat.util

object ActivityManager {
}
