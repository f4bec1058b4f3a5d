package com.zenbevel.ichat.call;

import android.text.TextUtils;
import android.util.Log;

import org.doubango.ngn.media.NgnMediaType;
import org.doubango.ngn.sip.NgnMsrpSession;
import org.doubango.ngn.utils.NgnUriUtils;

import java.io.File;

/**
 * Sending a file to the other party of a SIP call, as a file transfer (MSRP) session of the SIP
 * stack.
 */
public class ScreenFileTransferView {

    private static final String TAG = "ScreenFileTransferView";

    private ScreenFileTransferView() {
    }

    /**
     * Starts sending the file at filePath to remoteUri. False when the address or the file is not
     * valid, or the SIP stack does not take the transfer.
     */
    public static boolean sendFile(String remoteUri, String filePath) {
        final String validUri = NgnUriUtils.makeValidSipUri(remoteUri);
        if (validUri == null || TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            Log.w(TAG, "sendFile: no valid address or file: " + remoteUri + ", " + filePath);
            return false;
        }
        final Engine engine = (Engine) Engine.getInstance();
        final NgnMsrpSession session = NgnMsrpSession.createOutgoingSession(
                engine.getSipService().getSipStack(), NgnMediaType.FileTransfer, validUri);
        if (session == null || !session.sendFile(filePath)) {
            Log.w(TAG, "sendFile: transfer to " + validUri + " not started");
            if (session != null) {
                NgnMsrpSession.releaseSession(session);
            }
            return false;
        }
        return true;
    }
}
