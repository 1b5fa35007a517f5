/*
 * Feeds the question array to a grid and draws each cell as the flag image plus a tick or a
 * not-done icon, chosen by the question's done flag.
 */
package calnevan.flagquiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
	
    private Context mContext;
    private final Question[] mQuestions;
    
    public ImageAdapter(Context c, Question[] questions) {
        mContext = c;
        mQuestions = questions;
    }

    public int getCount() {
        return mQuestions.length;
    }

    /**
     * Callers index the question array by position themselves, so no item or id is exposed here.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	View gridView;
    	
    	// Reuses a recycled cell when the grid offers one. Both image views are set again on every
    	// call, so a reused cell never shows an earlier question's state.
    	if(convertView == null)
    		gridView = inflater.inflate(R.layout.grid_question, null);
    	else
    		gridView = convertView;
        
        // set flag image and status icon
        ImageView imageView = (ImageView) gridView
                .findViewById(R.id.grid_item_image);
        ImageView iv = (ImageView) gridView.findViewById(R.id.status);
        imageView.setImageResource(mQuestions[position].getImageId());
        if(mQuestions[position].isDone()){
        	iv.setImageResource(R.drawable.tick);
        }else{	
		iv.setImageResource(R.drawable.notdone);
		
		}
        return gridView;
    }
}
