package com.buihha.audiorecorder;

import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the MP3 recorder library (microphone). There is no microphone here: the output
 * file is opened when recording starts and, when it stops, gets one silent MPEG-1 Layer III frame
 * (32 kbit/s, 48 kHz, mono, 24 ms each) per 24 ms recorded, at least a few, so it is a valid MP3.
 */
public class Mp3Recorder {

    private static final int FRAME_BYTES = 96;
    private static final int FRAME_MS = 24;
    private static final int MIN_FRAMES = 10;

    private String outputFile;
    private FileOutputStream out;
    private long startTime;

    public void setOutputFile(String path) {
        outputFile = path;
    }

    public void startRecording() throws IOException {
        out = new FileOutputStream(outputFile);
        startTime = SystemClock.elapsedRealtime();
    }

    public void stopRecording() {
        if (out == null) {
            return;
        }
        long frames = Math.max(MIN_FRAMES, (SystemClock.elapsedRealtime() - startTime) / FRAME_MS);
        // Header: sync, MPEG-1 Layer III without CRC; 32 kbit/s, 48 kHz; mono. The zero side
        // information and main data that follow decode to silence.
        byte[] frame = new byte[FRAME_BYTES];
        frame[0] = (byte) 0xFF;
        frame[1] = (byte) 0xFB;
        frame[2] = (byte) 0x14;
        frame[3] = (byte) 0xC0;
        try {
            for (long i = 0; i < frames; i++) {
                out.write(frame);
            }
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
