/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud speech recognition service that
 * is not to be had here.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    public SpeechError(String description) {
        super(description);
    }

    /**
     * The stand-in has no error codes, so the description is the same either way.
     */
    public String getPlainDescription(boolean withCode) {
        return getMessage();
    }
}
