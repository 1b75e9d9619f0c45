/*
 * Records microphone audio into AMR-NB files, one randomly named file per take, through one shared
 * instance. startRecording prepares the directory and a new MediaRecorder, reports the start to
 * the stage listener and sends -4 to the handler on any failure. stopRecording stops and releases
 * the recorder, and cancelRecording also deletes the last file. getOutputPath returns the path of
 * the latest take.
 */
package com.garberen.littletouch.util;

import android.media.MediaRecorder;
import android.os.Handler;


import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioManager {
    private boolean enabled=true;
    private boolean recording;
    private MediaRecorder recorder;
    private String outputPath;
    private String recordDir;
    public AudioStageListener stageListener;
    private Handler handler;
    private static AudioManager instance;
    private int[] amplitudes = new int[10];
    private int sampleCount = 0;

    private AudioManager(String audioDir) {
        recordDir = audioDir;
    }

    public static AudioManager getInstance(String audioDir) {
        // The directory applies only on the first call; later calls return the existing instance
        // and ignore their argument, so setRecordDir is the way to change it.
        if (instance == null) {
            synchronized (AudioManager.class) {
                if (instance == null) {
                    instance = new AudioManager(audioDir);
                }
            }
        }
        return instance;
    }

    private String generateFileName() {
        String fileName = UUID.randomUUID().toString();
        fileName += ".amr";
        return fileName;
    }

    public void startRecording() {
        try {
            recording = false;
            // 目录
            File dir = new File(recordDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // 文件
            String fileName = generateFileName();
            File file = new File(dir, fileName);
            // The path is stored before the recorder starts, so after a failed start it still
            // names the attempted file.
            outputPath = file.getAbsolutePath();

            recorder = new MediaRecorder();
            recorder.setOutputFile(file.getAbsolutePath());
            // MediaRecorder requires the audio source before the output format and the format
            // before the encoder, with prepare last before start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            if(stageListener!=null){
                stageListener.onRecordStarted();
            }
            recording = true;

        } catch (IllegalStateException e) {
            e.printStackTrace();
            if (handler != null)
                handler.sendEmptyMessage(-4);
        } catch (IOException e) {
            e.printStackTrace();
            if (handler != null)
                handler.sendEmptyMessage(-4);
        } catch (Exception e) {
            e.printStackTrace();
            if (handler != null)
                handler.sendEmptyMessage(-4);
        } finally {
            // Any failure leaves recording false, so the partly set up recorder is released here.
            // A listener that throws also counts as a failure.
            if (!recording && recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    public void setHandler(Handler mHandler) {
        handler = mHandler;
    }
    public void setStageListener(AudioStageListener listener) {
        stageListener = listener;
    }

    public void stopRecording() {
        if (null != recorder) {
            recording = false;
            try{
                // stop throws a RuntimeException when no valid audio was captured, for example
                // right after start, so release still runs after the catch.
                recorder.stop();
            }catch (Exception e){
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    public void setRecordDir(String dir) {
        this.recordDir = dir;
    }

    public void cancelRecording() {
        stopRecording();
        // Deleting the file stored by the last start discards that take, and clearing the path
        // keeps a second cancel from touching it.
        if (outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            outputPath = null;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

    public interface AudioStageListener {
        public void onRecordStarted();
    }
}
