/*
 * Runs a dedicated Looper thread whose EcDecodeHandler decodes images using hints built once in
 * the constructor: the formats to look for, an optional character set and a result-point callback.
 * Callers start the thread and then fetch the handler through getHandler, which blocks until run
 * has created it.
 */
package com.briribex.common.qrcode.widget.decoding;

import android.os.Handler;
import android.os.Looper;

import com.briribex.common.qrcode.widget.EcBarcodeCaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
final class EcDecodeThread extends Thread {

  public static final String BARCODE_BITMAP = "barcode_bitmap";

  private final EcBarcodeCaptureActivity activity;
  private final Hashtable<DecodeHintType, Object> hints;
  private Handler handler;
  private final CountDownLatch handlerInitLatch;

  EcDecodeThread(EcBarcodeCaptureActivity activity,
               Vector<BarcodeFormat> decodeFormats,
               String characterSet,
               ResultPointCallback resultPointCallback) {

    this.activity = activity;
    handlerInitLatch = new CountDownLatch(1);

    hints = new Hashtable<DecodeHintType, Object>(3);

    // Without requested formats, fall back to 1D, QR code and Data Matrix.
    if (decodeFormats == null || decodeFormats.isEmpty()) {
      decodeFormats = new Vector<BarcodeFormat>();
      decodeFormats.addAll(EcDecodeFormatManager.ONE_D_FORMATS);
      decodeFormats.addAll(EcDecodeFormatManager.QR_CODE_FORMATS);
      decodeFormats.addAll(EcDecodeFormatManager.DATA_MATRIX_FORMATS);
    }
    hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);


    if (characterSet != null) {
      hints.put(DecodeHintType.CHARACTER_SET, characterSet);
    }
    hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);

  }

  Handler getHandler() {
    try {
      // Waits for run to count the latch down; if the wait is interrupted first, the handler
      // returned may still be null.
      handlerInitLatch.await();
    } catch (InterruptedException ie) {
      // Interruption is ignored; the handler is returned as it is.
    }
    return handler;
  }

  @Override
  public void run() {
    // prepare must come before the handler is built so that it binds to this thread's queue, and
    // countDown must come before loop, because loop does not return until the looper quits.
    Looper.prepare();
    this.handler = new EcDecodeHandler(activity, hints);
    handlerInitLatch.countDown();
    Looper.loop();
  }

}
