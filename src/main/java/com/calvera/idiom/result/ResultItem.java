package com.calvera.idiom.result;

/**
 * Holds either a loaded record or a word id and query type from which the record is looked up on first
 * use.
 */
public class ResultItem {
	com.calvera.core.db.IdiomDatabase database;
	com.calvera.core.db.IdiomRecord idiom;
	int wordId;
	int queryType;
	
	public ResultItem(com.calvera.core.db.IdiomDatabase database, int wordId, int queryType) {
		super();

		this.database = database;
		this.idiom = null;
		this.wordId = wordId;
		this.queryType = queryType;
	}

	public ResultItem(com.calvera.core.db.IdiomDatabase database, com.calvera.core.db.IdiomRecord idiom) {
		super();

		this.database = database;
		this.idiom = idiom;
	}
	
	/**
	 * Fetches the record on the first call and caches it; later calls return the cached record.
	 */
	public com.calvera.core.db.IdiomRecord getIdiom() {
		if (idiom != null) {
			return idiom;
		} else {
			idiom = database.findById(wordId, queryType);
		}
		return idiom;
	}
	
	public final String getText() {
		return getIdiom().getIdiom();
	}
	
	public final String getPinyin() {
		return getIdiom().getPinyin();
	}
	
	public final int getWordId() {
		// Never triggers a database lookup: uses the row id once loaded, else the wordId given at
		// construction.
		return idiom != null ? idiom.getRowId() : wordId;
	}
}
