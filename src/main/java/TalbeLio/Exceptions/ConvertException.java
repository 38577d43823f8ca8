package TalbeLio.Exceptions;

/**
 * Thrown by a conversion step that failed. The error code, such as "Errorcode: 0x0001", tells
 * which step and tool failed; the message says what went wrong.
 */
public class ConvertException extends Exception {

    private String errorCode;

    public ConvertException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
