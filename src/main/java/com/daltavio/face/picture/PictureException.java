/*
 * Unchecked exception for picture operations, built from a message, a cause, or both.
 */
package com.daltavio.face.picture;

/**
 * 图片操作异常
 */
public class PictureException extends RuntimeException {

	public PictureException(String message) {
		super(message);
	}

	public PictureException(String message, Throwable cause) {
		super(message, cause);
	}

	public PictureException(Throwable cause) {
		super(cause);
	}

}
