// Plain stand-in for the aacdecoder library's PlayerCallback (the native AAC decoder is not rebuilt): the members AACPlayer implements.
package com.spoledge.aacdecoder;

import android.media.AudioTrack;

public interface PlayerCallback {

    public void playerStarted();

    public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

    public void playerStopped(int perf);

    public void playerException(Throwable t);

    public void playerMetadata(String key, String value);

    public void playerAudioTrackCreated(AudioTrack audioTrack);
}
