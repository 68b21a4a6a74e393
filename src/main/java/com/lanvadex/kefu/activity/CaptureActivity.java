/*
 * Scans a QR code. onCreate registers for surface callbacks, and surfaceCreated opens the camera
 * and starts a preview that delivers every frame to onPreviewFrame, where ZXing decodes the
 * luminance. The first decoded frame releases the camera and finishes with RESULT_OK and the text
 * under "result". releaseCamera nulls the shared camera field, so the camera is released once
 * whether the decode or surfaceDestroyed comes first.
 */
package com.lanvadex.kefu.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.CommonView;
import com.lanvadex.kefu.util.ToolsUtil;
import com.lanvadex.kefu.util.ULog;

/**
 * 扫描二维码：相机预览逐帧识别，识别成功后以 "result" 返回扫描内容（RESULT_OK）
 */
public class CaptureActivity extends MyBaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {

	private static final String TAG = "CaptureActivity";
	private Camera camera;
	private Camera.Size previewSize;
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.capture, null);
		setContentView(view);
		CommonView.headView(this, view, "扫一扫");
		((SurfaceView) findViewById(R.id.sv_capture)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			// Read once here; onPreviewFrame uses it to size the luminance source and skips frames
			// while it is null.
			previewSize = camera.getParameters().getPreviewSize();
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			ULog.e(TAG, "打开相机失败：" + e);
			ToolsUtil.ShowToast_short(this, "无法打开相机，请检查相机权限");
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (data == null || previewSize == null) {
			return;
		}
		// Uses the whole frame with no crop; the source reads only the first width*height bytes of
		// the frame as luminance.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
				previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			ULog.d(TAG, "扫描结果：" + result.getText());
			// Released before finishing so no further frames are delivered after a result.
			releaseCamera();
			Intent intent = new Intent();
			intent.putExtra("result", result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (NotFoundException e) {
			// 本帧未识别到二维码，继续扫描
		} finally {
			// Reset in finally so reader state from this frame, decoded or not, does not carry
			// into the next one.
			reader.reset();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The callback is cleared before stopping so no further frames reach onPreviewFrame.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
