package com.telrovo.wssg;

/**
 * The voice message's way back to the Lua game: events (0 started, 1 file finished, 2 file,
 * encoding or already-speaking failure, 3 recognizer error, 4 final recognized text), the end of
 * speech and the recording volume.
 */
public class RecorderVoiceHelper {
    public static native void nativeReceiveEvent(int event, String data);
    public static native void nativeCloseWhenRecordeFinished();
    public static native void nativeSetVoiceVolume(String volume);
}
