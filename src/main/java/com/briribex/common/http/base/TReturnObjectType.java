/*
 * Names four return-object shapes as plain enum constants, with no fields or methods.
 */
package com.briribex.common.http.base;

public enum TReturnObjectType {
    Result,
    Return,
    CodeMessage,
    CodeMessagePage
}
