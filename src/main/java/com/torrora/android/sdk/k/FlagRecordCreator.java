/*
 * Rebuilds a FlagRecord from a Parcel, reading three enabled flags and three texts interleaved in
 * a fixed order that must match how they were written.
 */
package com.torrora.android.sdk.k;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.model.FlagRecord;

public final class FlagRecordCreator implements Parcelable.Creator<FlagRecord> {

	@Override
	public FlagRecord createFromParcel(Parcel source) {
		FlagRecord record = new FlagRecord();
		// Each flag is stored as an int, and only 1 means enabled.
		FlagRecord.setPrimaryEnabled(record, source.readInt() == 1);
		FlagRecord.setPrimaryText(record, source.readString());
		FlagRecord.setSecondaryText(record, source.readString());
		FlagRecord.setSecondaryEnabled(record, source.readInt() == 1);
		FlagRecord.setTertiaryText(record, source.readString());
		FlagRecord.setTertiaryEnabled(record, source.readInt() == 1);
		return record;
	}

	@Override
	public FlagRecord[] newArray(int size) {
		return new FlagRecord[size];
	}
	
}
