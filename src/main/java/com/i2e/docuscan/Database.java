/*
 * Holds the app's SQLite data: documents in BOOKS, tags in TAG, page images in THUMBNAIL and a
 * single scan-count row in TOTALSCANS. onCreate builds all four tables and seeds TAG with a
 * default tag followed by a resource list. onUpgrade only creates TOTALSCANS when it is missing
 * and leaves the other tables alone. A book links to its tags through a comma-wrapped list of tag
 * ids in BOOKS.TAG_ID, which the tag queries match with LIKE. Write methods open the database,
 * change it and close it, while query methods return an open Cursor that the caller must read and
 * close.
 */
package com.i2e.docuscan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

//
//Database contains the following tables. 
//1.BOOKS-Stores Documents in a Book
//2.TAG-Stores tags assigned to Book
//3.THUMBNAIL-Stores Scanned page images of a Book
//4.TOTALSCANS-Stores the total scan count and its reset flag

public class Database extends SQLiteOpenHelper{
	
	/**
	 * Name of the SQLite file. The constructor passes version 5; raising that number makes
	 * SQLiteOpenHelper call onUpgrade on existing installs.
	 */
	static final String DbName = "PDFScans";
	/**
	 * Kept so that onCreate can read the default tag names from resources.
	 */
	Context context;

	
	public Database(Context context) {
		super(context, DbName, null, 5);
		this.context=context;
	}
	//Creates Tables for the first time
	@Override
	public void onCreate(SQLiteDatabase db) {

		//		Creating Table for Book,Tag and Scanned Image.
		String createBookTbl="CREATE TABLE BOOKS (BOOK_ID INTEGER PRIMARY KEY NOT NULL, BOOK_NAME TEXT,TAG_ID TEXT,PDF_FORMAT TEXT,CREATED_DATE TEXT,LAST_MODIFIED TEXT)";
		String createTagTbl="CREATE TABLE TAG (TAG_ID INTEGER PRIMARY KEY  NOT NULL , TAG_NAME TEXT)";
		String createThumbnailTbl="CREATE TABLE THUMBNAIL (THUMBNAIL_ID INTEGER PRIMARY KEY  NOT NULL ,THUMBNAIL BLOB, BOOK_ID INTEGER,ORDER_ID INTEGER,COPYRIGHT INTEGER,INFO TEXT)";
		// IF NOT EXISTS lets the same statement also run from onUpgrade without failing when the
		// table already exists.
		String createTableTotalScanCount="CREATE TABLE IF NOT EXISTS TOTALSCANS(SCAN_ID INTEGER PRIMARY KEY NOT NULL,NO_OF_SCANS INTEGER,RESET TEXT)";

			db.execSQL(createBookTbl);
			db.execSQL(createTagTbl);
			db.execSQL(createThumbnailTbl);
			db.execSQL(createTableTotalScanCount);


			// A single ContentValues is reused; each put replaces TAG_NAME, so every insert writes
			// exactly one name.
			ContentValues _Values = new ContentValues();
			
			String []defaultTagNames = context.getResources().getStringArray(R.array.defaultTags);
			// Inserted before the list, so in a fresh table the default tag gets TAG_ID 1 and the
			// list entries follow as 2, 3 and so on.
			_Values.put("TAG_NAME", context.getResources().getString(R.string.defaultS));
			db.insert("TAG", null, _Values);
	    	
			int _Length = defaultTagNames.length;
	      
	      for (int i = 0; i<_Length ;i++ )
	      {
	    	  _Values.put("TAG_NAME", defaultTagNames[i]);
	          db.insert("TAG", null, _Values);
	      }
	      
	         
					     
	}
	//Upgrade Data for the next Version
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // Whatever the old version, only the scan table is created, and existing rows in the
		 // other tables are kept.
		 Log.d("On upgrade database", " from version " + oldVersion + " to "
	                + newVersion);

		 String createTableTotalScanCount="CREATE TABLE IF NOT EXISTS TOTALSCANS(SCAN_ID INTEGER PRIMARY KEY NOT NULL,NO_OF_SCANS INTEGER,RESET TEXT)";

