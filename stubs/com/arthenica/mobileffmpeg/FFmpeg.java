// Stand-in for FFmpeg of the MobileFFmpeg library (com.arthenica, a native library that does not run here): without the native ffmpeg no command can run, so every command fails with
// return code 1 and says why in the last command output.
package com.arthenica.mobileffmpeg;

public class FFmpeg {

    private static final int RETURN_CODE_FAILED = 1;

    public static int execute(String command) {
        Config.lastCommandOutput = "ffmpeg is not available in this build; not run: " + command;
        return RETURN_CODE_FAILED;
    }
}
