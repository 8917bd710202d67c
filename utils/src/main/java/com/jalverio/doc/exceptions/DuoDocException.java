package com.jalverio.doc.exceptions;

public class DuoDocException extends RuntimeException {

    public DuoDocException(String message) {
        super(message);
    }

    public DuoDocException(String message, Throwable cause) {
        super(message, cause);
    }
}
