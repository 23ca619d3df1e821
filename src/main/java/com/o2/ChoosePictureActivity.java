/*
 * Shows a document image in one of two modes chosen by the "com.o2.IMAGE_ID" extra: view mode
 * fetches a stored image from the server and displays it, and pick mode lets the user choose a
 * gallery image, downsample it and upload it. In pick mode, onActivityResult calls
 * getBitmapFromCameraData, which records the original width, height and byte size in fields, and
 * then resizeImage may shrink the bitmap further. buttonOk_OnClick encodes mResizedBitmap on an
 * AsyncTask and hands it to uploadImage. On success, uploadImage returns the server's document to
 * the caller. The shared waiting dialog is dismissed by whichever response listener runs.
 */
package com.o2;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.o2.json.Connector.GenericConnector;
import com.o2.json.GenericConnectorResult;
import com.o2.json.GenericJsonDownloadListener;
import com.o2.json.services.GetDocumentImageRequest;
import com.o2.json.services.GetDocumentImageResponse;
import com.o2.json.services.UploadDocumentRequest;
import com.o2.json.services.objects.Document;
import com.o2.util.Dialog;
import com.o2.util.Image;
import com.o2.util.NetworkStatus;
import com.o2.util.PreferencesManager;
import com.o2.widgets.DialogWaiting;
import com.o2.widgets.O2Activity;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

import org.json.JSONObject;

public class ChoosePictureActivity extends O2Activity {
	
