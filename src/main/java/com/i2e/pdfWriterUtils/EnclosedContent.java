package com.i2e.pdfWriterUtils;

/**
 * EnclosedContent
 *
 * A List whose items are written between a begin and an end keyword, such as << and >> for a
 * Dictionary or stream and endstream for a Stream. Each keyword may be followed by a new line;
 * the items themselves are written unpadded.
 */
public class EnclosedContent extends List
{
    private String mBegin = "";
    private String mEnd = "";

    /**
     * Set Begin Keyword
     *
     * @param Value keyword written before the items
     * @param NewLineBefore whether a new line precedes the keyword
     * @param NewLineAfter whether a new line follows the keyword
     */
    public void setBeginKeyword(String Value, boolean NewLineBefore, boolean NewLineAfter)
    {
        // Replaces any earlier begin keyword. A keyword never set writes nothing.
        mBegin = keyword(Value, NewLineBefore, NewLineAfter);
    }

    /**
     * Set End Keyword
     *
     * @param Value keyword written after the items
     * @param NewLineBefore whether a new line precedes the keyword
     * @param NewLineAfter whether a new line follows the keyword
     */
    public void setEndKeyword(String Value, boolean NewLineBefore, boolean NewLineAfter)
    {
        mEnd = keyword(Value, NewLineBefore, NewLineAfter);
    }

    private static String keyword(String Value, boolean NewLineBefore, boolean NewLineAfter)
    {
        // keyword("stream", false, true) gives "stream\n", and keyword(">>", true, false) gives
        // "\n>>".
        return (NewLineBefore ? "\n" : "") + Value + (NewLineAfter ? "\n" : "");
    }

    /**
     * Add Content
     *
     * Appends an item, written as it is between the keywords.
     */
    public void addContent(String Value)
    {
        // The item is stored as given, with no separator or padding added here.
        mList.add(Value);
    }

    @Override
    public String toPDFString()
    {
        // Begin and end keywords surround the rendered items exactly as set, new lines included.
        return mBegin + renderList() + mEnd;
    }
};
