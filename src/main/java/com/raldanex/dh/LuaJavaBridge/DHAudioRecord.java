/*
 * Records microphone audio through one shared static recorder and reports the level and length of
 * recordings. prepareRecord stops any current recording and sets up a mono 8000 Hz AMR-NB recorder
 * writing to the given file, capped at 60 s. startRecord then starts it, and stopRecord stops and
 * releases it and returns the file's duration. getDuration reads that duration by preparing a
 * throwaway MediaPlayer, and getMaxAmplitude can be polled while recording.
 */
package com.raldanex.dh.LuaJavaBridge;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

/*
* 录音，读取音频信息
* */

public class DHAudioRecord {
    public static final String LOG_TAG = "DHAudioRecord";

    private static String mFileName = null;

    /**
     * Null means no recorder is prepared; every failure path resets it to null, so later calls
     * become no-ops.
     */
    private static MediaRecorder mRecorder = null;
    // 获取音压值

    /*
    * @ funcName: 获取录音声音的最大电压幅度
    * @ return: int
    *
    * */
    public static int getMaxAmplitude(){
        int nMaxAmplitude = 0;
        try {
            // MediaRecorder reports the peak since the previous call; 0 comes back when no
            // recorder exists.
            if(mRecorder != null)
                nMaxAmplitude = mRecorder.getMaxAmplitude();
        }catch (IllegalStateException e) {
            Log.e(LOG_TAG, "getMaxAmplitude() failed" + e.getMessage());
        }
        return nMaxAmplitude;
    }

    /*
  * @ funcName: 获取录音的时长
  * @ param: String strFileName
  * @ return: int
  *
  * */
    public static int getDuration(String strFileName){
        int nDuration = 0;
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(strFileName);
            mediaPlayer.prepare();	//准备播放
            // Milliseconds; any failure above yields 0, and the player is always released.
            nDuration = mediaPlayer.getDuration();
        }catch (IllegalStateException e) {
            Log.e(LOG_TAG, "get duration prepare() failed" + e.getMessage() + strFileName);
            nDuration = 0;
        }catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "get duration prepare() failed" + e.getMessage() + strFileName);
            nDuration = 0;
        }catch (IOException e) {
            Log.e(LOG_TAG, "get duration prepare() failed" + e.getMessage() + strFileName);
            nDuration = 0;
        } finally {
            mediaPlayer.release();
        }
        return nDuration;
    }

    /*
    * @ funcName: 初始化录音
    * @ param: String strFileName
    * */
    public static int prepareRecord(String strFileName) {
        // 1 means the recorder is ready; 0 means prepare failed and no recorder is kept.
        int bInit = 1;

        // Stopping first releases any earlier recorder, so only one exists at a time.
        stopRecord();

        mFileName = strFileName;
        mRecorder = new MediaRecorder();
        mRecorder.setAudioChannels(1);      // 音频单声道
        mRecorder.setAudioSamplingRate(8000);               //采样
        mRecorder.setAudioEncodingBitRate(16);              //编码
        // MediaRecorder needs the source set before the output format, and the format before the
        // output file and encoder.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setMaxDuration(60000);            //录音最大值单位毫秒 1分钟
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(LOG_TAG, "prepare() failed" + e.getMessage() + mFileName);
            mRecorder.release();
            mRecorder = null;
            bInit = 0;
        }
        return bInit;
    }

    /*
    * @ funcName: 开始录音
    * */
    public static void startRecord() {
        try {
            // Without a successful prepareRecord, this does nothing.
            if(mRecorder != null)
                mRecorder.start();
        }catch (RuntimeException e) {
            Log.e(LOG_TAG, "start() failed" + e.getMessage() + mFileName);
            // After a failed start the recorder is dropped, so a later stopRecord returns 0.
            mRecorder.release();
            mRecorder = null;
        }
    }
    /*
    * @ funcName: 停止录音
    * */
    public static int stopRecord() {
        // 返回录音的时间
        int nDuration = 0;
        try {
            if(mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;

                // Read only after stop, once the file is complete.
                nDuration = getDuration(mFileName);
            }
        }catch (RuntimeException e) {
            Log.e(LOG_TAG, "stop() failed" + e.getMessage() + mFileName);
            // stop throws when no valid audio was captured, for example right after start; the
            // recorder is still released and 0 is returned.
            mRecorder.release();
            mRecorder = null;
        }
        return  nDuration;
    }
}
