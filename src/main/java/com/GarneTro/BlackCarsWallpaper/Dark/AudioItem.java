/*
 * A Parcelable with no state: writeToParcel writes nothing and CREATOR reads nothing back. It
 * simply returns a new empty instance, so every unparcelled object is the same.
 */
package com.GarneTro.BlackCarsWallpaper.Dark;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel( final Parcel source ) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray( final int size ) {
            return new AudioItem[size];
        }
    };

    /**
     * Private, so from outside this class, instances come only through CREATOR.
     */
    private AudioItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel( final Parcel dest, final int flags ) {
    }
}
