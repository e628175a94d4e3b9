/*
 * Holds the fixed book names and chapter counts in one shared instance, so screens can name a book
 * or size its chapter list without a database query. Both arrays are indexed by the 0-based book
 * index that the preferences key "book" holds, which is why book id i+1 lands on entry i.
 */
package app.bible;

/**
 * The 66 books in canon order, with their chapter counts: the same books as the database's, so
 * index i is book id i+1.
 */
public final class BibleData {
	
	/**
	 * The only instance there is. The final fields fix which arrays are used, but the arrays'
	 * contents can still be written.
	 */
	public static final BibleData instance = new BibleData();
	
	public final String[] bookNames = {
		"Genèse", "Exode", "Lévitique", "Nombres", "Deutéronome", "Josué", "Juges", "Ruth", "1 Samuel",
		"2 Samuel", "1 Rois", "2 Rois", "1 Chroniques", "2 Chroniques", "Esdras", "Néhémie", "Esther",
		"Job", "Psaumes", "Proverbes", "Ecclésiaste", "Cantique des Cantiques", "Ésaïe", "Jérémie",
		"Lamentations", "Ézéchiel", "Daniel", "Osée", "Joël", "Amos", "Abdias", "Jonas", "Michée",
		"Nahum", "Habacuc", "Sophonie", "Aggée", "Zacharie", "Malachie", "Matthieu", "Marc", "Luc",
		"Jean", "Actes", "Romains", "1 Corinthiens", "2 Corinthiens", "Galates", "Éphésiens",
		"Philippiens", "Colossiens", "1 Thessaloniciens", "2 Thessaloniciens", "1 Timothée",
		"2 Timothée", "Tite", "Philémon", "Hébreux", "Jacques", "1 Pierre", "2 Pierre", "1 Jean", "2 Jean",
		"3 Jean", "Jude", "Apocalypse"
	};
	
	/**
	 * Entry i is the chapter count of bookNames[i]. Entry 18, Psaumes, is 150, the largest, which
	 * is the length the selector's chapter list reaches for that book.
	 */
	public final int[] chapterCounts = {
		50, 40, 27, 36, 34, 24, 21, 4, 31, 24, 22, 25, 29, 36, 10, 13, 10, 42, 150, 31, 12, 8, 66, 52,
		5, 48, 12, 14, 3, 9, 1, 4, 7, 3, 3, 3, 2, 14, 4, 28, 16, 24, 21, 28, 16, 16, 13, 6, 6, 4, 4, 5,
		3, 6, 4, 3, 1, 13, 5, 5, 3, 5, 1, 1, 1, 22
	};
	
}
