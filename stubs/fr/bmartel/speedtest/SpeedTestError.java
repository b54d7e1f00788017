/*
 * Stand-in for fr.bmartel.speedtest.SpeedTestError of the old jspeedtest API: why a test failed.
 */
package fr.bmartel.speedtest;

public enum SpeedTestError {
    INVALID_HTTP_RESPONSE,
    SOCKET_ERROR,
    SOCKET_TIMEOUT,
    CONNECTION_ERROR
}
