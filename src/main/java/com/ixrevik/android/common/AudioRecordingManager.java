/*
 * Records microphone audio through one MediaRecorder and one Activity, both held in static fields
 * and shared by all the static methods. The constructor must run before any of them, because it
 * sets the Activity and creates the recorder they use. startRecording checks permission and the
 * mic, then writes AAC audio into the app's external cache directory. stopRecording hands back
 * that file's path, or "" when nothing was recording. getRecordingList lists that cache directory,
 * and getAudioDuration reads one file's length in whole seconds.
 */
package com.ixrevik.android.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;

import androidx.core.app.ActivityCompat;

import java.io.IOException;

public class AudioRecordingManager {
    /**
     * False while a recording is running: startRecording clears it, and a failed start or
     * stopRecording, whether or not stop succeeds, sets it back.
     */
    public  static boolean isMediaRecorderAvailable = true;
    /**
     * Refreshed from the RECORD_AUDIO check at the start of every startRecording call;
     * stopRecording only stops the recorder while this is true.
     */
    public  static boolean isRecordingPermissionGranteed = true;
    private static final String LOG_TAG = "RecordingLogs :";
    /**
     * Absolute path of the most recently started recording; stopRecording returns it.
     */
    public static String mediaFileName;
    public static MediaRecorder mediaRecorder;
    public static Activity mActivity;

    /**
     * Releases any recorder left by an earlier instance before making a new one, so only one
     * MediaRecorder is held at a time; every static method later dereferences mActivity and
     * mediaRecorder set here.
     */
    public AudioRecordingManager(Activity activity){

        mActivity = activity;
        if (mediaRecorder != null)
            mediaRecorder.release();
        mediaRecorder = new MediaRecorder();
    }

    public static boolean isMicPresent() {
        return mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE);
    }

    public static void startRecording(String fileName){

        if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            isRecordingPermissionGranteed = false;
        } else {
            isRecordingPermissionGranteed = true;
        }
        // If any of the three checks fails, the call returns without recording and leaves
        // isMediaRecorderAvailable unchanged.
        if (isMediaRecorderAvailable && isMicPresent() && isRecordingPermissionGranteed) {
            isMediaRecorderAvailable = false;
            // MediaRecorder requires the audio source before the output format, and the output
            // file and encoder after it, all before prepare().
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            // Example: fileName "a.aac" gives the external cache directory's absolute path
            // followed by "/a.aac".
            mediaFileName = mActivity.getExternalCacheDir().getAbsolutePath() + "/" + fileName;
            mediaRecorder.setOutputFile(mediaFileName);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                // The recorder is reset for the next recording, and stopRecording then returns "".
                mediaRecorder.reset();
                isMediaRecorderAvailable = true;
            }
        }
    }

    public static String stopRecording() {
        try {
            // Only a successful start leaves the flag false, so a call with no recording running,
            // or after a failed start, falls through and returns "".
            if (!isMediaRecorderAvailable && isRecordingPermissionGranteed) {
                mediaRecorder.stop();
                isMediaRecorderAvailable = true;
                return mediaFileName;
            }
        }catch(Exception e) {
            e.printStackTrace();
            // reset() returns the recorder to its idle state, so the next startRecording can
            // configure it again.
            mediaRecorder.reset();
            isMediaRecorderAvailable = true;
        }
        return "";
    }

    public static String[] getRecordingList(){
        int permission = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO);

        // The permission request is asynchronous: the listing below runs whether or not it is
        // granted.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            String[] permissionArray = { Manifest.permission.RECORD_AUDIO };
            ActivityCompat.requestPermissions(mActivity, permissionArray, 0);
        }

        String path = mActivity.getExternalCacheDir().getAbsolutePath();
        // list() gives bare names for every file in the cache directory, not only recordings; the
        // loop turns each into a full path, e.g. "a.aac" becomes the cache path plus "/a.aac".
        String list[] = mActivity.getExternalCacheDir().list();
        for (int d=0;d<list.length;d++){
            list[d] = path + "/" + list[d];
        }
        return list ;
    }

    public static String getAudioDuration(String path) {
        Uri selectedUri = Uri.parse(path);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mActivity.getApplicationContext(), selectedUri);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The metadata duration is a millisecond string, and integer division truncates: "2500"
        // becomes 2 and is returned as "2".
        long timeInMillis = Integer.parseInt(duration);
        int seconds = (int) (timeInMillis / 1000);
        duration = Integer.toString(seconds);
        return duration;
    }
}
