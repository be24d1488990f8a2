/*
 * Stand-in of com.arthenica.ffmpegkit.FFmpegSession (FFmpegKit 6.0-2, which Maven Central does not
 * serve), for this build: what FFmpegKit.execute returns, with the run's return code.
 * See README, "Stand-ins (stubs/)".
 */
package com.arthenica.ffmpegkit;

public class FFmpegSession {

    private final ReturnCode returnCode;

    FFmpegSession(ReturnCode returnCode) {
        this.returnCode = returnCode;
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }
}
