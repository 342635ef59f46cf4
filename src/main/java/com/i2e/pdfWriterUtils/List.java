package com.i2e.pdfWriterUtils;

import java.util.ArrayList;

/**  List

The List class is a simple class containing a list of strings. Any realistic
classes that output PDF derive from this.
*/
public abstract class List extends Base
{
    /**
     * Render List
     *
     * This method concatenates the elements of the list into a single string.
     * @return String
     */
    protected String renderList()
    {
    	StringBuilder sb=new  StringBuilder();
        // Items are joined with no separator, so any spacing between PDF tokens must already be in
        // the strings.
        for(int x = 0; x < mList.size(); x++)
        {
            sb.append(mList.get(x).toString());
        }
        return sb.toString();
    }


    /** Clear
     *
     * This method clears all of the items from the list.
     */
    @Override
	public void clear()
    {
        // Only the collected strings are removed; the list object stays usable.
        mList.clear();
    }


/**@{*/
/** List of PDF elements. */
protected ArrayList<String> mList = new ArrayList<String>();
/**@}*/
};
