/*
 * Checks that the QR screen opened from Home shows the logged-in user's company, position and
 * name, and that its image holds a readable QR code with the expected text. The decode helper
 * takes the bitmap out of the screen's ImageView and passes its pixels through ZXing's luminance
 * source, hybrid binarizer and QR reader.
 */
package com.alnelix.android.gw.myqr;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.alnelix.android.gw.AppTestCase;
import com.alnelix.android.gw.R;
import com.alnelix.android.gw.activity.HomeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;

/** My QR code, for the user logged in. */
public class MyQrMainTest extends AppTestCase {

	private String decode(Activity qr) throws Exception {
		Bitmap bm = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.myqr_img)).getDrawable()).getBitmap();
		// One int per pixel, so a 200 by 200 bitmap needs 40000 entries.
		int[] pixels = new int[bm.getWidth() * bm.getHeight()];
		// The stride equals the width, so rows are packed end to end in the array as
		// RGBLuminanceSource expects.
		bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
		// QRCodeReader.decode throws when it finds no code, which fails the test rather than
		// returning an empty text.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels)))).getText();
	}

	@Test
	public void showsTheCodeOfWhoeverLoggedIn() throws Exception {
		Activity home = loginToHome("alnelix", "kim", "kim1234");
		((HomeActivity) home).onMyQrClick(null);
		Activity qr = next();
		assertEquals("알넬릭스", text(qr, R.id.myqr_text_comp));
		assertEquals("대리", text(qr, R.id.myqr_text_position));
		assertEquals("김영희", text(qr, R.id.myqr_text_name));
		assertEquals("http://b.qrcode.example/e/kim@alnelix.example", decode(qr));
	}
}
