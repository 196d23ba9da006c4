/*
 * Holds the ids 1 to 25163 in order, so valueAt(i) gives i + 1 and indexOf(id) gives id - 1. Input
 * out of range gives 0 or -1.
 */
package com.calvera.idtable;

public class SequentialIds {
	
	private int[] ids;
	
	public SequentialIds() {
		fillIds();
	}
	
	private void fillIds() {
		ids = new int[25163];
		
		for (int i = 0; i < ids.length; i++) {
			ids[i] = i + 1;
		}
	}
	
	public int size() {
		return ids.length;
	}
	
	public int valueAt(int index) {
		if (index < 0 || index >= ids.length)
			return 0;
		
		return ids[index];
	}
	
	public int indexOf(int id) {
		for (int i = 0, size = ids.length; i < size; i++) {
			if (ids[i] == id)
				return i;
		}
		
		return -1;
	}
}
