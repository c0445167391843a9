package errors;

/**
 * Stand-in for Play services' ApiException: a failed call with its status code.
 */
public final class ApiException extends Exception {
    public final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }
}
