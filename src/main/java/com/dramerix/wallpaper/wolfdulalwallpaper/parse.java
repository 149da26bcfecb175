/*
 * Shows a gallery of bundled wallpaper thumbnails with a full-size preview of the selected one,
 * and lets the user share it, save it as a JPEG under Downloads, or set it as the wallpaper.
 * onCreate reads settings from the "carrotsleather" preferences, such as the resource type, JPEG
 * quality, app name and ad unit strings. It then builds the parallel thumbnailIds and imageIds
 * lists from two string arrays and wires the gallery and three buttons. Selecting an item starts a
 * PreviewDecodeTask that decodes the full image off the main thread, and the next selection or
 * onDestroy cancels a pending one. Saving and setting a wallpaper write "rossi" in the same
 * preference file, setting a wallpaper also increments counters, and both then start speedy;
 * ImageAdapter and onResume call AdManager on view-count thresholds and on later resumes.
 */
package com.dramerix.wallpaper.wolfdulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class parse extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

	Activity active_activity;

	/**
	 * Filled once by collectImageIds in onCreate. ImageAdapter reads thumbnailIds, while onClick,
	 * setWallpaperOn and PreviewDecodeTask read imageIds by the gallery's selected position.
	 */
	private ArrayList<Integer> thumbnailIds, imageIds;

	private Gallery gallery;
	String subtle;
	/**
	 * Set to this in onCreate and used as the Context inside Dexter listeners and ad calls, where
	 * this would mean the listener.
	 */
	AppCompatActivity collisions;
	String tertiaryUnit;
	private ImageView preview;
	int jpegQuality;
	String fileAppName, mainMarker;
	int itemViewCount;
	/**
	 * The "carrotsleather" preference file. The paths that apply edits fetch it again by the same
	 * name afterwards.
	 */
	SharedPreferences automation;
	/**
	 * purple is the shared default for every getString on automation and is set in onCreate before
	 * the first read.
	 */
	String secondaryUnit, primaryUnit, purple, imageType, appname, diggsValue;
	/**
	 * The most recent preview decode. onItemSelected replaces it, and the task clears it itself
	 * once its bitmap is shown.
	 */
	private PreviewDecodeTask previewTask;

	private Bitmap previewBitmap;
	long resumeCount, galleryAdCount;
	String optimizing;

	/**
	 * Reused editor; each writing path assigns a fresh automation.edit() before its puts.
	 */
	SharedPreferences.Editor kushal;
	/**
	 * onItemSelected starts a preview decode only while this is false.
	 */
	boolean necklace;

	/**
	 * Inserts a new MediaStore image row, writes the bitmap into it as JPEG, then offers that
	 * row's Uri through an ACTION_SEND chooser. Each call adds another row titled "title".
	 */
	private void shareImage(Bitmap bitmap) {
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "title");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri uri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try {
			OutputStream outstream;
			outstream = getContentResolver().openOutputStream(uri);
			// jpegQuality must lie in the range 0 to 100 that Bitmap.compress accepts.
			bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
			outstream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
		}
		// The chooser opens even when the write above threw, because the catch only prints the
		// exception.
		intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(intent, "Share Image"));
	}

	/**
	 * Cancels an unfinished preview decode so its onPostExecute does not run against a destroyed
	 * activity; AsyncTask skips onPostExecute for a cancelled task.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (previewTask != null && previewTask.getStatus() != AsyncTask.Status.FINISHED) {
			previewTask.cancel(true);
			previewTask = null;
		}
	}

	/**
	 * Writes the bitmap as a JPEG named frown under the public Downloads folder. A blank sld
	 * writes straight into Downloads, and a non-blank one adds a subfolder, so "x" gives
	 * Downloads/x/frown. Returns false when the file could not be written.
	 */
	private boolean saveToDownloads(Bitmap realImage, String frown, String sld) {
		File file;
		String root = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
		// The trim check treats a whitespace-only sld such as "  " as blank, so no subfolder is
		// added.
		if (sld != null && !sld.equals("")
				&& !sld.trim().equals(""))
			root += "/" + sld;
		file = new File(root);
		try {
			// If mkdirs fails, the FileOutputStream below throws and the method returns false.
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// An existing file with the same name is deleted first, so saving the same image again
			// replaces it.
			file = new File(file, frown);
			if (file.exists())
				file.delete();
			FileOutputStream out = new FileOutputStream(file);
			realImage.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** Decodes the resource as it is stored, with no density scaling, and closes its stream. */
	private Bitmap decodeRaw(int id) {
		InputStream raw = getResources().openRawResource(id);
		Bitmap bitmap = BitmapFactory.decodeStream(raw);
		try {
			raw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Dispatches by button id: routed shares, swaraj saves to Downloads and oppression sets the
	 * wallpaper, each acting on the gallery's selected position.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.routed:


				int posit2 = gallery.getSelectedItemPosition();
				int imageId2 = imageIds.get(posit2);
				// The image is decoded before permission is requested, so it is decoded even when
				// the user then refuses.
				Bitmap bm2 = decodeRaw(imageId2);
				// Dexter requests both storage permissions, and sharing happens only if all are
				// granted. A rationale request continues straight to the system prompt.
				Dexter.withContext(collisions)
						.withPermissions(
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
							@Override
							public void onPermissionsChecked(MultiplePermissionsReport report) {
								if (report.areAllPermissionsGranted()) {
									shareImage(bm2);
								}
							}

							@Override
							public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> permissions, PermissionToken token) {
								token.continuePermissionRequest();
							}
						}).check();

				break;
			case R.id.swaraj:

				int position = gallery.getSelectedItemPosition();
				String h = automation.getString(
						"cities", purple);
				int imageId = imageIds.get(position);
				 String qoo = automation.getString("arivarasu", purple);
				Bitmap bm = decodeRaw(imageId);
				final String[] sumit = this.getResources().getStringArray(
						R.array.surajit);
				// The file name joins the spaceless app name, h, this item's surajit entry and
				// qoo. With an app name of "My App", fileAppName is "MyApp". surajit is indexed by
				// gallery position, so it must keep the same order as imageIds.
				String names = fileAppName
						+ h + sumit[position] + qoo;
				// For example, fileAppName "MyApp", h "A", surajit entry "b" and qoo "C" give the
				// file name "MyAppAbC".
				Dexter.withContext(collisions)
						.withPermissions(
								Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
					@Override
					public void onPermissionsChecked(MultiplePermissionsReport report) {
						// Because of short-circuit evaluation, saveToDownloads runs only after
						// permission is granted. A failed write skips the preference update and
						// navigation.
						if (report.areAllPermissionsGranted() && saveToDownloads(bm, names, "")) {
							SharedPreferences me = collisions
									.getSharedPreferences(
											"carrotsleather",
											Context.MODE_PRIVATE);
							// "rossi" receives the "yielded" value followed by the file name, so
							// "P" and "MyAppAbC" give "PMyAppAbC".
							me.edit()
									.putString(
											"rossi",
											automation
													.getString(
															"yielded",
															purple)
													+ names)
									.apply();
							collisions
									.startActivity(new Intent(collisions, speedy.class));

						}
					}

					@Override
					public void onPermissionRationaleShouldBeShown(List<com.karumi.dexter.listener.PermissionRequest> permissions, PermissionToken token) {
						token.continuePermissionRequest();
					}
				}).check();

				break;
			case R.id.oppression:

				// WallpaperManager.setBitmap with a screen flag needs API 24, so from Android N
				// the dialog offers a choice of screens. Older versions use setWallpaper with the
				// raw stream, which sets the home wallpaper only.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					showSetDialog();
				} else {
					int posn = gallery.getSelectedItemPosition();
					try {
						InputStream wall = getResources().openRawResource(imageIds.get(posn));
						setWallpaper(wall);
						wall.close();
						setResult(RESULT_OK);
					} catch (IOException e) {
						Log.e("teerthankar", e.getMessage());
					}
					// The same counters and "rossi" updates are repeated in each branch of setWallpaperOn.
					kushal = automation.edit();
					// These updates follow the catch, so they run even when setWallpaper threw. A
					// stored "jaidev" of 4 becomes 5, and a missing one becomes 1.
					kushal.putLong("jaidev",
							automation.getLong(
									"jaidev",
									0) + 1);
					kushal.putString("rossi", automation.getString("bottoms", purple));
					kushal.putLong("licences",
							automation.getLong(
									"licences",
									0) + 1);
					kushal.apply();
					automation = getSharedPreferences(
							"carrotsleather",
							Context.MODE_PRIVATE);
					startActivity(new Intent(this, speedy.class));
				}
				break;
		}
	}

	/**
	 * screens must be "home", "lock" or "home_and_lock". Any other value sets nothing and leaves the
	 * counters and navigation unchanged.
	 */
	private void setWallpaperOn(String screens) {
		WallpaperManager wpm = WallpaperManager.getInstance(this);
		int posn = gallery.getSelectedItemPosition();
		// The bitmap is decoded before the switch, so an unknown screens value still decodes it.
		Bitmap bitmap = decodeRaw(imageIds.get(posn));

		try {

			switch (screens) {
				case "home_and_lock":
					// The two calls are separate, so if the lock call throws, the home wallpaper
					// has already changed while the counters and navigation are skipped.
					wpm.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
					wpm.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
					kushal = automation.edit();
					kushal.putString("rossi", automation.getString("bottoms", purple));
					kushal.putLong("jaidev", automation.getLong("jaidev", 0) + 1);
					kushal.putLong("licences", automation.getLong("licences", 0) + 1);
					kushal.apply();
					automation = getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
					startActivity(new Intent(this, speedy.class));
					break;
				case "home":
					wpm.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
					kushal = automation.edit();
					kushal.putString("rossi", automation.getString("bottoms", purple));
					kushal.putLong("jaidev", automation.getLong("jaidev", 0) + 1);
					kushal.putLong("licences", automation.getLong("licences", 0) + 1);
					kushal.apply();
					automation = getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
					startActivity(new Intent(this, speedy.class));

					break;
				case "lock":
					wpm.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
					kushal = automation.edit();
					kushal.putString("rossi", automation.getString("bottoms", purple));
					kushal.putLong("jaidev", automation.getLong("jaidev", 0) + 1);
					kushal.putLong("licences", automation.getLong("licences", 0) + 1);
					kushal.apply();
					automation = getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);
					startActivity(new Intent(this, speedy.class));
					break;
			}

		} catch (IOException e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	// Called when the activity is first created.
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// resumeCount and galleryAdCount count resumes and threshold hits. Both start from zero for
		// each new activity instance.
		galleryAdCount = 0;
		resumeCount = 0;
		collisions = this;

		AdManager.loadConfigResource(this);
		AdManager.initAds(this);
		AdManager.start(this, false);
		automation = this.getSharedPreferences("carrotsleather",
				Context.MODE_PRIVATE);
		kushal = automation.edit();

		purple = "";
		diggsValue = automation.getString(
				"diggs", purple);

		mainMarker = automation.getString(

				"follow", purple);

		// Starts the getView counter that ImageAdapter uses for its ad threshold.
		itemViewCount = 0;
		imageType = automation.getString(
				"occasional", purple);


		// jpegQuality comes from "showtimes", falling back to "diggs". If neither holds a decimal
		// integer, parseInt throws and onCreate fails.
		jpegQuality = Integer.parseInt(automation.getString("showtimes", diggsValue));

		secondaryUnit = automation.getString(
				"crashed",
				purple);
		tertiaryUnit = automation.getString("corporate",
				purple);
		appname = automation.getString(
				"kalki",
				purple);
		fileAppName = appname.replace(" ", "");
		primaryUnit = automation.getString("dancing",
				purple);
		subtle = automation.getString("visits",
				purple);
		optimizing = automation
				.getString("kudoz", purple);

		// Each onCreate copies the "follow" value into "trades" and increments "tendency", so 2
		// becomes 3.
		kushal = automation.edit();
		kushal.putString("trades",
				mainMarker);
		kushal.putLong("tendency",
				automation.getLong("tendency", 0) + 1);
		kushal.apply();
		automation = getSharedPreferences(
				"carrotsleather", Context.MODE_PRIVATE);

		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.submit);

		String packageName = (getApplication().getPackageName());
		// thumbnailIds holds the thumbnails, imageIds the full images. A gallery position indexes
		// both lists, so they must resolve to the same count in the same order.
		thumbnailIds = new ArrayList<>(24);
		imageIds = new ArrayList<>(24);

		Resources resources = getResources();

		AdView mAdView1 = (AdView) findViewById(R.id.canberra);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView1.loadAd(adRequest);
		// The lists are filled before the adapter is set, because getCount reads thumbnailIds.
		// surajit goes to imageIds and views to thumbnailIds.
		collectImageIds(resources, packageName,
				R.array.surajit, R.array.views);
		gallery = (Gallery) findViewById(R.id.classical);
		gallery.setAdapter(new ImageAdapter(this));
		gallery.setOnItemSelectedListener(this);
		// With fling callbacks off, onItemSelected fires only for the item the gallery settles on,
		// not for each item passed during a fling.
		gallery.setCallbackDuringFling(false);


		findViewById(R.id.routed).setOnClickListener(this);

		findViewById(R.id.swaraj).setOnClickListener(this);
		findViewById(R.id.oppression).setOnClickListener(this);

		preview = (ImageView) findViewById(R.id.arena);
	}

	@Override
	public void onItemSelected(AdapterView<?> av, View v, int position, long id) {

		if (previewTask != null
				&& previewTask.getStatus() != AsyncTask.Status.FINISHED)
			previewTask.cancelDecode();
		if (!necklace) {
			previewTask = (PreviewDecodeTask) new PreviewDecodeTask(this)
					.execute(position);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> av) {
		// Do nothing.
	}

	/**
	 * Resolves each name in the id array into thumbnailIds and each name in resids into imageIds,
	 * using imageType as the resource type. A name with no matching resource returns 0 and is left
	 * out, so a list can be shorter than its array.
	 */
	private void collectImageIds(Resources mResources,
	                      String mPack, int resids, int id) {
		String names[] = mResources.getStringArray(id);
		for (String name : names) {
			int res = mResources
					.getIdentifier(name, imageType, mPack);
			if (res != 0)
				thumbnailIds.add(res);
		}

		names = mResources.getStringArray(resids);
		for (String name : names) {
			int res = mResources
					.getIdentifier(name, imageType, mPack);
			if (res != 0)
				imageIds.add(res);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		itemViewCount = 0;
		resumeCount += 1;
		if (resumeCount > 1) {
			SharedPreferences loadRatedPreferences1 = collisions.getSharedPreferences("carrotsleather", Context.MODE_PRIVATE);

			Gson gsonMj = new Gson();
			String json = loadRatedPreferences1.getString("syum", "");
			// "syum" must hold JSON for an AdConfig object. For an empty string Gson returns null, and
			// the field reads below would then throw.
			AdConfig dum = gsonMj.fromJson(json, AdConfig.class);

			AdManager.loadWithFallback(collisions, primaryUnit, dum.tarik11, secondaryUnit, dum.tarik12, tertiaryUnit, dum.tarik13, false);
		}
	}

	/**
	 * Shows a bottom-anchored, full-width dialog with a transparent background that closes on back
	 * or an outside touch. Each screen button calls setWallpaperOn with its value and then
	 * dismisses; the cancel image only dismisses.
	 */
	private void showSetDialog() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setContentView(R.layout.wild);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dialog.show();

		Button home = (Button) dialog.findViewById(R.id.beverly);
		Button lock = (Button) dialog.findViewById(R.id.russ);
		Button both = (Button) dialog.findViewById(R.id.dictionary);
		ImageView cancel = (ImageView) dialog.findViewById(R.id.cortex);

		cancel.setOnClickListener(v -> dialog.dismiss());
		home.setOnClickListener(v -> {
			setWallpaperOn("home");
			dialog.dismiss();
		});
		both.setOnClickListener(v -> {
			setWallpaperOn("home_and_lock");
			dialog.dismiss();
		});
		lock.setOnClickListener(v -> {
			setWallpaperOn("lock");
			dialog.dismiss();
		});

	}

	/**
	 * Gallery adapter over thumbnailIds whose items and ids are the positions themselves, so a
	 * gallery position maps directly to an index into both id lists.
	 */
	private class ImageAdapter extends BaseAdapter {

		parse owner;

		private LayoutInflater mInflater;

		ImageAdapter(parse context) {
			this.owner = context;
			mInflater = context.getLayoutInflater();
		}

		public Object getItem(int position) {
			return position;
		}

		public int getCount() {
			return owner.thumbnailIds.size();
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView,
		                    ViewGroup parent) {
			// itemViewCount counts getView calls. It triggers at more than 32 calls until the first
			// trigger and at more than 25 after it, then restarts at zero. onResume also resets
			// it.
			itemViewCount += 1;
			// For example, from a fresh counter the first ad call happens on the 33rd getView
			// call, and once galleryAdCount is 1 the next happens on the 26th call after the
			// reset.
			if ((galleryAdCount == 0 && owner.itemViewCount > 32)
					|| (galleryAdCount != 0 && owner.itemViewCount > 25)) {

				SharedPreferences loadRatedPreferences11 =
						parse.this
								.getSharedPreferences("carrotsleather",
										Context.MODE_PRIVATE);
				Gson gson11 = new Gson();
				String json11 = loadRatedPreferences11.getString("syum", "");
				AdConfig aa2 = gson11
						.fromJson(json11, AdConfig.class);
				galleryAdCount += 1;
				AdManager.chooseAndShow(collisions,
						primaryUnit, aa2.tarik11,
						secondaryUnit,
						aa2.tarik12, tertiaryUnit,
						aa2.tarik13);

				owner.itemViewCount = 0;

			}

			ImageView i;
			int resId = owner.thumbnailIds.get(position);
			// A recycled convertView is reused; otherwise the enjoyed layout is inflated, and its
			// root must be an ImageView for the cast to hold.
			if (convertView == null) {
				i = (ImageView) mInflater.inflate(
						R.layout.enjoyed, parent,
						false);
			} else {
				i = (ImageView) convertView;
			}
			i.setImageResource(resId);
			Drawable d = i.getDrawable();
			if (d != null)
				d.setDither(true);
			else
				Log.e("closest", String.format("neelambar",
						resId, position));
			return i;
		}

	}

	/**
	 * Decodes the full-size image for a gallery position off the main thread and shows it in
	 * preview.
	 */
	class PreviewDecodeTask extends
			AsyncTask<Integer, Void, Bitmap> {
		parse owner;
		/**
		 * Each task owns its own options, so cancelDecode flags only this task's decode.
		 */
		BitmapFactory.Options options = new BitmapFactory.Options();

		PreviewDecodeTask(parse ctx) {
			owner = ctx;
			// Decodes at full 32-bit ARGB_8888 color without dithering during decode; the drawable
			// enables dithering when shown.
			options.inDither = false;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		}

		void cancelDecode() {
			options.requestCancelDecode();
			super.cancel(true);
		}

		@Override
		protected Bitmap doInBackground(
				Integer... params) {
			// A task cancelled before it starts returns at once without decoding.
			if (isCancelled())
				return null;
			try {
				return BitmapFactory.decodeResource(owner.getResources(),
						owner.imageIds.get(params[0]), options);
			} catch (OutOfMemoryError e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result == null)
				return;
			// mCancel is set by requestCancelDecode; a bitmap that finished despite the request is
			// recycled instead of shown.
			if (isCancelled() || options.mCancel) {
				result.recycle();
			} else {
				// The previous preview bitmap is recycled as it is replaced, so at most one
				// full-size preview stays referenced through previewBitmap.
				if (owner.previewBitmap != null) {
					owner.previewBitmap.recycle();
				}

				ImageView iv = owner.preview;
				iv.setImageBitmap(result);
				owner.previewBitmap = result;
				// setImageBitmap wraps the bitmap in a BitmapDrawable, so the drawable here is not
				// null; filtering smooths it when scaled.
				Drawable d = iv.getDrawable();
				d.setFilterBitmap(true);
				d.setDither(true);

				iv.postInvalidate();
				// Clearing previewTask tells onItemSelected and onDestroy that no decode is pending.
				owner.previewTask = null;
			}
		}
	}

}
