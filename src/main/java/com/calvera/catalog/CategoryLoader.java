/*
 * Loads category trees on demand and keeps them as children of one in-memory root node.
 * getCategory first searches every kept tree; only on a miss with a type from 1 to 4 does it
 * choose a resource by type. It then reads a fixed byte count from that resource, gunzips the
 * bytes after a fixed offset, parses them as JSON and attaches the new tree to the root.
 */
package com.calvera.catalog;

import android.content.Context;
import android.content.res.Resources;

import com.calvera.R;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryLoader {
	private Context context;
	
	private Category root;
	
	public CategoryLoader(Context context) {
		this.context = context;
		this.root = new Category();
	}
	
	private Category loadPrimaryTree() throws IOException, JSONException {
		return loadGzipTree(R.drawable.smilexieren, 1095, 16616);
	}
	
	private Category loadGzipTree(int resId, int dataOffset, int dataSize) throws IOException, JSONException {
		// 读取资源
		Resources resources = context.getResources();
		InputStream sourceStream = resources.openRawResource(resId);
		DataInputStream dataReader = new DataInputStream(sourceStream);
		byte[] data = new byte[dataSize];
		// readFully throws EOFException if the resource holds fewer than dataSize bytes, and any
		// bytes past dataSize are never read.
		dataReader.readFully(data);
		dataReader.close();
		sourceStream.close();
		
		// 解压树文件（gzip 数据从 dataOffset 开始）
		ByteArrayInputStream rawTree = new ByteArrayInputStream(data, dataOffset, dataSize - dataOffset);
		GZIPInputStream treeGzIn = new GZIPInputStream(rawTree);
		// Starts with room for twice the compressed input, and ByteArrayBuffer grows whenever
		// append needs more space.
		ByteArrayBuffer treeBuffer = new ByteArrayBuffer(data.length * 2);
		byte[] treeTemp = new byte[4096];
		int treeBytesRead;
		while ((treeBytesRead = treeGzIn.read(treeTemp)) >= 0) {
			treeBuffer.append(treeTemp, 0, treeBytesRead);
		}
		treeGzIn.close();
		rawTree.close();
		
		// 解析树文件
		String jsonText = new String(treeBuffer.buffer(), 0, treeBuffer.length(), "UTF-8");
		
		JSONObject tree = new JSONObject(jsonText);
		return new Category(tree);
	}
	
	private Category loadSecondaryTree() throws IOException, JSONException {
		return loadGzipTree(R.drawable.smilexiewu, 1165, 3209);
	}
	
	/**
	 * Searches depth first and checks children before the node itself, so a descendant with a
	 * matching id is returned ahead of its ancestor.
	 */
	private Category findCategory(Category category, int categoryId) {
		Category found = null;
		
		for (Object object : category.getChildren()) {
			Category child = (Category) object;
			found = findCategory(child, categoryId);
			
			if (found != null) {
				return found;
			}
		}
		
		if (category.getId() == categoryId) {
			found = category;
		}
		
		return found;
	}

	private boolean isValidType(int type) {
		return type >= 1 && type <= 4;
	}

	private Category loadTertiaryTree() throws IOException, JSONException {
		return loadGzipTree(R.drawable.smilexieshi, 1097, 10643);
	}
	
	private Category loadTreeByType(int type) throws IOException, JSONException {
		if (type == 1) // 主要分类
			return loadPrimaryTree();
		else if (type == 2) // 次要分类
			return loadSecondaryTree();
		else if (type == 3)
			return loadTertiaryTree();
		
		// Reached for type 4 and for any other value, though getCategory only passes types 1 to 4.
		return loadFallbackTree();
	}
	
	private Category loadFallbackTree() throws IOException, JSONException {
		return loadGzipTree(R.drawable.smileshili, 1115, 1616);
	}
	
	private Category findInRoot(int categoryId) {
		Category found;
		
		for (Object object : root.getChildren()) {
			Category rootNode = (Category) object;
			if ((found = findCategory(rootNode, categoryId)) != null) {
				return found;
			}
		}
		
		return null;
	}
	
	public Category getCategory(int type) {
		Category category;
		
		// The type value is matched against node ids in the kept trees, so a hit needs some kept
		// node whose id equals the type.
		if ( (category = findInRoot(type)) != null) {
			return category;
		}
		
		if (isValidType(type)) {
			try {
				category = loadTreeByType(type);
				// The tree is attached only after a successful load. If loading throws, the
				// exception is swallowed and category stays null from the failed search.
				root.addChild(category);
			} catch (Exception e) {}
		}
		
		return category;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
}
