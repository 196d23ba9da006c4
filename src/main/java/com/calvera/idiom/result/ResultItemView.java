/*
 * Inflates one result row and binds a ResultItem to it. ResultAdapter keeps an instance as the row
 * view's tag, so recycled rows reuse it. Binding null hides the row but keeps its space, which is
 * how padding rows appear. The detail button opens a dictionary dialog for the bound item's text.
 */
package com.calvera.idiom.result;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvera.play.cnidioms.R;

public class ResultItemView implements View.OnClickListener {
    private View view;
    
    // header view
    private CheckBox favoriteBox;
    private TextView wordText;
    private TextView pinyinText;
    private View detailButton;
    
    private ResultItem item;
    
    public ResultItemView(Context context) {
    	view = View.inflate(context, R.layout.si_item, null);
    	
    	// header
    	favoriteBox = (CheckBox) view.findViewById(R.id.btn_favorite);
    	wordText = (TextView) view.findViewById(R.id.word);
    	pinyinText = (TextView) view.findViewById(R.id.pinyin);
    	detailButton = view.findViewById(R.id.btn_detail);
    	detailButton.setOnClickListener(this);
    }
    
    public View getView() {
        return view;
    }
    
    public void bind(ResultItem item) {
    	clear();
        
    	this.item = item;
    	if (this.item == null) {
        	// INVISIBLE keeps the row's height, so padding rows still fill the list.
        	view.setVisibility(View.INVISIBLE);
    	} else {
    		view.setVisibility(View.VISIBLE);
    		// Reading text and pinyin can trigger the item's database lookup.
    		wordText.setText(this.item.getText());
    		pinyinText.setText(this.item.getPinyin());
    		// The view's text is converted after both fields are set.
    		com.calvera.play.util.ChineseTextConverter.convertView(view);
    	}
    }
    
    public void clear() {
    	
    }

	@Override
    public void onClick(View v) {
		// A row bound to null ignores taps on its detail button.
		if (item != null) {
			com.calvera.play.util.DictionaryDialogs.createZidianDialog(view.getContext(), item.getText());
		}
    }
}
