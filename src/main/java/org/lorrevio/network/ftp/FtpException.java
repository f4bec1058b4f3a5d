/*
 * Checked exception the SFTP client throws for failed connections, transfers and listings,
 * carrying an optional message and cause.
 */
package org.lorrevio.network.ftp;

public class FtpException extends Exception {

    public FtpException() {
        super();
    }

    public FtpException(String message) {
        super(message);
    }

    public FtpException(Throwable cause) {
        super(cause);
    }

    public FtpException(String message, Throwable cause) {
        super(message, cause);
    }

}
