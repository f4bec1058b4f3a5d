/*
 * Signals a failure in data operations as an ApplicationException, offering the usual four
 * constructor forms that pass message and cause straight to the superclass.
 */
package org.lorrevio.persistence.exception;

import org.lorrevio.core.exception.ApplicationException;

/**
 * 系统自定义的数据操作异常类
 */
public class DaoException extends ApplicationException {
    public DaoException() {
        super();
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }

    public DaoException(String message) {
        super(message);
    }

    public DaoException(Throwable cause) {
        super(cause);
    }
}
