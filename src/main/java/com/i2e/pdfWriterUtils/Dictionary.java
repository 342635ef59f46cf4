package com.i2e.pdfWriterUtils;

/**
 * Dictionary
 *
 * This class represents a dictionary for use in PDF.  A dictionary is a collection of
 * name value pairs enclosed in double angle brackets.  They are used extensively for a glossary of
 * terms for a more typed element.  For example, many PDF elements such as pages and fonts
 * each have a dictionary associated with them to list their properties:
 *
 *
 * Page:
 *
 * << /Parent 4 0 R
 *    /Resources 5 0 R
 *    /Contents 6 0 R
 *    /Type /Page
 * >>
 *
 * Font:
 *
 * << /BaseFont /Courier
 *    /Type /Font
 *    /Encoding <</Type /Encoding
 *                 /Differences [129 /udieresis]
 *              >>
 *   /Subtype /Type1
 * >>
 *
 * As you can see from the examples, a Dictionary is very useful for listing properties
 * for any object.
 *
 */
public class Dictionary extends EnclosedContent
{
    public Dictionary()
    {
        //Do not pad the element records or it will insert spaces into the data!
        setBeginKeyword("<<", false, true);
        setEndKeyword(">>", false, true);
    }
};
