/*
 * Rebuilds a GameConfig from a Parcel: a key string, then a nested ConfigRecord and FlagRecord,
 * then an array of BeanItem entries copied into a fresh list. Each nested read passes that type's
 * class loader so its creator can be found.
 */
package com.torrora.android.sdk.k;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrora.android.sdk.bean.BeanItem;
import com.torrora.android.sdk.model.ConfigRecord;
import com.torrora.android.sdk.model.FlagRecord;
import com.torrora.android.sdk.model.GameConfig;

import java.util.ArrayList;

public final class GameOrderRecordCreator implements Parcelable.Creator<GameConfig> {

	@Override
	public GameConfig createFromParcel(Parcel source) {
		
		GameConfig gameOrderRecord = new GameConfig();
		GameConfig.setKey(gameOrderRecord, source.readString());
	
		ConfigRecord configRecord = source.readParcelable(ConfigRecord.class.getClassLoader());
		GameConfig.setConfigRecord(gameOrderRecord, configRecord);
		
		FlagRecord flagRecord = source.readParcelable(FlagRecord.class.getClassLoader());
		GameConfig.setFlagRecord(gameOrderRecord, flagRecord);
		
		// The list is created empty before reading so that each item can be appended through the
		// getter, keeping the array's order.
		GameConfig.setItems(gameOrderRecord, new ArrayList<>());
		Parcelable[] items = source.readParcelableArray(BeanItem.class.getClassLoader());
		for (Parcelable item : items) {
			GameConfig.getItems(gameOrderRecord).add((BeanItem) item);
		}

		return gameOrderRecord;
	}

	@Override
	public GameConfig[] newArray(int size) {
		return null;
	}
	
}
