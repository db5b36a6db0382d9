package com.dorrifen.standin;

/**
 * A failed call, answered with the backend's error body: the envelope's code, error_id and
 * info_message, both beside and inside data.
 */
public class ApiError extends Exception {

    public final int httpStatus;
    public final int code;
    public final String errorId;
    public final String title;

    public ApiError(int httpStatus, int code, String errorId, String title, String message) {
        super(message);
        this.httpStatus = httpStatus;
        this.code = code;
        this.errorId = errorId;
        this.title = title;
    }

    public static ApiError unauthorized() {
        return new ApiError(401, 401, "unauthorized", "Session expired", "Please sign in again.");
    }

    public static ApiError forbidden() {
        return new ApiError(403, 403, "forbidden", "Not allowed", "This resource belongs to another account.");
    }

    public static ApiError notFound(String what) {
        return new ApiError(404, 404, "not_found", "Not found", what + " was not found.");
    }

    public static ApiError invalid(int code, String errorId, String message) {
        return new ApiError(422, code, errorId, "Invalid request", message);
    }
}
