/*
 * Gives read-only access to the Bible database. createDataBase must run first to put the file in
 * place, then openDataBase opens it, and the query methods use that one connection until close.
 * Each query binds its ids as string arguments. The methods that return a Cursor leave closing it
 * to the caller.
 */
package com.ixtarel.saintebible;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

/**
 * The Bible database. It ships as the raw resource "bible", is copied into the app's database
 * folder on the first start and is read from there. Tables: books(id, name), chapters(book,
 * chapter) and verses(book, chapter, verse, text); book ids are 1-based, in canon order.
 */
public class DataBaseHelper {

	private static final String DB_NAME = "bible";

	private final Context myContext;
	/**
	 * Null until openDataBase runs; close and every query need it set.
	 */
	private SQLiteDatabase myDataBase;

	public DataBaseHelper(Context context) {
		this.myContext = context;
	}

	/**
	 * Copies the shipped database into the database folder, unless it is there already.
	 */
	public void createDataBase() throws IOException, IllegalAccessException {
		File dbFile = myContext.getDatabasePath(DB_NAME);
		// An existing file is kept as it is, so the shipped copy is never written over one already
		// in the folder.
		if (dbFile.exists()) {
			return;
		}
		// On a first start the database folder may not exist yet, and FileOutputStream cannot
		// create it.
		dbFile.getParentFile().mkdirs();
		// The raw resource is found by its name among R.raw's fields.
		for (Field field : R.raw.class.getFields()) {
			if (field.getName().equals(DB_NAME)) {
				// getInt(null) reads the static resource id; this is where the declared
				// IllegalAccessException can come from. Both streams are closed when the block
				// ends.
				try (InputStream in = myContext.getResources().openRawResource(field.getInt(null));
						OutputStream out = new FileOutputStream(dbFile)) {
					byte[] buffer = new byte[8192];
					int length;
					// read returns -1 at the end of the stream, which stops the loop.
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
				}
			}
		}
	}

	public void openDataBase() throws SQLException {
		// Opened read-only, so no query can change the copied file.
		myDataBase = SQLiteDatabase.openDatabase(myContext.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public void close() {
		myDataBase.close();
	}

	/** Column 0: the book names, in book-id order. */
	public Cursor getBookNames() {
		return myDataBase.rawQuery("SELECT name FROM books ORDER BY id", null);
	}

	/** Column 0: the book's chapter numbers, in order. */
	public Cursor getChaptersForBook(int bookID) {
		// The book id is passed as a bound argument rather than spliced into the SQL text.
		return myDataBase.rawQuery("SELECT chapter FROM chapters WHERE book = ? ORDER BY chapter",
				new String[] { String.valueOf(bookID) });
	}

	public int getChaptersQTY(int bookID) {
		// Counts rows rather than reading the highest chapter number, so a book id with no rows
		// gives 0.
		return (int) DatabaseUtils.longForQuery(myDataBase, "SELECT COUNT(*) FROM chapters WHERE book = ?",
				new String[] { String.valueOf(bookID) });
	}

	/** Column 0: the verse number, column 1: its text, in verse order. */
	public Cursor getChapter(int bookID, int chapterID) {
		return myDataBase.rawQuery("SELECT verse, text FROM verses WHERE book = ? AND chapter = ? ORDER BY verse",
				new String[] { String.valueOf(bookID), String.valueOf(chapterID) });
	}
}
