/*
 * Encodes an invite link made of the invite address, the user's mobile number and the merchant id
 * as a 150 by 150 black and white QR image and shows it on screen; the back button closes the
 * screen.
 */
package com.alsatix.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.util.Hashtable;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.alsatix.base.app.config.AppConfig;
import com.alsatix.user.UserManager;
import com.alsatix.util.WalletApplication;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backImageView;//返回按钮
	private ImageView qrImageView;//用于现实二维码图片
	/**
	 * 用于生成现实二维码图片
	 * @param value 二维码内容
	 */
	public void showQrCode(String value) {
		try {
			// Null or empty content leaves the image view unchanged.
			if (value != null && !"".equals(value) && value.length() >= 1) {
				Hashtable hints = new Hashtable();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				int width = 150, height = 150;
				// The UTF-8 hint lets non-ASCII characters in the content be encoded.
				BitMatrix matrix = new QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, width, height, hints);
				int pixels[] = new int[width * height];
				// Fills the pixel array row by row, so the module at (x, y) goes to index y *
				// width + x.
				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (matrix.get(x, y)) {
							pixels[y * width + x] = Color.BLACK;
						} else {
							pixels[y * width + x] = Color.WHITE;
						}
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				qrImageView.setImageBitmap(bitmap);
			}
		} catch (WriterException e) {

			// If encoding fails the error is only printed and no image is shown.
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理触发指令
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.inviteImageViewBack:
			finish();
			break;

		default:
			break;
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		
		backImageView = (ImageView) findViewById(R.id.inviteImageViewBack);
		qrImageView = (ImageView) findViewById(R.id.inviteImageView);
		qrImageView.setDrawingCacheEnabled(true);
		
		backImageView.setOnClickListener(this);
		
		// The mobile number is placed directly after the invite address, followed by the merchant
		// id parameter.
		String value = AppConfig.inviteUrl+UserManager.getInstance().getMobile()+"&merId="+AppConfig.merId;
		WalletApplication.getInstance().log("url>>>>>>>>>>>>>>:"+value);
		showQrCode(value);
	}

	
}
