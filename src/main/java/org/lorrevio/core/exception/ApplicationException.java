package org.lorrevio.core.exception;

/**
 * 系统异常：an application error, with its cause (a Throwable whose message may carry an error
 * code).
 */
public class ApplicationException extends RuntimeException {

    public ApplicationException() {
        super();
    }

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }

    public ApplicationException(Throwable cause) {
        super(cause);
    }
}
