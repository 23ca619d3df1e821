package com.o2.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class Image {
	
	/**
	 * Pass a byte array to encode base64 
	 * @param byteArrayImage
	 * @return String base64
	 */
	public static String encodeBase64(byte[] byteArrayImage)
	{
		
		// DEFAULT inserts a line break every 76 characters of output.
		return Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
	}
	
	/**
	 * Gets a base64 image String and returns a Bitmap
	 * 
	 * @param image
	 * @return Bitmap of the image
	 */
	public static Bitmap decodeBase64(String image)
	{
		// Base64.decode throws IllegalArgumentException on malformed base64.
		byte[] decodedString = Base64.decode(image, Base64.DEFAULT); 
		// decodeByteArray returns null when the bytes are not a decodable image.
		return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length); 
	}
	
	/**
	 * Obtains a Bitmap given a base64 String (image/png	or image/jpg)
	 * @param image
	 * @return Decoded image
	 */
	public static Bitmap getBitmap(String image){	
		
		// Same as decodeBase64: bad base64 throws, and undecodable bytes give null.
		byte[] byteArray = Base64.decode(image, Base64.DEFAULT); 
		return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length); 
	}
	
	public static String getBase64File(Bitmap bm, int quality){
		String bm64 = null;
		if (bm != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// Always JPEG, whatever the source format, so transparency is lost. Quality runs
			// 0–100.
			bm.compress(Bitmap.CompressFormat.JPEG, quality, stream);
			byte[] imageByteArray = stream.toByteArray();
			bm64 = Base64.encodeToString(imageByteArray, Base64.DEFAULT);
		}
		// Null when bm is null.
		return  bm64;
	}
}
