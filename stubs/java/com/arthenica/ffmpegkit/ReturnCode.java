/*
 * Stand-in of com.arthenica.ffmpegkit.ReturnCode (FFmpegKit 6.0-2, which Maven Central does not
 * serve), for this build: a run's exit code, 0 when it succeeded. See README, "Stand-ins (stubs/)".
 */
package com.arthenica.ffmpegkit;

public class ReturnCode {

    public static final int SUCCESS = 0;

    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static boolean isSuccess(ReturnCode returnCode) {
        return returnCode != null && returnCode.value == SUCCESS;
    }
}
