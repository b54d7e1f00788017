/*
 * Stand-in for com.tencent.tauth.UiError (QQ Connect SDK, not served by Maven Central): why a QQ
 * request failed.
 */
package com.tencent.tauth;

public class UiError {
    public String errorMessage;
}
