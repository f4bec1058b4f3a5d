/*
 * Reports how a conversion ended: the output file, or the exception.
 */
package com.garlafen.common.third.translate.microsoft.convert;

import java.io.File;

public interface IConvertCallback {

    void onSuccess(File outputFile);

    void onFailure(Exception ex);

}
