/*
 * Parcelable wrapper around a list of MemberProtos.TrainItem, so the list can travel in a Parcel
 * and be rebuilt through CREATOR.
 */
package com.fentetro.laio.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fentetro.laio.model.member.MemberProtos;

import java.util.ArrayList;
import java.util.List;

public class TrainAddressData implements Parcelable{

	/**
	 * Starts empty, so the getter returns non-null until a setter call replaces the list.
	 */
	private List<MemberProtos.TrainItem> TrainSiteList = new ArrayList<MemberProtos.TrainItem>();
	
	public List<MemberProtos.TrainItem> getTrainSiteList() {
		return TrainSiteList;
	}
	
	public void setTrainSiteList(List<MemberProtos.TrainItem> TrainSiteList) {
		this.TrainSiteList = TrainSiteList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeList stores each element through writeValue with its own type tag, and throws at
		// runtime for an element type Parcel cannot write.
		dest.writeList(this.TrainSiteList);
	}

	public TrainAddressData() {
	}

	/**
	 * Reads into a new list; TrainItem's class loader lets Parcel resolve the element class.
	 */
	protected TrainAddressData(Parcel in) {
		this.TrainSiteList = new ArrayList<MemberProtos.TrainItem>();
		in.readList(this.TrainSiteList, MemberProtos.TrainItem.class.getClassLoader());
	}

	public static final Parcelable.Creator<TrainAddressData> CREATOR = new Parcelable.Creator<TrainAddressData>() {
		@Override
		public TrainAddressData createFromParcel(Parcel source) {
			return new TrainAddressData(source);
		}

		@Override
		public TrainAddressData[] newArray(int size) {
			return new TrainAddressData[size];
		}
	};
}
