/*
 * Stand-in for the speech service SDK's parameter names (com.iflytek.cloud.SpeechConstant).
 */
package com.iflytek.cloud;

/**
 * Only these parameter names exist here; the speech SDK's class has many more.
 */
public class SpeechConstant {
    public static final String APPID = "appid";
    public static final String PARAMS = "params";
    public static final String SAMPLE_RATE = "sample_rate";
    public static final String ENGINE_TYPE = "engine_type";
    public static final String TYPE_CLOUD = "cloud";
    public static final String RESULT_TYPE = "result_type";
    public static final String LANGUAGE = "language";
    public static final String VAD_BOS = "vad_bos";
    public static final String VAD_EOS = "vad_eos";
    public static final String VOLUME = "volume";
    public static final String ASR_PTT = "asr_ptt";
}
