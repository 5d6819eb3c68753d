package handler;

/**
 * Handles a failed server call before the caller sees it; true when the error was dealt with (for
 * example an expired login that logs the user out).
 */
public interface ErrorHandler {

    boolean handleError(Throwable throwable);
}
