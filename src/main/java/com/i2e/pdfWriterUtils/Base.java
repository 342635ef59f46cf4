package com.i2e.pdfWriterUtils;

/**  Base

The Base class is the foundation of all data types that output PDF.
*/
public abstract class Base
{


    /**
     * Clear
     *
     * This method removes all of the data in the class.
     */
   public abstract void clear();

    /**
     * To PDF String
     *
     * returns a string representation of the data in valid PDF syntax.  This
     * is the most important method in the system
     * @return String
     */
    public abstract String toPDFString();
};
