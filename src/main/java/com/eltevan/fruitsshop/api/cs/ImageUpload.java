/*
 * Uploads a user's picture as a multipart POST and reports whether the server accepted it. The
 * static upload factory builds an instance whose constructor crops the bitmap to a 220x220 square
 * and registers headers, the customer id parameter and one file part, then runs connect. The
 * parent's body writer calls writeFile to JPEG-encode the cropped bitmap into that part, and
 * afterwards isSuccess and the result getters read the response map the parent filled.
 */
package com.eltevan.fruitsshop.api.cs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.eltevan.fruitsshop.api.GenericType;

import java.io.IOException;
import java.io.OutputStream;

public class ImageUpload extends MultipartToJson {
	private static final String BOUNDARY = "++Zhcs++";
	private static final String URL = String.format("http://shop-api.example:7002/jtvshop/%s.action", "modHeadImg");
	private static final int OUTPUT_WIDTH = 220;
	private static final int OUTPUT_HEIGHT = 220;

	private String userID;
	private Bitmap image;

	/**
	 * The crop runs first, so a null bitmap fails here with a NullPointerException from getWidth.
	 */
	private ImageUpload(String userID, Bitmap image, final String faceFileName, Context context) {
		this.userID = userID;
		this.image = cropImage(image);
		this.setURL(URL);
		this.setBoundary(BOUNDARY);
		this.putHeader("Connection", "Keep-Alive");
		// setBoundary on the line before keeps the body's delimiter equal to the boundary named in
		// this header.
		this.putHeader("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		this.putHeader("ENCTYPE", "multipart/form-data");
		this.putHeader("Accept-Charset", "UTF-8");
		this.putParameter("customerid", this.userID);
		this.putFile("File", faceFileName, "image/jpge");
	}

	public static ImageUpload upload(String userID, Bitmap image, final String faceFileName, Context context) {
		ImageUpload api = new ImageUpload(userID, image, faceFileName, context);
		api.connect();
		return api;
	}

	@Override
	protected void writeFile(OutputStream out, String name) throws IOException {
		if (this.image == null) {
			throw new IOException("Image is null.");
		}
		// Quality 100 is the top of the 0-100 JPEG scale; the bytes go straight into the request
		// stream between the part headers and the CRLF that writeBody appends.
		this.image.compress(Bitmap.CompressFormat.JPEG, 100, out);
	}

	@Override
	public boolean isSuccess() {
		// Needs both transport success and a parsed result of "OK", which the parent sets only
		// when the reply's success flag is true; a missing key reads as "" and so counts as
		// failure.
		return super.isSuccess() && this.getString("result").equals("OK");
	}

	public String getResultCode() {
		return super.isSuccess() ? GenericType.getErrorCode(this.getString("result"), this.getInterfaceCode()) : "1001";
	}

	public String getResultMessage() {
		return super.isSuccess() ? this.getString("message") : "1001";
	}

	public String getInterfaceCode() {
		return "IF-SPESS-012";
	}

	public String getImageInfo() {
		return this.getString("prof_img_info");
	}

	public Bitmap getImage() {
		return this.image;
	}

	/**
	 * Cuts the largest centred square from the source and scales it to 220x220: a 400x300 bitmap
	 * has ratio 1.33 above 1.0, giving nDrawX 50 and source rect (50,0,350,300), while 300x400
	 * gives nDrawY 50 and rect (0,50,300,350).
	 */
	private Bitmap cropImage(Bitmap bitmap) {
		int nWidth = bitmap.getWidth();
		int nHeight = bitmap.getHeight();
		double dblInputAspectRatio = (double) nWidth / (double) nHeight;
		double dblOutputAspectRatio = (double) OUTPUT_WIDTH / (double) OUTPUT_HEIGHT;
		int nDrawX;
		int nDrawY;
		int nDrawWidth;
		int nDrawHeight;

		if (dblInputAspectRatio > dblOutputAspectRatio) {
			nDrawX = (int) ((double) (nWidth - nHeight) / 2);
			nDrawY = 0;
			nDrawWidth = nHeight;
			nDrawHeight = nHeight;
		} else {
			nDrawX = 0;
			nDrawY = (int) ((double) (nHeight - nWidth) / 2);
			nDrawWidth = nWidth;
			nDrawHeight = nWidth;
		}

		Bitmap output = Bitmap.createBitmap(OUTPUT_WIDTH, OUTPUT_HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas();
		canvas.setBitmap(output);
		// Rect takes right/bottom edges, not width/height
		canvas.drawBitmap(
				bitmap,
				new Rect(nDrawX, nDrawY, nDrawX + nDrawWidth, nDrawY + nDrawHeight),
				new Rect(0, 0, output.getWidth(), output.getHeight()),
				new Paint()
				);

		return output;
	}

}
