/*
 * Holds one parsed item: a numeric id, a label and its tags. The no-argument form starts with id
 * -1, an empty label and null tags until the setters fill it.
 */
package com.calvera.shuffle;

public class ItemEntry {
	private int id;
	
	private String label;
	
	private String[] tags;
	
	public ItemEntry() {
		this(-1, "", null);
	}
	
	public ItemEntry(int id, String label, String[] tags) {
		this.id = id;
		this.label = label;
		this.tags = tags;
	}
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setTags(String[] tags) {
		this.tags = tags;
	}
	
	public String getLabel() {
		return label;
	}
	
	public String[] getTags() {
		return tags;
	}
}
