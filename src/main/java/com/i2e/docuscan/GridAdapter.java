/*
 * Fills one grid cell per tag string with a CustomDrawer that shows the tag name and its item
 * count from mapOfData. The cell image is chosen in order: a lock image when locked, otherwise an
 * open, blank or closed drawer, based on the count and on whether the cell's position matches
 * open. Large variants are used when isLargeMDPI is set. The delete control appears only in
 * visible mode, and never for the default tag.
 */
package com.i2e.docuscan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;

public class GridAdapter extends ArrayAdapter<String> {

	private Context context;
	List<String[]> imgs;
	List<String> tags;
	/**
	 * Maps each tag string to its count. getView expects an entry for every tag in the list.
	 */
	HashMap<String, Integer> mapOfData;
	boolean visible;
	boolean locked;
	boolean isLargeMDPI;
	/**
	 * Holds a grid position as a decimal string, for example "2" for the third cell; null means no
	 * drawer is shown open.
	 */
	String open;
	/**
	 * Reassigned on every getView call, so it holds the tag most recently bound.
	 */
	String imageIDs;

	public boolean isLargeMDPI() {
		return isLargeMDPI;
	}

	public void setLargeMDPI(boolean isLargeMDPI) {
		this.isLargeMDPI = isLargeMDPI;
	}

	public String getOpen() {
		return open;
	}

	public void setOpen(String open) {
		this.open = open;
	}

	public GridAdapter(Context context, int textViewResourceId,
			List<String> tags,HashMap<String, Integer> mapOfData,boolean visibility, boolean locked) {
		super(context, textViewResourceId, tags);
		this.context = context;
		this.tags = tags;
		this.mapOfData = mapOfData;
		this.visible = visibility;
		this.locked = locked;
		this.open = null;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		View r = v;

		ViewHolder viewHolder;

		if (r == null) {
			LayoutInflater inf = LayoutInflater.from(context);
			r = inf.inflate(R.layout.custom_gridview, parent, false);
			viewHolder = new ViewHolder();
			r.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) r.getTag();
		}

		RelativeLayout gridchild = (RelativeLayout) r.findViewById(R.id.gridChild);
		// The drawer is looked up on every bind, even for recycled cells, and then stored in the
		// holder.
		viewHolder.drawer = (CustomDrawer) r.findViewById(R.id.customDrawer1);
		imageIDs = tags.get(position);
		int countValue = mapOfData.get(imageIDs);
		viewHolder.drawer.setTagTxt(imageIDs);
		// The count is shown as text by appending "" to the int.
		viewHolder.drawer.setMyText(countValue + "");
		if (isLargeMDPI) {
			viewHolder.drawer.count.setBackgroundResource(R.drawable.folder_bg_large);
		}

		
		/*
		 * If visible is set as true and the tag is not the default one, the delete option is shown
		 **/

		if (visible) {
			// The default tag can never be deleted.
			if (!viewHolder.drawer.getTagTxt().equalsIgnoreCase(context.getResources().getString(R.string.defaultS))) {
				// The tag is compared with the default tag name ignoring case, so any
				// capitalisation of the default tag still hides the delete control.
				viewHolder.drawer.isDeleteVisible(View.VISIBLE);
			} else {
				viewHolder.drawer.isDeleteVisible(View.GONE);
			}
		} else {
			viewHolder.drawer.isDeleteVisible(View.GONE);
		}
		
		/** If locked is true, then it will show the lock image **/
		if (locked) {
			if (isLargeMDPI) {
				viewHolder.drawer.setImageSource(R.drawable.lock_drawer_large);
			} else {
				viewHolder.drawer.setImageSource(R.drawable.lock_drawer);
			}
		} else {
			/** If the tag count is 0, the open drawer is shown blank,
			 *  otherwise the drawer is shown closed
			 */
			if (countValue == 0) {
				// An empty tag shows a blank open drawer only at the open position. For example,
				// with open "1" and a count of 0, cell 1 is blank and every other cell is closed.
				if (open != null && Integer.parseInt(open) == position) {
					if (isLargeMDPI) {
						viewHolder.drawer.setImageSource(R.drawable.blank_drawer_large);
					} else {
						viewHolder.drawer.setImageSource(R.drawable.blank_drawer);
					}
				} else {
					if (isLargeMDPI) {
						viewHolder.drawer.setImageSource(R.drawable.closed_drawer_large);
					} else {
						viewHolder.drawer.setImageSource(R.drawable.closed_drawer);
					}
				}

			} else {
				/** The currently open tag shows the open drawer **/
				if (open != null && Integer.parseInt(open) == position) {
					if (isLargeMDPI) {
						viewHolder.drawer.setImageSource(R.drawable.drawer_large);
					} else {
						viewHolder.drawer.setImageSource(R.drawable.drawer);
					}
				} else {
					if (isLargeMDPI) {
						viewHolder.drawer.setImageSource(R.drawable.closed_drawer_large);
					} else {
						viewHolder.drawer.setImageSource(R.drawable.closed_drawer);
					}
				}
			}
		}

		// Asks for a new layout pass after the drawer's text, delete control and image have
		// changed.
		viewHolder.drawer.requestLayout();
		return r;
	}

	static class ViewHolder {
		CustomDrawer drawer;
	}

}
