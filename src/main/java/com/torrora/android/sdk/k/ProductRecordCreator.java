/*
 * Rebuilds a ProductRecord from a Parcel through its setters, reading an int id, five strings and
 * an int status in the order they must have been written.
 */
package com.torrora.android.sdk.k;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.model.ProductRecord;

public final class ProductRecordCreator implements Parcelable.Creator<ProductRecord> {
  
	public ProductRecord createFromParcel(Parcel source) {
		ProductRecord record = new ProductRecord();
		record.setId(source.readInt());
		record.setName(source.readString());
		record.setKey(source.readString());
		record.setValue(source.readString());
		record.setDescription(source.readString());
		record.setExtra(source.readString());
		record.setStatus(source.readInt());
		return record;
	}

	public ProductRecord[] newArray(int size) {
		return new ProductRecord[size];
	}
	
}
