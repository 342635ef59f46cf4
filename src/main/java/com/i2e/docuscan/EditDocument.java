/*
 * Edits one document whose pages are rows in Database. onCreate reads the extras, fills the tag
 * label, size spinner and page thumbnails, and for a new document sends the picked image straight
 * to CropActivity. Gallery and camera adds first pass the free-scan check, then count one scan and
 * go through CropActivity too. Each crop or preview result reloads the pages from the database.
 * Tag, name and size choices stay in fields until save writes them.
 */
package com.i2e.docuscan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows a document: its name, tags, PDF size and pages. A new document ("NewDoc") first has its
 * picked image cropped into page 1; pages can be added from the camera or the gallery, a page tap
 * opens PreviewImage, and save stores name, tags and size.
 */
public class EditDocument extends Activity {
	/**
	 * REQUEST_CAMERA serves both the system camera and CustomCamera; onActivityResult tells them
	 * apart by whether a "data" path came back.
	 */
	static final int REQUEST_CROP = 2, REQUEST_GALLERY = 3, REQUEST_PREVIEW = 4, REQUEST_CAMERA = 1337;

	Database dBase;
	int bookId, position;
	String bookName, docPdfSize;
	EditText nameEdit;
	TextView tagsText;
	Spinner sizeSpinner;
	ListView pageList;
	String[] documentSizes;
	ArrayList<String> selectedTags = new ArrayList<String>();
	/**
	 * PNG blobs of the document's pages in database order, refilled by loadPages; the list adapter
	 * reads this list directly.
	 */
	ArrayList<byte[]> pages = new ArrayList<byte[]>();
	/**
	 * Output URI given to the system camera, kept in a field so onActivityResult can use it when
	 * the result carries no "data" path.
	 */
	Uri picUri;
	Constants constant = new Constants();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reorder_pages);
		dBase = new Database(getApplicationContext());
		Bundle b = getIntent().getExtras();
		bookId = b.getInt("book_id");
		bookName = b.getString("book_name");
		position = b.getInt("position");
		docPdfSize = b.getString("doc_pdf_size");
		// The tags extra is a comma-joined list; empty parts, such as those from leading or
		// trailing commas or from a missing extra, are dropped.
		for (String tag : b.getString("tags", "").split(",")) {
			if (!tag.equals("")) {
				selectedTags.add(tag);
			}
		}

		nameEdit = (EditText) findViewById(R.id.editName);
		nameEdit.setText(bookName);
		tagsText = (TextView) findViewById(R.id.documentTags);
		tagsText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseTags();
			}
		});
		documentSizes = getResources().getStringArray(R.array.documentSizes);
		sizeSpinner = (Spinner) findViewById(R.id.documentSizes);
		sizeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, documentSizes));
		// indexOf gives -1 for an unknown or null size, and the max turns that into the first
		// entry.
		sizeSpinner.setSelection(Math.max(0, Arrays.asList(documentSizes).indexOf(docPdfSize)));
		pageList = (ListView) findViewById(R.id.reorderList);
		pageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int page, long id) {
				Intent preview = new Intent(EditDocument.this, PreviewImage.class);
				preview.putExtra("book_id", bookId);
				preview.putExtra("book_name", bookName);
				preview.putExtra("position", position);
				preview.putExtra("positionOfImage", page);
				preview.putExtra("doc_pdf_size", docPdfSize);
				startActivityForResult(preview, REQUEST_PREVIEW);
			}
		});
		findViewById(R.id.editGalleryAdd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scanAllowed()) {
					startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
				}
			}
		});
		findViewById(R.id.editCameraAdd).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (scanAllowed()) {
					takePicture();
				}
			}
		});
		findViewById(R.id.reorderSave).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		showTags();
		loadPages();
		// Pages are loaded before this crop starts. This path skips cropNewPage, so no extra scan
		// is counted here.
		if (b.getBoolean("NewDoc", false)) {
			crop((Uri) b.getParcelable("URI"));
		}
	}

	/** MainActivity's free limit: an unpaid user at 5 scans adds no page. */
	private boolean scanAllowed() {
		if (!getSharedPreferences("inApp", MODE_PRIVATE).getBoolean("purchased", false) && dBase.getTotalScans() == 5) {
			Toast.makeText(this, R.string.fbShareText, Toast.LENGTH_LONG).show();
			return false;
		}
		return true;
	}

	/** Starts the camera as MainActivity does: the system camera with an output URI, or CustomCamera. */
	private void takePicture() {
		if (!getSharedPreferences("secure", MODE_MULTI_PROCESS).getBoolean("CustomCamera", true)) {
			startActivityForResult(new Intent(this, CustomCamera.class), REQUEST_CAMERA);
			return;
		}
		StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
		// Free space of the data partition in megabytes is available blocks times block size over
		// 1,048,576. For example, 5,000 blocks of 4,096 bytes is about 19.5 MB, which passes; at
		// 10 MB or less nothing starts and no message is shown.
		if (((float) statFs.getAvailableBlocks()) * statFs.getBlockSize() / 1048576 > 10) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, System.currentTimeMillis() + ".jpg");
			// Inserting a MediaStore row first gives the camera a content URI to write into.
			picUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, picUri), REQUEST_CAMERA);
		}
	}

	/** A picked or captured image counts one scan, as MainActivity.performCrop counts it. */
	private void cropNewPage(Uri uri) {
		// The scan is counted before cropping, so a crop cancelled afterwards still counts.
		dBase.insertInTotalScan(dBase.getTotalScans() + 1);
		crop(uri);
	}

	private void crop(Uri uri) {
		Intent cropIntent = new Intent(this, CropActivity.class);
		cropIntent.putExtra("URI", uri);
		cropIntent.putExtra("book_id", bookId);
		cropIntent.putExtra("book_name", bookName);
		cropIntent.putExtra("doc_pdf_size", docPdfSize);
		startActivityForResult(cropIntent, REQUEST_CROP);
	}

	private void chooseTags() {
		Cursor cur = dBase.getAllTags();
		final String[] names = new String[cur.getCount()];
		final boolean[] checked = new boolean[names.length];
		// names and checked are parallel arrays. checked starts from the current selection and the
		// dialog edits it in place, so Cancel leaves selectedTags unchanged.
		for (int i = 0; cur.moveToNext(); i++) {
			names[i] = cur.getString(cur.getColumnIndex("TAG_NAME"));
			checked[i] = selectedTags.contains(names[i]);
		}
		cur.close();
		new AlertDialog.Builder(this).setTitle(R.string.tagName)
				.setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which, boolean isChecked) {
						checked[which] = isChecked;
					}
				}).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						selectedTags.clear();
						for (int i = 0; i < names.length; i++) {
							if (checked[i]) {
								selectedTags.add(names[i]);
							}
						}
						showTags();
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void showTags() {
		StringBuilder sb = new StringBuilder();
		for (String tag : selectedTags) {
			// A separator goes before every tag but the first, and no tags give an empty label.
			sb.append(sb.length() > 0 ? ", " : "").append(tag);
		}
		tagsText.setText(sb.toString());
	}

	private void loadPages() {
		pages.clear();
		Cursor cur = dBase.getAllThumbnailsFromBookId(bookId + "");
		while (cur.moveToNext()) {
			pages.add(cur.getBlob(cur.getColumnIndex("THUMBNAIL")));
		}
		cur.close();
		// The adapter is built on pages itself and is replaced on every load, after the list has
		// been refilled.
		pageList.setAdapter(new ArrayAdapter<byte[]>(this, R.layout.reorder_row, pages) {
			@Override
			public View getView(int page, View row, ViewGroup parent) {
				if (row == null) {
					row = getLayoutInflater().inflate(R.layout.reorder_row, parent, false);
				}
				((TextView) row.findViewById(R.id.countOfPage)).setText((page + 1) + "");
				byte[] png = getItem(page);
				((ImageView) row.findViewById(R.id.preview)).setImageBitmap(constant.decodeSampledBitmapFromResource(png, 80, 80));
				return row;
			}
		});
	}

	/** Stores the name, the chosen tags as ",id,id," (none: the Default tag) and the PDF size. */
	void save() {
		StringBuilder tagIds = new StringBuilder(",");
		for (String tag : selectedTags) {
			// A tag name with no matching row adds no id.
			Cursor cur = dBase.getTagIdFromTagName(tag);
			if (cur.moveToFirst()) {
				tagIds.append(cur.getInt(0)).append(",");
			}
			cur.close();
		}
		String name = nameEdit.getText().toString().trim();
		// A blank name keeps the previous name instead of storing an empty one.
		bookName = name.equals("") ? bookName : name;
		docPdfSize = documentSizes[sizeSpinner.getSelectedItemPosition()];
		// With no tags tagIds is just "," of length 1, so the Default tag ",1," is stored; tags
		// with ids 2 and 5 give ",2,5,".
		dBase.updateDocument(bookId, tagIds.length() > 1 ? tagIds.toString() : ",1,", bookName, docPdfSize);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CROP) {
			loadPages();
			// Only a crop that did not return RESULT_OK and left the document with no pages closes
			// this screen, as when a new document's first crop is cancelled.
			if (resultCode != RESULT_OK && pages.isEmpty()) {
				setResult(RESULT_CANCELED, new Intent().putExtra("book_id", bookId));
				finish();
			}
		} else if (requestCode == REQUEST_PREVIEW) {
			loadPages();
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
			cropNewPage(data.getData());
		} else if (resultCode == RESULT_OK && requestCode == REQUEST_CAMERA) {
			// CustomCamera returns a file path in "data", and the system camera does not, so then
			// picUri from takePicture is used.
			if (data != null && data.getStringExtra("data") != null) {
				picUri = Uri.fromFile(new File(data.getStringExtra("data")));
			}
			if (picUri != null) {
				cropNewPage(picUri);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not call save; only the save button stores the name, tags and size.
		setResult(RESULT_OK, new Intent().putExtra("book_id", bookId));
		finish();
	}
}
