/*
 * Carries the title and message of a dialog, an optional error code and id, and a back-stack flag.
 * Three constructors fill different subsets. Only message, title and the flag can change after
 * construction.
 */
package com.dorrifen.menuwhite.data;

public class DialogData {

    private int errorCode;
    private String errorId;
    private String message;
    private String title;

    private boolean shouldPopBackStack;

    /**
     * Sets the flag explicitly to false; errorCode stays 0 and errorId stays null.
     */
    public DialogData(String title, String message) {
        this.title = title;
        this.message = message;
        this.shouldPopBackStack = false;
    }

    public DialogData(String title, String message, boolean shouldPopBackStack) {
        this.title = title;
        this.message = message;
        this.shouldPopBackStack = shouldPopBackStack;
    }

    /**
     * Only this constructor sets the error fields. It leaves shouldPopBackStack at its default of
     * false.
     */
    public DialogData(String title, String message, int errorCode, String errorId) {
        this.title = title;
        this.message = message;
        this.errorCode = errorCode;
        this.errorId = errorId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorId() {
        return errorId;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShouldPopBackStack() {
        return shouldPopBackStack;
    }

    /**
     * The error code and id have no setters, so they stay as the constructor left them.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setShouldPopBackStack(boolean shouldPopBackStack) {
        this.shouldPopBackStack = shouldPopBackStack;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
