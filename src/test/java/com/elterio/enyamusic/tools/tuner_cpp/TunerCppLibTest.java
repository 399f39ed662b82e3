/*
 * Drives TunerCppLib with synthetic audio: writeMic fills the file named by TUNER_MIC_FILE with
 * 16-bit sine segments, and listen configures the library from a TunerConfig, records until a
 * target pitch arrives or ten seconds pass, and returns every reported pitch. Each test rewrites
 * or deletes that file, so the tests share it as state.
 */
package com.elterio.enyamusic.tools.tuner_cpp;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TunerCppLibTest {

    // Loud tone; and a faint hum under TunerConfig's silentRms, the room's silence
    private static final double LOUD = 0.8, HUSH = 0.01;

    private final File micFile = new File(System.getenv("TUNER_MIC_FILE"));

    @Test
    public void tonesReportTheirPitch() throws Exception {
        // 110 Hz loud for 1 s, a 1.5 s hush, then 220 Hz loud; listening ends on 220, so the first
        // report must be 110 and nothing else may appear.
        writeMic(16000, 110, LOUD, 1, 330, HUSH, 1.5, 220, LOUD, 1);
        List<Float> pitches = listen(new TunerConfig(), 220);
        assertTrue(pitches.toString(), near(pitches.get(0), 110));
        for (float p : pitches) {
            assertTrue(pitches.toString(), near(p, 110) || near(p, 220));
        }
    }

    @Test
    public void silenceAndToneAboveRangeReportNone() throws Exception {
        // The 880 Hz tone lies between hushes; only the closing 220 Hz tone may be reported.
        writeMic(16000, 330, HUSH, 1.5, 880, LOUD, 1, 330, HUSH, 1.5, 220, LOUD, 1);
        assertOnly(listen(new TunerConfig(), 220), 220);
    }

    @Test
    public void bassModeFindsToneDefaultRangeDrops() throws Exception {
        writeMic(16000, 41, LOUD, 1, 330, HUSH, 1.5, 220, LOUD, 1);
        assertOnly(listen(new TunerConfig(), 220), 220);

        TunerConfig bass = new TunerConfig();
        bass.setBassMode();
        // The file is written at the bass config's own sample rate, which writeMic uses for sample
        // count and phase.
        writeMic(bass.getSampleRate(), 41, LOUD, 1);
        assertOnly(listen(bass, 41), 41);
    }

    @Test
    public void startRecordingFailsWithoutMicrophone() {
        micFile.delete();
        assertFalse(new TunerCppLib().startRecording());
    }

    /** Configures a tuner from c and records until it reports untilPitch (or 10 s pass). */
    private List<Float> listen(TunerConfig c, float untilPitch) throws InterruptedException {
        TunerCppLib lib = new TunerCppLib();
        lib.init(c.getSampleRate(), c.getWindowLen(), c.getHopSize());
        lib.initPreProcessorConfig(c.getLowPassCutoff(), c.getFilterQ(), c.getSilentRms());
        lib.initAlgorithmTolerances(c.getPyinCutoff(), c.getAudiofluxYinThresh());
        lib.setFrequencyRange(c.getHighFreq(), c.getLowFreq());
        lib.initLastProcessorConfig(c.getSilentResetThreshold(), c.getNoiseFixThreshold(), c.getMinThreshold(),
                c.getMaxThreshold(), c.getSmootherWindowSize(), c.getSmootherEmaAlpha(), c.getTunerMode());
        // A thread-safe list, so adds from whatever thread runs the callback are seen by the test
        // thread.
        List<Float> pitches = new CopyOnWriteArrayList<>();
        CountDownLatch heard = new CountDownLatch(1);
        lib.setPitchUpdateCallback(pitch -> {
            pitches.add(pitch);
            if (near(pitch, untilPitch)) heard.countDown();
        });
        assertTrue(lib.startRecording());
        // The wait's result is ignored; after a timeout recording still stops and the assertions
        // judge what was heard.
        heard.await(10, TimeUnit.SECONDS);
        assertTrue(lib.stopRecording());
        return pitches;
    }

    private static void assertOnly(List<Float> pitches, float hz) {
        assertFalse(pitches.isEmpty());
        for (float p : pitches) {
            assertTrue(pitches.toString(), near(p, hz));
        }
    }

    private static boolean near(float pitch, float hz) {
        // Strictly within 1 Hz: 219.2 counts as 220, 221.0 does not.
        return Math.abs(pitch - hz) < 1;
    }

    /** Writes the microphone's PCM: triples of frequency, amplitude and seconds. */
    private void writeMic(int rate, double... parts) throws IOException {
        try (FileOutputStream out = new FileOutputStream(micFile)) {
            for (int i = 0; i < parts.length; i += 3) {
                // One second at 16000 Hz is 16000 samples, 32000 bytes.
                int n = (int) (parts[i + 2] * rate);
                byte[] b = new byte[n * 2];
                for (int k = 0; k < n; k++) {
                    // Amplitude scales full-scale 32767; LOUD gives peaks of 0.8*32767, truncated
                    // to 26213, and each sample is stored low byte first.
                    short s = (short) (parts[i + 1] * 32767 * Math.sin(2 * Math.PI * parts[i] * k / rate));
                    b[2 * k] = (byte) s;
                    b[2 * k + 1] = (byte) (s >> 8);
                }
                out.write(b);
            }
        }
    }
}
