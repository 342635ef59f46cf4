package com.i2e.pdfWriterUtils;

/**  IndirectIdentifier

This class references another object in a translation table.  This is necessary because
all of the objects must be loaded in order or they cannot point at one another.  This
class holds the information to know how to reference another object within the
document.
*/

public class IndirectIdentifier extends Base
{
	/**
	 * IndirectIdentifier
	 *
	 * The constructor resets mNumber and mGeneration to 0
	 */
	public IndirectIdentifier()
	{
		// A new identifier starts at number 0, generation 0 until setNumber and setGeneration are
		// called.
		clear();
	}

	 /** Set Number
     *
     * This method sets this ID's index into the array of
     * PDF objects
     * @param  Number  Identifier for the element
     */
    public void setNumber(int Number)
    {
        mNumber = Number;
    }


    /**
     * Get Number
     *
     * Returns the ID number for the object
     * @return int
     */
    public int getNumber()
    {
        return mNumber;
    }


    /**
     * Set Generation
     *
     * This sets the generation of the object.  This value should not
     * generally be changed.
     * @param  Generation Indicates the generation revision of the object
     */
    public void setGeneration(int Generation)
    {
        // Generation sits alongside the number in the reference, so changing it changes which
        // object revision is pointed to.
        mGeneration = Generation;
    }


    /**
     * Get Generation
     *
     * Returns the generation of the object.
     */
    public int getGeneration()
    {
        return mGeneration;
    }


    /**
     * Clear
     *
     * Resets the number and generation to 0
     */
    @Override
	public void clear()
    {
        mNumber = 0;
        mGeneration = 0;
    }


    /** To PDF String This method retuns the PDF syntax for the current
     * object. This will look something like this:
     *
     * OBJECT_NUM GENERATION
     *
     * Where the number denotes the Object number from the Xref table and the Generation denotes
     * the version of the object.
     * @return String
     */
    @Override
	public String toPDFString()
    {
        // Renders as "number generation", e.g. number 12, generation 0 gives "12 0".
        return new StringBuilder(Integer.toString(mNumber)).append(" ").append( Integer.toString(mGeneration)).toString();
    }

/**@{*/
/** Number of the object within the document. */
private int mNumber;
/** Generation of the object within the document. */
private int mGeneration;
/**@}*/
};