		 db.execSQL(createTableTotalScanCount);
	}
	
	//Reset Scans
	public void resetTotalScan(){
		SQLiteDatabase db = this.getReadableDatabase();
		ContentValues toInsert=new ContentValues();
		toInsert.put("RESET", "YES");
		// TOTALSCANS is used as a single row with SCAN_ID 1. If that row does not exist yet,
		// nothing changes and the log reports 0 rows.
		int x=db.update("TOTALSCANS",toInsert,"SCAN_ID=1",null);
		Log.d("DATABASE ", x+" no. of rows affected ");
		db.close();	
	}
	
	//Insert InTo Total Scan
	public void insertInTotalScan(int value){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor totalScans=db.rawQuery("SELECT * from TOTALSCANS", new String[] {});
		// When the row exists only NO_OF_SCANS changes, so a RESET flag set earlier stays in
		// place.
		if(totalScans.getCount()>0){
			ContentValues toInsert=new ContentValues();
			toInsert.put("NO_OF_SCANS", value);
			int x=db.update("TOTALSCANS",toInsert,"SCAN_ID=1",null);
			Log.d("DATABASE ", x+" no. of rows affected ");
		}
		else{
			ContentValues cv=new ContentValues();
			cv.put("NO_OF_SCANS", value);
			cv.put("RESET", "NO");
			 // In an empty table the first row gets SCAN_ID 1, which is the id the update, reset
			 // and read methods target.
			 db.insert("TOTALSCANS", "SCAN_ID", cv);
		}
		totalScans.close();
		db.close();
	}
	
	/**
	 * Returns the stored count, or 0 when no row exists yet.
	 */
	public int getTotalScans(){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor totalScans=db.rawQuery("SELECT * from TOTALSCANS where SCAN_ID=1", new String[] {});
		int scans=0;
		if(totalScans.moveToFirst()){
			scans=totalScans.getInt(totalScans.getColumnIndex("NO_OF_SCANS"));
		}
		totalScans.close();
		return scans;
	}
   //check whether the scan count has been reset
	public boolean checkResetScans(){
		boolean reset=false;
		SQLiteDatabase db = this.getReadableDatabase();
	Cursor totalScans=db.rawQuery("SELECT * from TOTALSCANS where SCAN_ID=1", new String[] {});
	String flag="NO";
	if(totalScans.getCount()>0){
		while(totalScans.moveToNext()){
			flag=totalScans.getString(totalScans.getColumnIndex("RESET"));
		}
	}
	totalScans.close();
	// Any value other than NO, ignoring case, counts as reset. With no row the flag stays NO and
	// the result is false.
	if(!(flag.equalsIgnoreCase("NO")))
      return true;
	else
	  return false;	
	}
	
	//Insert Contents into Tables
	 //Insert Contents into the Book Table
	 public int insertTableBook(String name,String tag,String createdDate,String LastModifiedDate,String pdf_format){
    	 // Returns the new BOOK_ID, or -1 if SQLite rejects the insert. tag must hold ids wrapped
    	 // in commas, such as ",2,5,", for the tag queries to match it.
    	 SQLiteDatabase db = this.getWritableDatabase();
	      ContentValues cv=new ContentValues();
	      cv.put ("BOOK_NAME", name);
	      cv.put ("TAG_ID", tag);
	      cv.put ("PDF_FORMAT", pdf_format);
	      cv.put ("CREATED_DATE", createdDate);
	      cv.put ("LAST_MODIFIED", LastModifiedDate);
	      int book_id = (int) db.insert("BOOKS", "BOOK_ID", cv);
	      db.close();
	      return book_id;
    }
	 //Insert Contents into the Thumbnail Table
      public int inserInThumbnailTbl(byte [] thumbnail,int book_id,int order_id,int copyright,String info){
    	  // Stores one page; ORDER_ID sets its place in the order the thumbnail queries return.
    	  // Returns the new THUMBNAIL_ID, or -1 on failure.
    	  SQLiteDatabase db = this.getWritableDatabase();
	      ContentValues cv=new ContentValues();
	      cv.put ("THUMBNAIL", thumbnail);
	      cv.put ("BOOK_ID",book_id );
	      cv.put ("ORDER_ID",order_id );
	      cv.put ("COPYRIGHT",copyright );
	      cv.put ("INFO",info );
	      long thumbnailId=db.insert("THUMBNAIL", "THUMBNAIL_ID", cv);
	      db.close();
	      return (int)thumbnailId;
      }		
	     
      	//Delete from Tables
      	//Deletes Contents from the Book Table
        public void deleteTableBook(int book_id){
       	 SQLiteDatabase db = this.getWritableDatabase();
       	 // Removes only the BOOKS row; the book's pages stay in THUMBNAIL until
       	 // deleteTableThumbnail is called with the same id.
       	 db.delete("BOOKS","BOOK_ID="+book_id,null);
       	 db.close();
        }
        //Deletes Contents from the Thumbnail Table
        public void deleteTableThumbnailFromThumbnailId(int thumbnailId){
        	 SQLiteDatabase db = this.getWritableDatabase();
        	 db.delete("THUMBNAIL","THUMBNAIL_ID="+thumbnailId,null);
        	 db.close();
         }        
         public void deleteTableThumbnail(int book_id){
        	 SQLiteDatabase db = this.getWritableDatabase();
        	 // Deletes every page belonging to the given book.
        	 db.delete("THUMBNAIL","BOOK_ID="+book_id,null);
        	 db.close();
         }        
        //get Contents from Tables
       //get Contents from the Book Table
        public Cursor getAllTableBook(int BOOK_ID){
      	  SQLiteDatabase db = this.getReadableDatabase();
      	  // Returns at most one row because BOOK_ID is the key. The id is quoted, but the column's
      	  // integer affinity still compares it as a number.
      	  Cursor cur=db.rawQuery("SELECT * from BOOKS where BOOK_ID='"+BOOK_ID+"'", new String[] {});
      	  return cur;
        }
     //get Contents from the Book Table for Book Name
        public Cursor getDocNameForSearch(String name){
        	  SQLiteDatabase db = this.getReadableDatabase();
        	  // Substring match, so "inv" finds "Invoice 2". SQLite LIKE ignores ASCII case, and
        	  // any % or _ in name acts as a wildcard.
        	  Cursor cur=db.rawQuery("SELECT * from BOOKS where BOOK_NAME like ?", new String[] {"%"+name+"%"});
        	  return cur;
          }
        //get Contents from the Book Table
        public Cursor getAllDocuments(){
        	  SQLiteDatabase db = this.getReadableDatabase();
        	  Cursor cur=db.rawQuery("SELECT * from BOOKS ", new String[] {});
        	  return cur;
          }
     // get Book_Id and Book Name from the Book Table for Tag name
        public Cursor getBookTableFromTagName(String tagName){
      	  SQLiteDatabase db = this.getReadableDatabase();
      	  // Stays 0 if the tag name is unknown; if several rows share the name, the last one read
      	  // wins.
      	  int tagId=0;
      	  Cursor cur1=getTagIdFromTagName(tagName);
          while(cur1.moveToNext()){
      	  tagId=cur1.getInt(cur1.getColumnIndex("TAG_ID"));// Getting Tag Id from Tag name
          }
          cur1.close();
          // Wrapping the id in commas stops tag 7 from matching ",17,", because "%,7,%" needs a
          // comma on each side. ORDER BY BOOK_ID DESC returns the newest books first.
          String sid="%,"+tagId+",%";
      	  Cursor cur=db.rawQuery("SELECT BOOK_ID,BOOK_NAME,LAST_MODIFIED from BOOKS where BOOKS.TAG_ID like ? ORDER BY BOOK_ID DESC", new String[] {sid});
      	  return cur;
        }
      //get Contents from the Thumbanil Table
        public Cursor getAllThumbnailsFromBookId(String bokId){
        	  SQLiteDatabase db = this.getReadableDatabase();
        	  // Pages come back sorted by ORDER_ID, so the cursor follows the book's page order.
        	  Cursor cur=db.rawQuery("SELECT * from THUMBNAIL where BOOK_ID=? order by ORDER_ID ASC", new String[] {bokId});
        	  return cur;
          }
        public Cursor getAllThumbnailIds(String book_id){
        	  SQLiteDatabase db = this.getReadableDatabase();
        	  Cursor cur=db.rawQuery("SELECT THUMBNAIL_ID from THUMBNAIL where BOOK_ID=? order by ORDER_ID ASC", new String[] {book_id});
        	  return cur;
          }
        public Cursor getFirstThumbnailsForPreview(String bookId){
      	  SQLiteDatabase db = this.getReadableDatabase();
      	  // LIMIT 0,1 skips no rows and returns one, the page with the lowest ORDER_ID.
      	  Cursor cur=db.rawQuery("SELECT * from THUMBNAIL where BOOK_ID=? order by ORDER_ID ASC Limit 0,1", new String[] {bookId});
      	  return cur;
        }
        public Cursor getCountOfImagesInDoc(String bookId){
      	  SQLiteDatabase db = this.getReadableDatabase();
      	  // The cursor holds one row with one column; read it with getInt(0) after moveToFirst.
      	  Cursor cur=db.rawQuery("SELECT count(*) from THUMBNAIL where BOOK_ID=?", new String[] {bookId});
      	  return cur;
        }
        //updates content in the table
          //Updates Contents in the Table Tag -name
          public void updateTagName(int tag_id,String tagName){
             	SQLiteDatabase db = this.getWritableDatabase();
             	ContentValues values=new ContentValues();
             	values.put("TAG_NAME", tagName);
             	// Books store tag ids rather than names, so renaming a tag keeps every book link
             	// intact.
             	int x=db.update("TAG",values,"TAG_ID="+tag_id,null);
             	Log.d("DATABASE ", x+" no. of rows affected ");
             	db.close();
             }
          //Updates Contents in the Table Book
          public void updateDocument(int book_id,String tags,String name,String pdf_format){
        	  SQLiteDatabase db = this.getWritableDatabase();
              	ContentValues values=new ContentValues();
              	values.put("TAG_ID", tags);
              	values.put("BOOK_NAME", name);
              	values.put("PDF_FORMAT", pdf_format);
              	// tags replaces the whole comma-wrapped id list. CREATED_DATE and LAST_MODIFIED
              	// are left unchanged.
              	int x=db.update("BOOKS",values,"BOOK_ID="+book_id,null);
              	Log.d("DATABASE ", x+" no. of rows affected ");
              	db.close();
          }
          //Updates Contents in the Table Thumbnail
          public void updateThumbnail(int bookId,int thumbnailId,int order,byte thumbnail[],int copyright,String info){
        	  SQLiteDatabase db = this.getWritableDatabase();
              	ContentValues values=new ContentValues();
              	values.put("THUMBNAIL", thumbnail);
              	values.put("ORDER_ID", order);
              	values.put("COPYRIGHT", copyright);
              	values.put("INFO", info);
              	// Both ids must match, so a thumbnail id paired with the wrong book changes 0
              	// rows.
              	int x=db.update("THUMBNAIL",values,"THUMBNAIL_ID="+thumbnailId+" and "+"BOOK_ID="+bookId,null);
              	Log.d("DATABASE ", x+" no. of rows affected ");
              	db.close();
          }
        //Updates order, copyright and info in the Table Thumbnail
          public void updateThumbnail(int bookId,int thumbnailId,int order,int copyright,String info){
        	  // Same as the other overload but leaves the stored image untouched, for reordering a
        	  // page or editing its details.
        	  SQLiteDatabase db = this.getWritableDatabase();
              	ContentValues values=new ContentValues();
              	values.put("ORDER_ID", order);
              	values.put("COPYRIGHT", copyright);
              	values.put("INFO", info);
              	int x=db.update("THUMBNAIL",values,"THUMBNAIL_ID="+thumbnailId+" and "+"BOOK_ID="+bookId,null);
              	Log.d("DATABASE ", x+" no. of rows affected ");
              	db.close();
          }
       //Create New Anything
          
          //Insert into TAG
          public void insertTag(String name){
        	    // Returns nothing; the new TAG_ID can be read back through getTagIdFromTagName.
        	    SQLiteDatabase db = this.getWritableDatabase();
      		     ContentValues cv=new ContentValues();
      		     cv.put ("TAG_NAME", name);
      		     db.insert("TAG", "TAG_ID", cv);
      		     db.close();
          }
          
        // Delete Anything
          
          //Delete TAG
          public void deleteTag(String name){
           	 SQLiteDatabase db = this.getWritableDatabase();
           	 // Deletes every tag with that name. The id lists in BOOKS.TAG_ID are not changed.
           	 db.delete("TAG","TAG_NAME=?",new String[] {name});
           	 db.close();
            }
          
            
        //Get all TAGS from database
          public Cursor getAllTags(){
    	  SQLiteDatabase db = this.getReadableDatabase();  	
    	  Cursor cur=db.rawQuery("SELECT * from TAG", new String[] {});
    	  return cur;
          }

           
        public Cursor getTagIdFromTagName(String tag){
         	 SQLiteDatabase db = this.getReadableDatabase();
         	 // Exact match on the name using SQLite's default case-sensitive comparison.
         	 Cursor cur=db.rawQuery("Select TAG_ID from TAG where TAG_NAME=?", new String[] {tag});
           	 return cur;
        }
        
        public Cursor getTagNameFromTagId(String tagId){
        	 SQLiteDatabase db = this.getReadableDatabase();
        	 Cursor cur=db.rawQuery("Select TAG_NAME from TAG where TAG_ID=?", new String[] {tagId});
          	 return cur;
       }
       public Cursor getBookCountsForTag(String tagName){
 	  SQLiteDatabase db = this.getReadableDatabase();
 	  int tagId=0;
 	  // An unknown name leaves tagId at 0, so the count is taken for id 0. The result is a one-row
 	  // cursor holding the count.
 	  Cursor cur1=getTagIdFromTagName(tagName);
     while(cur1.moveToNext()){
 		 tagId=cur1.getInt(cur1.getColumnIndex("TAG_ID"));// Getting Tag Id from Tag name
     }
     cur1.close();
     // Same comma-wrapped matching as getBookTableFromTagName.
     String sid="%,"+tagId+",%";
 	  Cursor cur=db.rawQuery("SELECT count(*) from BOOKS where BOOKS.TAG_ID like ?", new String[] {sid});
 	  return cur;
   }
       
       public Cursor getThumbnailFromThumbainId(int thumbnailId){
    	   SQLiteDatabase db = this.getReadableDatabase();
       	   // Returns at most one row because THUMBNAIL_ID is the key.
       	   Cursor cur=db.rawQuery("SELECT * from THUMBNAIL where  THUMBNAIL_ID="+thumbnailId, new String[] {});
       	   return cur;
       }
       
      // Delete thumbnails whose ids are not in the given list
        public void deleteCorrupted(String ThumbId){
    	  SQLiteDatabase db = this.getWritableDatabase();
          	 // ThumbId is a comma-separated id list placed inside NOT IN, so "4,9,12" deletes
          	 // every page of every book except rows 4, 9 and 12.
          	 db.delete("THUMBNAIL","THUMBNAIL_ID NOT IN("+ThumbId+")",null);
          	 db.close();
       }
        
        public Cursor getLastThumbnailsDetails(){
      	  SQLiteDatabase db = this.getReadableDatabase();
      	  // Returns the row with the highest THUMBNAIL_ID, normally the most recently inserted
      	  // page.
      	  Cursor cur=db.rawQuery("SELECT * from THUMBNAIL ORDER BY THUMBNAIL_ID DESC Limit 0,1 ", new String[] {});
      	  return cur;
        }
}
