/*
 * Unchecked exception for server failures; its four constructors pass the message and cause to
 * RuntimeException.
 */
package org.lorrevio.network.tcp;

public class ServerException extends RuntimeException {

	public ServerException() {
	}

	public ServerException(String message) {
		super(message);
	}

	public ServerException(Throwable cause) {
		super(cause);
	}

	public ServerException(String message, Throwable cause) {
		super(message, cause);
	}

}
