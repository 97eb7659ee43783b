/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud speech recognition service that
 * is not to be had here.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
