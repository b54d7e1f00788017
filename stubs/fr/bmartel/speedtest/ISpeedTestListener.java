/*
 * Stand-in for fr.bmartel.speedtest.ISpeedTestListener of the old jspeedtest API (Maven Central
 * serves only versions with another API under the same names): the callbacks of a speed test.
 * Rates are in bits per second (Bps) and octets per second (Ops).
 */
package fr.bmartel.speedtest;

public interface ISpeedTestListener {
    void onDownloadPacketsReceived(long packetSize, float transferRateBps, float transferRateOps);

    void onDownloadProgress(float percent, SpeedTestReport report);

    void onDownloadError(SpeedTestError speedTestError, String errorMessage);

    void onUploadPacketsReceived(long packetSize, float transferRateBps, float transferRateOps);

    void onUploadError(SpeedTestError speedTestError, String errorMessage);

    void onUploadProgress(float percent, SpeedTestReport report);
}
