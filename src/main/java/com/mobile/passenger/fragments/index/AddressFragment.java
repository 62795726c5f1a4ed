/*
 * Fetches a city list from the backend and returns the city the user taps to the host activity as
 * a result. onCreateView reads the host intent's "place_type" extra and calls getData. getData's
 * success handler fills list, binds a three-column grid adapter to it and installs the click
 * handler. The click handler maps "1" to a start place (extra "begain_place", code
 * Constants.place_one) and "2" to an end place (extra "end_place", code Constants.place_two), then
 * finishes the host. Row positions reach the handler through each row view's tag.
 */
package com.mobile.passenger.fragments.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpParams;
import com.mobile.components.commons.ApiMessage;
import com.mobile.components.commons.AutoDialogAsyncHttpResponseHandler;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.adapters.SpaceItemDecoration;
import com.mobile.passenger.models.CityModel;
import com.mobile.passenger.models.Result;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AddressFragment extends NetworkTipFragment {

	@BindView(R.id.recycleview) RecyclerView recycleview;
    private MyItemAdapter<CityModel> myAdapter;
    /**
     * Read once per view creation from the host intent; the click handler compares it with "1" and
     * "2".
     */
    private String type;

    /**
     * Starts empty and is replaced by the response data. The adapter and the click handler share
     * this list, so a tapped position indexes the same city that was shown.
     */
    private List<CityModel> list;
    
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup group,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_address_list, null);
		ButterKnife.bind(this, view);
		list=new ArrayList<>();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recycleview.setLayoutManager(layoutManager);
		type=getActivity().getIntent().getStringExtra("place_type");
		getData();
		return view;
	}

	/**
	 * Posts with no parameters and parses the body twice: fastjson into Result only to check the
	 * code, then Gson into a typed ApiMessage for the city list. A non-200 code shows the server
	 * message and leaves the vertical linear layout with no adapter.
	 */
	private void getData() {
		
		HttpParams params = new HttpParams();

		String url = "https://www.backend-host.example/api/index/get_city";
		
		RxVolley.post(url, params,
				new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {

					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						Result result = JSON.parseObject(new String(t), Result.class);
						if (result.getCode() == 200) {
							// The anonymous TypeToken subclass keeps the full generic type, so
							// Gson builds CityModel elements rather than maps.
							ApiMessage<List<CityModel>> apiMessage = GsonUtil.fromJson(
									new String(t), new TypeToken<ApiMessage<List<CityModel>>>() {});
							list = apiMessage.getData();
							
							
							
							/****绑定适配器******/
							myAdapter= new MyItemAdapter<CityModel>(list, getActivity());
			                recycleview.setAdapter(myAdapter);
			                // Replaces the linear manager set in onCreateView; a span count of 3
			                // puts three cities per row.
			                recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
			                recycleview.addItemDecoration(new SpaceItemDecoration(15));
			                

			                myAdapter.setOnItemClickListener(new OnItemClickListener() {
								
								@Override
								public void onItemClick(View view, int position) {
									CityModel cityModel = list.get(position);
									Intent intent=new Intent();
									// Any other type sets no result, yet the host still finishes
									// below.
									if (type.equals("1")) {
										intent.putExtra("begain_place",cityModel);
										getActivity().setResult(Constants.place_one, intent);
									} else if (type.equals("2")) {
										intent.putExtra("end_place",cityModel);
										getActivity().setResult(Constants.place_two, intent);
									}
									getActivity().finish();
								}
							});
						} else {
							Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}

					
				});
	}
	
	 class MyViewHolder extends RecyclerView.ViewHolder {
	        TextView tv;
	        public MyViewHolder(View view) {
	            super(view);
	            tv= view.findViewById(R.id.place_name);
	           
	        }
	    }
	    /**
	     * onBindViewHolder casts each element to CityModel, so T must be CityModel here.
	     */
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
	            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_address_item, parent, false);
	            final MyViewHolder viewHolder = new MyViewHolder(v);

	            // The listener is set once per created view, while recycling changes which item
	            // the view shows, so the position is read from the tag at click time.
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
	            CityModel cityModel = (CityModel) data.get(position);
	            holder.tv.setText(cityModel.getName());
	            // Rewritten on every bind so a recycled view reports its current position; the
	            // click handler parses it back, e.g. tag 4 gives list.get(4).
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
