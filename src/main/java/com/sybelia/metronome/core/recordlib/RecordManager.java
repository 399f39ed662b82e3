package com.sybelia.metronome.core.recordlib;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone into a WAV file (PCM 16-bit mono). start begins a recording on its own
 * thread; stop finishes the file and hands it to the listener on the main thread; abandon
 * discards it. Needs RECORD_AUDIO, which the callers ask for.
 */
public class RecordManager {
    private static final String TAG = "RecordManager";
    private static final int SAMPLE_RATE = 44100;
    private static final int WAV_HEADER_SIZE = 44;

    private static RecordManager instance;

    private Application mApplication;
    private boolean showLog;
    private RecordResultListener mRecordResultListener;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** The recording under way, or null. */
    private Recording mRecording;

    public interface RecordResultListener {
        void onResult(File result);
    }

    public static synchronized RecordManager getInstance() {
        if (instance == null) {
            instance = new RecordManager();
        }
        return instance;
    }

    public void init(Application application, boolean showLog) {
        mApplication = application;
        this.showLog = showLog;
    }

    public void setRecordResultListener(RecordResultListener recordResultListener) {
        mRecordResultListener = recordResultListener;
    }

    public void start() {
        if (mRecording != null) {
            return;
        }
        File dir = mApplication.getExternalFilesDir("record");
        dir.mkdirs();
        mRecording = new Recording(new File(dir, "record_" + System.currentTimeMillis() + ".wav"));
        new Thread(mRecording, "record_thread").start();
    }

    /**
     * Ends the recording; the listener gets the file once it is written.
     */
    public void stop() {
        if (mRecording != null) {
            mRecording.running = false;
            mRecording = null;
        }
    }

    /**
     * Ends the recording and deletes its file, with no result. Does nothing when idle.
     */
    public void abandon() {
        if (mRecording != null) {
            mRecording.abandoned = true;
            mRecording.running = false;
            mRecording = null;
        }
    }

    private class Recording implements Runnable {
        private final File file;
        private volatile boolean running = true;
        private volatile boolean abandoned;

        Recording(File file) {
            this.file = file;
        }

        @Override
        public void run() {
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e(TAG, "AudioRecord not initialized");
                audioRecord.release();
                return;
            }
            boolean written = false;
            try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(0);
                // Room for the header, which is filled in once the data length is known.
                out.write(new byte[WAV_HEADER_SIZE]);
                byte[] buffer = new byte[bufferSize];
                int dataLength = 0;
                audioRecord.startRecording();
                while (running) {
                    int read = audioRecord.read(buffer, 0, buffer.length);
                    if (read < 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                    dataLength += read;
                }
                audioRecord.stop();
                out.seek(0);
                out.write(wavHeader(dataLength));
                written = true;
                if (showLog) {
                    Log.d(TAG, "recorded " + dataLength + " bytes to " + file);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                audioRecord.release();
            }
            if (abandoned || !written) {
                file.delete();
                return;
            }
            mMainHandler.post(() -> {
                if (mRecordResultListener != null) {
                    mRecordResultListener.onResult(file);
                }
            });
        }
    }

    /**
     * The 44-byte RIFF/WAVE header for dataLength bytes of 16-bit mono PCM.
     */
    private static byte[] wavHeader(int dataLength) {
        ByteBuffer header = ByteBuffer.allocate(WAV_HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1)            // PCM
                .putShort((short) 1)            // mono
                .putInt(SAMPLE_RATE)
                .putInt(SAMPLE_RATE * 2)        // byte rate
                .putShort((short) 2)            // block align
                .putShort((short) 16);          // bits per sample
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}
