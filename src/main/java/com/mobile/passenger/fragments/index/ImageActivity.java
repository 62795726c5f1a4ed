/*
 * Shows the image paths from the host intent's "ImageList" string array as a one-column list, each
 * row loading its picture at full width through ImageLoaderUtil. onCreateView binds the views and
 * hands the array to setData. setData copies the array into a list, builds the adapter and swaps
 * the layout manager for a one-column grid with spacing. The adapter tags each row with its
 * position and offers an item click hook that reports that position.
 */
package com.mobile.passenger.fragments.index;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.adapters.SpaceItemDecoration;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends NetworkTipFragment {

	@BindView(R.id.recycleview) RecyclerView recycleview;
	private MyItemAdapter myAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_image_list, null);
		ButterKnife.bind(this, view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		String[] imageList = getActivity().getIntent().getStringArrayExtra("ImageList");
		recycleview.setLayoutManager(layoutManager);
        setData(imageList);
		return view;
	}
			
	    /**
	     * Copies element by element, keeping the array order; an empty array gives an empty list
	     * and no rows.
	     */
	    private void setData(String[] arr) {
		    List<String> list = new ArrayList<String>();
			for (int i = 0; i < arr.length; i++) {
				list.add(arr[i]);
			}
			
			/****绑定适配器******/
			myAdapter= new MyItemAdapter<String>(list, getActivity());
            recycleview.setAdapter(myAdapter);
            // Replaces the linear manager set in onCreateView; with one span each image takes a
            // full row.
            recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            recycleview.addItemDecoration(new SpaceItemDecoration(15));
            
    }
	    
	    class MyViewHolder extends RecyclerView.ViewHolder {
	        ImageView image;
	        public MyViewHolder(View view) {
	            super(view);
	            image= view.findViewById(R.id.image);
	        }
	    }
	   
	    //Adapter
	    private class MyItemAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
	        private OnItemClickListener mOnItemClickListener = null;
	        private Context mContext;
	        private List<T> data;
	        
	        public MyItemAdapter(List<T> data, Context context) {
	            this.mContext = context;
	            this.data = data;
	        }
	        

	        public void setOnItemClickListener(OnItemClickListener listener) {
	            this.mOnItemClickListener = listener;
	        }

	        @Override
	        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_image_item, parent, false);
	            final MyViewHolder viewHolder = new MyViewHolder(v);

	            // Set once per created view; the position is read from the tag at click time
	            // because recycling changes which item the view shows.
	            v.setOnClickListener(new View.OnClickListener() {
	                @Override
	                public void onClick(View view) {
	                    if (mOnItemClickListener != null) {
	                        mOnItemClickListener.onItemClick(view, Integer.parseInt(String.valueOf(view.getTag())));
	                    }
	                }
	            });

	            return viewHolder;
	        }

	        @Override
	        public void onBindViewHolder(MyViewHolder holder, int position) {
	            // T is String in this fragment, so the cast holds.
	            String path = (String) data.get(position);
	            
	            // Loads with the fragment's host activity rather than mContext; both are the
	            // activity passed in setData.
	            ImageLoaderUtil.loadFullWidthImage(getActivity(), path, holder.image);
	            // Updated on each bind, e.g. the view at position 2 gets tag 2, which the click
	            // listener parses back.
	            holder.itemView.setTag(position);
	        }

	        @Override
	        public int getItemCount() {
	            return data.size();
	        }
	    }
	    // 事件回调接口
	    public interface OnItemClickListener {
	        public void onItemClick(View v, int position);
	    }
	    

}
