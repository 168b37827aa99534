package com.bratania.wmslib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One layer of a WMS server that is shown on the map: the layer's name and the style it is drawn
 * with (the LAYERS and STYLES of a GetMap request). WmsServerRec writes it with writeToParcel and
 * reads it back with readParcelable and readFromParcel, so writeToParcel puts the class name
 * first, as writeParcelable does.
 */
public class VisibleLayerRec implements Parcelable {

	public static final Parcelable.Creator<VisibleLayerRec> CREATOR = new Parcelable.Creator<VisibleLayerRec>() {
		@Override
		public VisibleLayerRec createFromParcel(Parcel parcel) {
			return new VisibleLayerRec();
		}

		@Override
		public VisibleLayerRec[] newArray(int size) {
			return new VisibleLayerRec[size];
		}
	};

	private String mName = "";
	private String mStyle = "";

	public VisibleLayerRec() {
	}

	public VisibleLayerRec(VisibleLayerRec source) {
		mName = source.mName;
		mStyle = source.mStyle;
	}

	/** Reads the fields that writeToParcel wrote after the class name. */
	public final void readFromParcel(Parcel parcel) {
		mName = parcel.readString();
		mStyle = parcel.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(getClass().getName());
		parcel.writeString(mName);
		parcel.writeString(mStyle);
	}
}
