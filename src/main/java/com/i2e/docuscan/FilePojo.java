/*
 * Holds the listing data for one scanned document: its id, name, creation date, tag, thumbnail
 * bytes, page count and optionally its list of ImagePojo pages. Each constructor fills a different
 * subset of these fields. Fields a constructor does not set stay null, or 0 for totalPages, until
 * a setter fills them.
 */
package com.i2e.docuscan;

import java.util.ArrayList;

public class FilePojo {
	String fileName;
	String icon;
	String createdDate;
	String imag_id;
	String tag, fileid;

	ArrayList<ImagePojo> allImageList;
	byte[] imageArray;

	/**
	 * FileAdapter shows this value as the row's page count.
	 */
	int totalPages;

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public byte[] getImageArray() {
		return imageArray;
	}

	public FilePojo(String fileName, byte[] encodedStringImage) {
		this.fileName = fileName;
		this.imageArray = encodedStringImage;
	}
	
	/**
	 * The list passed in must not be null, because its size is read for the log line. This
	 * constructor leaves totalPages at 0.
	 */
	public FilePojo(String fileid, String fileName,
			byte[] encodedStringImage, String createdDate, String tag,
			ArrayList<ImagePojo> allImageList) {
		this.fileid = fileid;
		this.fileName = fileName;
		this.imageArray = encodedStringImage;
		this.createdDate = createdDate;
		this.tag = tag;
		this.allImageList = allImageList;
		System.out.println("Inside file pojo constructor all image list size "+ allImageList.size());
	}

	/**
	 * Same as the list-based constructor, except that it stores a page count instead of the
	 * ImagePojo list, which stays null.
	 */
	public FilePojo(String fileid, String fileName, byte[] encodedStringImage,
			String createdDate, String tag, int totalpages) {
		this.fileid = fileid;
		this.fileName = fileName;
		this.imageArray = encodedStringImage;
		this.createdDate = createdDate;
		this.tag = tag;
		this.totalPages = totalpages;
	}

	/**
	 * Stores an icon string instead of thumbnail bytes, so imageArray stays null and FileAdapter
	 * shows its default image icon.
	 */
	public FilePojo(String fileName, String icon, String createdDate,String tag) {
		this.fileName = fileName;
		this.icon = icon;
		this.createdDate = createdDate;
		this.tag = tag;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getFileid() {
		return fileid;
	}

	public void setFileid(String fileid) {
		this.fileid = fileid;
	}

	public String getImag_id() {
		return imag_id;
	}

	public void setImag_id(String imag_id) {
		this.imag_id = imag_id;
	}

	public void setImageArray(byte[] encodedStringImage) {
		this.imageArray = encodedStringImage;
	}

	/**
	 * The size is printed before returning, so this expects allImageList to have been set.
	 */
	public ArrayList<ImagePojo> getAllImageList() {
		System.out.println("size returned " + allImageList.size());
		return allImageList;
	}

	public void setAllImageList(ArrayList<ImagePojo> allImageList) {
		this.allImageList = allImageList;
	}

}
