/*
 * Stand-in for fr.bmartel.speedtest.SpeedTestReport of the old jspeedtest API: the state of a
 * running download, handed to onDownloadProgress.
 */
package fr.bmartel.speedtest;

public class SpeedTestReport {
    /**
     * Octets received so far, and the total the server announced (-1 when it announced none).
     */
    public final long temporaryPacketSize;
    public final long totalPacketSize;
    public final float progressPercent;
    public final float transferRateOps;
    public final float transferRateBps;

    public SpeedTestReport(long temporaryPacketSize, long totalPacketSize, float progressPercent,
                           float transferRateOps, float transferRateBps) {
        this.temporaryPacketSize = temporaryPacketSize;
        this.totalPacketSize = totalPacketSize;
        this.progressPercent = progressPercent;
        this.transferRateOps = transferRateOps;
        this.transferRateBps = transferRateBps;
    }
}