	/**
	 * Caller's list position, echoed back in the result intent so the caller can tell which row
	 * changed.
	 */
	int mSelectedItem;
	int mDocumentType;
	/**
	 * Id of an existing image, with INVALID_DOCUMENT_TYPE (-1) as the "absent" value; any other
	 * value switches onCreate to view-only mode.
	 */
	int mId;
	Button buttonChooseImage, buttonCancel, buttonOk;
	private final int INVALID_DOCUMENT_TYPE = -1;
	/**
	 * Request code that links startActivityForResult in buttonChooseImage_OnClick to
	 * onActivityResult.
	 */
	private final int IMAGE_PICKER_SELECT = 1;
	ImageView imageDocument;
	TextView    resolutionInfo;
	/**
	 * mBitmap is the decoded image; mResizedBitmap is the copy shown and uploaded, and can be the
	 * same object when no scaling was needed.
	 */
	Bitmap      mBitmap,mResizedBitmap;
	/**
	 * Divisor last chosen by resizeImage; 1 means the bitmap was left at its decoded size.
	 */
	int         factorScale;
	/**
	 * Set true only after a gallery pick decodes to a non-null bitmap; buttonOk_OnClick refuses to
	 * upload while it is false.
	 */
	boolean     mImageOnMemory;
	/**
	 * JPEG quality (0-100) passed both to getImageSize for the on-screen size estimate and to
	 * Image.getBase64File for the upload.
	 */
	int         uploadQuality=50;
	/**
	 * Original dimensions and media-store byte size of the picked image, written by
	 * getBitmapFromCameraData before any downsampling and read by onActivityResult for the info
	 * text.
	 */
	private int bitmapWidth;
	private int bitmapHeight;
	private long bitmapSize = 0;
	DialogWaiting waiting;
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_photo);
		
		final Intent data = getIntent();
		if (data != null) {
			// Missing extras fall back to -1, so a caller that omits IMAGE_ID always gets pick
			// mode.
			mDocumentType = data.getIntExtra("com.o2.DOCUMENT_TYPE", INVALID_DOCUMENT_TYPE);
			mSelectedItem = data.getIntExtra("com.o2.SELECTED_ITEM", -1);
			mId = data.getIntExtra("com.o2.IMAGE_ID", INVALID_DOCUMENT_TYPE);
			setTitle(data.getStringExtra("com.o2.ACTIVITY_TITLE"));
		}
		
		/**
		 * Inicializar los objetos
		 */
		buttonChooseImage = (Button)findViewById(R.id.button_image_choose);
		buttonCancel = (Button)findViewById(R.id.button_cancel);
		buttonOk = (Button)findViewById(R.id.button_ok);
		imageDocument = (ImageView) findViewById(R.id.document_image);
		resolutionInfo = (TextView) findViewById(R.id.resolution_info);
		resolutionInfo.setText("");
		if (mId != INVALID_DOCUMENT_TYPE){
			//Activity en modo ver imagen
			loadImage();
			// In view mode only the OK button remains, and it simply closes the activity.
			buttonChooseImage.setVisibility(View.GONE);
			buttonCancel.setVisibility(View.GONE);
			buttonOk.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					buttonFinish_OnClick(v);
				}
			});
			
		}else{
			//Activity asociada a eliguir imagen
			buttonChooseImage.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					buttonChooseImage_OnClick(v);
				}
			});
			buttonCancel.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					buttonFinish_OnClick(v);
				}
			});

			buttonOk.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					buttonOk_OnClick(v);
				}
			});
		}
	}
	
	/**
	 * Builds the request from the stored session id and version, shows the waiting dialog, then
	 * posts it; afterParse checks the error flag set by onException before touching the JSON.
	 */
	private void loadImage(){
		GetDocumentImageRequest request = new GetDocumentImageRequest();
		final String sessionId = PreferencesManager.getSessionId(this);
		final int version = PreferencesManager.getVersion(this);
		request.setSessionId(sessionId);
		request.setVersion(version);
		request.setId(mId);
		waiting = new DialogWaiting(this);
		waiting.show();
		GenericConnector con = new GenericConnector(this,
				new GenericJsonDownloadListener() {
			boolean error = false;
			@Override
			public void onException(Exception ex) {
				error = true;
			}
			@Override
			public void beforeParse() {
			}
			@Override
			public void afterParse(GenericConnectorResult gcr) {
				JSONObject json = gcr.getJSONObject();
				// Dismissed before branching so the dialog goes away in every outcome.
				if (waiting != null) {
					waiting.dismiss();
				}

				// Transport errors and empty responses both close the activity once OK is pressed,
				// since there is nothing to display.
				if (error){
					Dialog.showErrorMessage(ChoosePictureActivity.this, 
							getResources().getString(R.string.TITLE_INFORMACION),
							getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),
							getResources().getString(R.string.dialog_ok_button),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});

				}else if (json == null){
					Dialog.showErrorMessage(ChoosePictureActivity.this, 
							getResources().getString(R.string.TITLE_INFORMACION),
							getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),
							getResources().getString(R.string.dialog_ok_button),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
				} else{
					
					GetDocumentImageResponse resp= new GetDocumentImageResponse();
					resp.parse(json);
					// A server fault shows its message but leaves the activity open with no image.
					if (resp.hasFault())
					{
						Dialog.showErrorMessage(ChoosePictureActivity.this, 
								getResources().getString(R.string.TITLE_ERROR),
								resp.getFaultString(),
								getResources().getString(R.string.dialog_ok_button));
					}
					else
					{
						// Size is the length of the decoded base64 bytes, i.e. the stored file
						// size, not the bitmap's in-memory size.
						int sizeBitmap= Base64.decode(resp.getImage(), Base64.DEFAULT).length;
						mBitmap = Image.getBitmap(resp.getImage());
						// View mode never scales, so both bitmap fields point at the same image.
						mResizedBitmap = mBitmap;
						factorScale=1;
						imageDocument.setImageBitmap(mBitmap);
						String text="";
						if (mBitmap != null)
							text += mBitmap.getWidth()+"x"+mBitmap.getHeight()+" = "+sizeToText(sizeBitmap);
						resolutionInfo.setText(text);
					}
				}
			}
		});
		try {
			con.setMethod(GenericConnector.POST_METHOD);
			con.setRequest(request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		con.execute();
	}
	
	/**
	 * Uses decimal units with strict comparisons and no space before the unit: 2345678 gives
	 * "2.35MB", 1500 gives "1.5KB", and exactly 1000 gives "1000Bytes".
	 */
	public String sizeToText(long size) {
		float number;
		String unit;
		if (size > 1000000) {
			number = ((float) size) / 1000000;
			unit = "MB";
		} else if (size > 1000) {
			number = ((float) size) / 1000;
			unit = "KB";
		} else {
			number = size;
			unit = "Bytes";
		}
		
		return new DecimalFormat("#.##").format(number)+unit;
	}

	/**
	 * Abrir la galeria para escoger una imagen
	 * 
	 * @param view
	 *            Vista
	 */
	private void buttonChooseImage_OnClick(final View view) {
		// The picker's result comes back through onActivityResult under IMAGE_PICKER_SELECT.
		final Intent intent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, IMAGE_PICKER_SELECT);
	}

	/**
	 * Finalizar la activity
	 * 
	 * @param view
	 *            Vista
	 */
	private void buttonFinish_OnClick(final View view) {
		finish();
	}

	
	/***
	 * Guardar la imagen.
	 * @param view
	 */
	private void buttonOk_OnClick(final View view) {
		// Checks first that a picked image exists, then that the device is online, before any
		// network work starts.
		if (mImageOnMemory == false){
			Dialog.showErrorMessage(this, getResources().getString(
					R.string.TITLE_INFORMACION), getResources().getString(
					R.string.MSG_SELECT_IMAGE), getResources().getString(
					R.string.dialog_ok_button));
		}else{
			if (!NetworkStatus.isOnline(this)) {
				Dialog.showErrorMessage(this, getString(R.string.TITLE_ERROR),
						getString(R.string.ERROR_NO_INTERNET_MESSAGE), getString(R.string.OK_BUTTON));
			}else{
				// Show Waiting Dialog
				waiting = new DialogWaiting(this);
				waiting.show();
				
				final UploadDocumentRequest document = new UploadDocumentRequest();
				// Base64 encoding of the bitmap runs in doInBackground, and uploadImage is started
				// from there once the request is filled.
				final AsyncTask<Void, Void, Void> readImage = new AsyncTask<Void, Void, Void>() {
					@Override
					protected Void doInBackground(final Void... unused) {
						final String sessionId = PreferencesManager.getSessionId(ChoosePictureActivity.this);
						final int version = PreferencesManager.getVersion(ChoosePictureActivity.this);
						document.setDocumentType(mDocumentType);
						// The resized bitmap, not the original, is what gets sent, encoded at
						// uploadQuality.
						document.setFile(Image.getBase64File(mResizedBitmap,uploadQuality));
						document.setSessionId(sessionId);
						document.setVersion(version);
						
						uploadImage(document);
						return (null);
					}
				};
				readImage.execute();
			}
		}
	}
	
	/***
	 * Conocer el peso (tamanno de la imagen)
	 * @param bmp
	 * @param quality
	 * @return
	 */
	public long getImageSize(Bitmap bmp,int quality){
		// Compresses the whole bitmap to an in-memory JPEG just to count its bytes, so the result
		// is the encoded size at that quality.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		
		return stream.size();
	}
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		// Only a successful pick is handled; a cancelled picker leaves the previous image and
		// mImageOnMemory unchanged.
		if (requestCode == IMAGE_PICKER_SELECT) {
			if (resultCode == RESULT_OK) {
				try {

					/***
					 * Tomar el Bitmap, hay que reescalarlo a un tamanno menor
					 * para optimizar memoria.
					 */
					 mBitmap = getBitmapFromCameraData(data, this);
					if (mBitmap != null){
					    mImageOnMemory=true;
					    mResizedBitmap = mBitmap;
						mResizedBitmap = resizeImage(mBitmap);
					    imageDocument.setImageBitmap(mResizedBitmap);
						String text="";
						if (mBitmap != null)
						  text += bitmapWidth+"x"+bitmapHeight+" -> "+sizeToText(bitmapSize)+"\n";
						if (mResizedBitmap != null){
						  text += "convertida a\n";
						  text +=  mResizedBitmap.getWidth()+"x"+mResizedBitmap.getHeight()+" -> "+sizeToText(getImageSize(mResizedBitmap,uploadQuality))+"\n";
						}

						resolutionInfo.setText(text);
					}else{
						mImageOnMemory = false;
						imageDocument.setImageBitmap(null);
						resolutionInfo.setText("");
					}

				} catch (Exception e) {
					// Any failure while decoding or measuring clears the selection so OK cannot
					// upload a stale image, and shows the exception message.
					mImageOnMemory = false;
					imageDocument.setImageBitmap(null);
					resolutionInfo.setText(e.getMessage());
				}
			}
		}
	}

	/**
	 * Calcular que tanto hay que reescalar la imagen.
	 * @param width
	 * @param height
	 * @return
	 */
	private int computeFactorScale(int width, int height) {
		// Integer division of the shorter side by 1000, floored to at least 1: 4000x3000 gives 3,
		// 2500x1999 gives 1, and a failed bounds decode reporting -1 also gives 1.
		final int minIdealSize = 1000;
		int minSize = Math.min(width, height);
		int factor = minSize / minIdealSize;
		if (factor < 1)
			factor = 1;

		return factor;
	}

	/**
	 * Re-escalar la imagen para optimizar el consumo de memoria.
	 * @param bm
	 * @return
	 */
	public Bitmap resizeImage(final Bitmap bm) {
        // Divides both sides by the same factor so the aspect ratio is roughly kept; 2400x2000
        // gives factor 2 and a 1200x1000 result. On any exception the input is returned unchanged.
        Bitmap resized = bm;
		try {
			int width = bm.getWidth();
			int height = bm.getHeight();
			factorScale = computeFactorScale(width, height);
			if (factorScale != 1) {
				width = width / factorScale;
				height = height / factorScale;
				resized = Bitmap.createScaledBitmap(bm, width, height, true);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
        return resized;
	}

	/**
	 * Obtener el Bitmap desde la escogencia de la imagen.
	 * 
	 * @param data
	 *            Datos
	 * @return Bitmap
	 */
	public Bitmap getBitmapFromCameraData(final Intent data, final Context context) {
		Bitmap bitmap = null;
		// Reset so a size from an earlier pick is not shown when this image has none.
		this.bitmapSize = 0;
		final Uri selectedImage = data.getData();

		Cursor cursor = null;
		try {
			// Asks the media store for the file path and byte size of the chosen image.
			final String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE };

			cursor = context.getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			columnIndex = cursor.getColumnIndex(filePathColumn[1]);
			// The SIZE column can be absent, in which case bitmapSize stays 0.
			if(columnIndex != -1) {
				this.bitmapSize = cursor.getLong(columnIndex);
			}
			cursor.close();

			BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
			// Decodes only the header, filling outWidth and outHeight without allocating pixels,
			// so the sample factor can be chosen before the real decode.
			bmpOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(picturePath, bmpOptions);

			int reduction = computeFactorScale(bmpOptions.outWidth,
					bmpOptions.outHeight);

			this.bitmapWidth = bmpOptions.outWidth;
			this.bitmapHeight = bmpOptions.outHeight;
			// Fresh options so inJustDecodeBounds is not carried into the full decode.
			bmpOptions = new BitmapFactory.Options();
			// Decoding with a sample size above 1 skips pixels, cutting memory before resizeImage
			// makes any further reduction.
			bmpOptions.inSampleSize = reduction;

			bitmap = BitmapFactory.decodeFile(picturePath, bmpOptions);

		} catch (Exception e) {
			// Closed here only on failure; the normal path already closed the cursor above.
			if (cursor != null)
				cursor.close();
		} 

		// Fallback when the path query or file decode failed: loads the image straight from its
		// URI at full size, with no sampling.
		if (bitmap == null) {
			try {
				bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),
						selectedImage);
				// Dimensions are overwritten with the fallback bitmap's actual size.
				this.bitmapWidth = bitmap.getWidth();
				this.bitmapHeight = bitmap.getHeight();
			} catch (FileNotFoundException e) {
				// File errors yield null, which onActivityResult treats as no selection.
				bitmap = null;
			} catch (IOException e) {
				bitmap = null;
			}
		}

		return bitmap;
	}
	
	private void uploadImage(final UploadDocumentRequest request){
		// Every branch dismisses the waiting dialog first. Transport errors and empty responses
		// keep the activity open so the user can retry, while a server fault closes it after OK.
		GenericConnector con = new GenericConnector(this,
				new GenericJsonDownloadListener() {

					boolean error = false;

					@Override
					public void onException(Exception ex) {
						error = true;
					}

					@Override
					public void beforeParse() {
						
					}

					@Override
					public void afterParse(GenericConnectorResult gcr) {
						JSONObject json = gcr.getJSONObject();
						if (error) {
							if (waiting != null) {
								waiting.dismiss();
							}
							Dialog.showErrorMessage(ChoosePictureActivity.this, 
									getResources().getString(R.string.TITLE_INFORMACION),
									getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),
									getResources().getString(R.string.dialog_ok_button));

						} else if (json == null) {
							if (waiting != null) {
								waiting.dismiss();
							}
							Dialog.showErrorMessage(ChoosePictureActivity.this, 
									getResources().getString(R.string.TITLE_INFORMACION),
									getResources().getString(R.string.MSG_NO_SERVER_RESPONSE),
									getResources().getString(R.string.dialog_ok_button));
						
						} else {

							final Document result = new Document();
							result.parse(json);


							if (result.hasFault()) {
								if (waiting != null) {
									waiting.dismiss();
								}
								Dialog.showErrorMessage(ChoosePictureActivity.this, 
										getResources().getString(R.string.TITLE_ERROR),
										result.getFaultString(),
										getResources().getString(R.string.dialog_ok_button),
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												finish();
												
											}
										});
							} else {
								if (waiting != null) {
									waiting.dismiss();
								}
								// On success the parsed Document is serialized into the result
								// intent with the caller's list position, and the activity
								// finishes with RESULT_OK only when the dialog's OK is pressed.
								Dialog.showErrorMessage(ChoosePictureActivity.this, 
										getResources().getString(R.string.title_information_activity),
										getString(R.string.MSG_SAVED__DATA),
										getResources().getString(R.string.dialog_ok_button),
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												final Intent data = new Intent();
												data.putExtra("com.o2.SELECTED_ITEM", mSelectedItem);
												data.putExtra("com.o2.UPDATED_SELECTED_ITEM", result.toString());					
												setResult(RESULT_OK, data);
												finish();
											}
										});
								
							}

						}
					}

				});
		try {
			con.setRequest(request);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		con.setMethod(GenericConnector.POST_METHOD);
		con.execute();
		}
	
}
