/*
 * A mutable holder for one book row's display title, read by the selector's book list.
 */
package app.bible;

/**
 * A book row of the selector's book list.
 */
public final class BookItem {
	
	public String title;
	
}
