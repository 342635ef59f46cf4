package com.i2e.docuscan;

import android.os.Parcel;
import android.os.Parcelable;

public class ImagePojo implements Parcelable{
	/**
	 * May be null: the constructors that take no byte array leave it unset, and the parcel format
	 * encodes that case.
	 */
	byte[] imageData;
	int order;
	String name;
	int id;
	String deviceId;
	int isCopyright;
	/**
	 * Starts at 0, and every constructor sets it to 0 again.
	 */
	int visibility = 0;
	int byteLength;

	public ImagePojo(byte[] imageData, int order, String name, int id, String deviceId, int isCopyright){
		this.imageData = imageData;
		this.order = order;
		this.name = name;
		this.id = id;
		this.deviceId = deviceId;
		this.isCopyright = isCopyright;
		this.visibility = 0;
	}
	public ImagePojo(byte[] imageData, int order, int isCopyright, String deviceId){
		this.imageData = imageData;
		this.order = order;
		this.name = "";
		this.id = 0;
		this.deviceId = deviceId;
		this.isCopyright = isCopyright;
		this.visibility = 0;
	}
	public ImagePojo(byte[] imageData, int order){
		this.imageData = imageData;
		this.order = order;
		this.name = "";
		this.id = 0;
		this.deviceId = "";
		this.isCopyright = 0;
		this.visibility = 0;
	}
	/**
	 * Takes no image bytes, so imageData stays null until setImageData is called.
	 */
	public ImagePojo(int order, String name, int id, String deviceId, int isCopyright){
		this.order = order;
		this.name = name;
		this.id = id;
		this.deviceId = deviceId;
		this.isCopyright = isCopyright;
		this.visibility = 0;
	}
	public ImagePojo(int order, int isCopyright, String deviceId){
		this.order = order;
		this.name = "";
		this.id = 0;
		this.deviceId = deviceId;
		this.isCopyright = isCopyright;
		this.visibility = 0;
	}
	public ImagePojo(int order){
		this.order = order;
		this.name = "";
		this.id = 0;
		this.deviceId = "";
		this.isCopyright = 0;
		this.visibility = 0;
	}
	/**
	 * Reads fields in exactly the order writeToParcel writes them. A leading 0 means a length and
	 * bytes follow; any other marker leaves imageData null. Changing either side's order breaks
	 * the other.
	 */
	public ImagePojo(Parcel parcel) {
		int isInstanceNull = parcel.readInt();
		if(isInstanceNull == 0){
			// The array is sized from the written length because readByteArray checks the stored
			// length against the array it fills and throws on a mismatch.
			this.imageData = new byte[parcel.readInt()];
			parcel.readByteArray(imageData);
		}
		this.order = parcel.readInt();
		this.name = parcel.readString();
		this.id = parcel.readInt();
		this.isCopyright = parcel.readInt();
		this.deviceId = parcel.readString();
		this.visibility = parcel.readInt();
	}
	public byte[] getImageData() {
		return imageData;
	}
	public void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public int getIsCopyright() {
		return isCopyright;
	}
	public void setIsCopyright(int isCopyright) {
		this.isCopyright = isCopyright;
	}
	public int getVisibility() {
		return visibility;
	}
	public void setVisibility(int visibility) {
		this.visibility = visibility;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Example: a 3-byte image writes 0, then 3, then the array, and a null image writes only
		// 1; the remaining fields follow in both cases.
		if(imageData != null){
			dest.writeInt(0);
			dest.writeInt(imageData.length);
			dest.writeByteArray(imageData);
		}
		else{
			dest.writeInt(1);
		}
		dest.writeInt(order);
		dest.writeString(name);
		dest.writeInt(id);
		dest.writeInt(isCopyright);
		dest.writeString(deviceId);
		dest.writeInt(visibility);
	}
	/**
	 * Parcelable requires this static CREATOR to rebuild instances, and newArray fills the typed
	 * array in bulk.
	 */
	public static final Creator<ImagePojo> CREATOR = new Creator<ImagePojo>(){

		@Override
		public ImagePojo createFromParcel(Parcel source) {
			return new ImagePojo(source);
		}

		@Override
		public ImagePojo[] newArray(int size) {
			return new ImagePojo[size];
		}
	
	};
}
