package app.util;

/**
 * A screenshot that could not be taken.
 */
public class CaptureException extends RuntimeException {
    public CaptureException(String message) {
        super(message);
    }

    public CaptureException(Throwable cause) {
        super(cause);
    }
}
