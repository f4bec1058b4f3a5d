/*
 * Declares an empty public class with no fields or methods.
 */
package com.garlafen.common.third.translate.microsoft;

public class ImgTranslatorHelper  {

}
