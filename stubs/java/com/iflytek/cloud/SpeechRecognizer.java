/*
 * Stand-in for the speech service SDK's recognizer (com.iflytek.cloud.SpeechRecognizer): it
 * records 16-bit mono PCM from the microphone through android.media.AudioRecord at the sample rate
 * set by SAMPLE_RATE and hands each block, with its peak volume (0-30), to onVolumeChanged on the
 * main thread until stopListening or cancel; a failed read ends the recording with onError.
 * Recognition itself is not done: no result arrives.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {
    private final HashMap<String, String> mParams = new HashMap<String, String>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile Thread mRecording = null;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.SUCCESS);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            mParams.clear();
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        String rate = mParams.get(SpeechConstant.SAMPLE_RATE);
        final int sampleRate = rate == null ? 16000 : Integer.parseInt(rate);
        // One block is 100 ms of audio; reading paces itself to real time as a microphone does.
        final int blockSize = sampleRate / 10 * 2;
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(blockSize, AudioRecord.getMinBufferSize(sampleRate,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        record.startRecording();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        mRecording = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mRecording == Thread.currentThread()) {
                    final byte[] block = new byte[blockSize];
                    final int read = record.read(block, 0, blockSize);
                    if (read < 0) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(new SpeechError(read, "录音失败"));
                            }
                        });
                    }
                    if (read <= 0) {
                        break;
                    }
                    final byte[] data = read == blockSize ? block : java.util.Arrays.copyOf(block, read);
                    final int volume = peak(data) * 30 / 32768;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVolumeChanged(volume, data);
                        }
                    });
                    try {
                        Thread.sleep(read * 1000L / 2 / sampleRate);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                record.stop();
                record.release();
            }
        }, "SpeechRecognizer");
        mRecording.start();
        return ErrorCode.SUCCESS;
    }

    private static int peak(byte[] data) {
        int peak = 0;
        for (int i = 0; i + 1 < data.length; i += 2) {
            int sample = Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
            peak = Math.max(peak, sample);
        }
        return peak;
    }

    /**
     * Only clears the recording thread, which then stops after its current block. The SDK's
     * recognizer would go on to call onEndOfSpeech and deliver the final onResult, but this stub
     * calls no listener method here.
     */
    public void stopListening() {
        mRecording = null;
    }

    public void cancel() {
        mRecording = null;
    }

    public boolean destroy() {
        mRecording = null;
        return true;
    }
}
