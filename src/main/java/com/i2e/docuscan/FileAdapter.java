/*
 * Binds each FilePojo in the list to one row view: the constructor loads two typefaces once,
 * getView fills a cached FileHolder with the item's name, date and page count, and picks the row's
 * background from its position. A row with thumbnail bytes gets a LoadImage task that decodes a
 * downsampled bitmap on a background thread. When decoding finishes, the task sets the bitmap on
 * the row's preview view only if that view still exists.
 */
package com.i2e.docuscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FileAdapter extends ArrayAdapter<FilePojo> {
	Context context;
	int layoutResourceId;
	ArrayList<FilePojo> fileArrayList = new ArrayList<FilePojo>();
	Typeface tf, boldTf;
	Constants constant = new Constants();

	public FileAdapter(Context context, int textViewResourceId,ArrayList<FilePojo> fileArrayList) {
		super(context, textViewResourceId, fileArrayList);
		this.context = context;
		this.layoutResourceId = textViewResourceId;
		this.fileArrayList = fileArrayList;

		// Both typefaces come from asset font files whose names are string resources, and they are
		// built once here so getView only applies them.
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/"+ context.getResources().getString(R.string.font));
		boldTf = Typeface.createFromAsset(context.getAssets(), "fonts/"+ context.getResources().getString(R.string.fontBold));
	}

	protected boolean onLongListItemClick(View v, int pos, long id) {
		return true;
	};

	/**
	 * This function is called for every child in the list view.
	 * @param position is the current child position
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		FileHolder holder = null;

		// Only a null convertView leads to inflating and looking up the child views; a recycled
		// row reuses the FileHolder stored in its tag.
		if (row == null) {
			// inflate the layout
			LayoutInflater inflater = LayoutInflater.from(getContext());
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new FileHolder();
			holder.item = (RelativeLayout) row.findViewById(R.id.item);
			holder.txtTitle = (TextView) row.findViewById(R.id.name);
			holder.shine = (ImageView) row.findViewById(R.id.walletShine);
			holder.preview = (ImageView) row.findViewById(R.id.preview);
			holder.txtCreatedDate = (TextView) row.findViewById(R.id.dateTimeStamp);
			holder.txtCount = (TextView) row.findViewById(R.id.countOfPages);
			holder.txtPages = (TextView) row.findViewById(R.id.txtPages);

			row.setTag(holder);
		} else {
			holder = (FileHolder) row.getTag();
		}

		// Fonts are applied on every bind, so recycled and new rows look the same.
		holder.txtTitle.setTypeface(boldTf);
		holder.txtCreatedDate.setTypeface(tf);
		holder.txtCount.setTypeface(tf);
		holder.txtPages.setTypeface(tf);

		if (fileArrayList.size() > 0) {
			FilePojo filePojo = fileArrayList.get(position);
			holder.txtTitle.setText(filePojo.getFileName());
			holder.txtCreatedDate.setText(filePojo.getCreatedDate());
			// Appending "" turns the int into text; passing the bare int would make setText treat
			// it as a string resource id.
			holder.txtCount.setText(filePojo.getTotalPages()+"");
			
			//Used to set the imageview for dynamic image loading
			if (filePojo.getImageArray() != null) {
				// Each bind starts a new task, which takes the thumbnail bytes as its single
				// parameter.
				new LoadImage(holder.preview).execute(filePojo.getImageArray()); //Starting the async task to load image
			} else {
				holder.preview.setImageResource(R.drawable.image_icon);
			}
			
			// The first row always uses the red wallet background, and every other row gets its
			// background and shine resource ids from Constants by position.
			if (position == 0) {
				holder.item.setBackgroundResource(R.drawable.wallet_shape_red);
				holder.shine.setBackgroundResource(R.drawable.wallet_shine_red);
			} else {
				int list_color = constant.getListColor(position);
				int wallet_shine = constant.getListShineColor(position);
				holder.item.setBackgroundResource(list_color);
				holder.shine.setBackgroundResource(wallet_shine);
			}
		}
		return row;
	}

	/**
	 * Caches a row's child views so that recycled rows skip the findViewById lookups.
	 */
	static class FileHolder {
		RelativeLayout item;
		TextView txtTitle;
		TextView txtCreatedDate;
		TextView txtCount;
		TextView txtPages;
		ImageView shine;
		ImageView preview;
	}

	/**
	 * An Async class for loading image using thread.
	 */
	class LoadImage extends AsyncTask<Object, Void, Bitmap> {

		private byte[] imageData;
		/**
		 * The view is held weakly, so a pending decode does not keep a discarded row's view in
		 * memory.
		 */
		private final WeakReference<ImageView> imageViewReference;

		public LoadImage(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			imageData = (byte[]) params[0];
			if (imageData == null) {
				Log.d("FileAdapter", "Path null");
			} else {
				Log.d("FileAdapter", "Path not null " + imageData.length);
			}
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// This first pass reads only the image's width and height into o and does not allocate
			// a bitmap.
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(imageData, 0, imageData.length, o);
			// The new size we want to scale to
			final int REQUIRED_SIZE = 40;
			// Find the correct scale value. It should be the power of 2.
			int scale = 1;
			// Doubles scale while halving once more still leaves both sides at least 40 px; for a
			// 400x300 image, scale goes 1, 2, 4 and stops because 300/4/2 = 37, giving roughly a
			// 100x75 bitmap.
			while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE)
				scale *= 2;
			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// The second decode uses that power-of-two sample size, so only the reduced bitmap is
			// held in memory.
			return BitmapFactory.decodeByteArray(imageData, 0, imageData.length, o2);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result means the bytes could not be decoded, and the preview is left as it
			// was.
			if (result != null) {
				if (imageViewReference != null) {
					ImageView imageView = imageViewReference.get();
					if (imageView != null) {
						imageView.setImageBitmap(result);
					}
				}
			} else {
				Log.d("Image ADpater", "result is null");
			}
		}

	}

}
