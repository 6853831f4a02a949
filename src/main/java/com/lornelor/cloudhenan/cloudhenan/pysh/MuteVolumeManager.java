/*
 * Holds one VolumeListenter set by the caller. The interface reports each volume value as it
 * changes and the final volume when muting or unmuting completes.
 */
package com.lornelor.cloudhenan.cloudhenan.pysh;

/**
 * 静音渐变的音量监听持有者
 */
public class MuteVolumeManager {
    private VolumeListenter volumeListenter;

    public void setVolumeListenter(VolumeListenter volumeListenter) {
        this.volumeListenter = volumeListenter;
    }

    public interface VolumeListenter {
        void onVolumeChange(float volume);

        void onCompleteMute(float curVolume);

        void onCompleteUnMute(float curVolume);
    }
}
