/*
 * Encloses content between the PDF stream and endstream keywords, using EnclosedContent.
 */
package com.i2e.pdfWriterUtils;

public class Stream extends EnclosedContent
{
    public Stream()
    {
        setBeginKeyword("stream", false, true);
        setEndKeyword("endstream", false, true);
    }
};
