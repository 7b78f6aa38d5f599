/*
 * Rebuilds a ConfigRecord from a Parcel by reading an int, three strings and an int flag, in the
 * order they must have been written, and allocates typed arrays for unmarshalling.
 */
package com.torrora.android.sdk.k;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.model.ConfigRecord;

public final class ConfigRecordCreator implements Parcelable.Creator<ConfigRecord> {

	@Override
	public ConfigRecord createFromParcel(Parcel source) {
		ConfigRecord record = new ConfigRecord();
		ConfigRecord.setNumber(record, source.readInt());
		ConfigRecord.setText(record, source.readString());
		ConfigRecord.setSubText(record, source.readString());
		ConfigRecord.setExtraText(record, source.readString());
		// Only the int 1 becomes true; 0 or any other value reads as false.
		ConfigRecord.setEnabled(record, source.readInt() == 1);
		return record;
	}

	@Override
	public ConfigRecord[] newArray(int size) {
		return new ConfigRecord[size];
	}
	
}
