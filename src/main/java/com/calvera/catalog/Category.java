/*
 * Holds one node of a category tree: an id, a title, a count, child nodes and member ids. The JSON
 * constructor builds a whole subtree by recursing into each object of the "category" array. The
 * empty constructor gives a blank node that addChild can grow.
 */
package com.calvera.catalog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category {
	private int id;
	
	private String title;
	
	private int count;
	
	@SuppressWarnings("rawtypes")
	private ArrayList children;
	
	private int[] ids;
	
	@SuppressWarnings("rawtypes")
	public Category() {
		this.id = 0;
		this.title = "";
		this.count = 0;
		this.children = new ArrayList(5);
		this.ids = new int[0]; // empty
	}
	
	@SuppressWarnings("rawtypes")
	public Category(JSONObject root) throws JSONException {
		id = root.optInt("id", 0);
		title = root.optString("title", "");
		count = root.optInt("count", 0);
		
		if (root.has("category")) {
			// 解析子分类
			JSONArray categories = root.optJSONArray("category");
			children = new ArrayList(categories.length());
			for (int i = 0, l = categories.length(); i < l; i++) {
				Category category = new Category(categories.getJSONObject(i));
				children.add(category);
			}
		} else {
			// 没有子分类
			children = new ArrayList();
		}
		
		if (root.has("ids")) {
			// 解析成员 IDs（逆序存放）
			JSONArray array = root.optJSONArray("ids");
			ids = new int[array.length()];
			
			for (int i = 0, l = ids.length; i < l; i++) {
				// Stores ids in reverse of the JSON order: for [10, 20, 30], l is 3, so ids
				// becomes {30, 20, 10}.
				ids[ l - i - 1 ] = array.getInt(i);
			}
		} else {
			ids = new int[0];
		}
	}
	
	@SuppressWarnings("unchecked")
	void addChild(Category child) {
		children.add(child);
	}
	
	public int getId() {
		return id;
	}
	
	public String getTitle() {
		return title;
	}
	
	@SuppressWarnings("rawtypes")
	public List getChildren() {
		return children;
	}
	
	public int[] getIds() {
		return ids;
	}
}
