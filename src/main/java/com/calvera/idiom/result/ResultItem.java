package com.calvera.idiom.result;

/**
 * Holds either a loaded record or an index and page from which the record is looked up on first
 * use.
 */
public class ResultItem {
	com.calvera.core.db.IdiomDatabase database;
	com.calvera.core.db.IdiomRecord idiom;
	int index;
	int page;
	
	public ResultItem(com.calvera.core.db.IdiomDatabase database, int index, int page) {
		super();

		this.database = database;
		this.idiom = null;
		this.index = index;
		this.page = page;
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
			idiom = database.findById(index, page);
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
		// Never triggers a database lookup: uses the row id once loaded, else the index given at
		// construction.
		return idiom != null ? idiom.getRowId() : index;
	}
}
