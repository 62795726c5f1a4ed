/*
 * A fragment that fetches a city list from the server and shows it as a three-column grid. Tapping
 * a city returns it to the calling activity and then finishes that activity. The "place_type"
 * extra read in onCreateView decides whether the city goes back as the start place or the end
 * place. Data flows from onCreateView to getData, then the HTTP callback, then MyItemAdapter. Each
 * row's click reports a position that indexes the same mData list the adapter displays.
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

public class AddressActivity extends NetworkTipFragment {
    /**
     * Replaced by the parsed server list on success. The click handler reads from this same list,
     * so adapter positions map directly onto it.
     */
    private List<CityModel> mData;
    private MyItemAdapter<CityModel> myAdapter;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * Value "1" returns the city as the start place and "2" as the end place. Any other value
     * finishes the activity without setting a result.
     */
    private String type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_address_list, null);
        ButterKnife.bind(this, contentView);
        mData = new ArrayList<>();
        // Placeholder layout only; once data arrives, a three-column GridLayoutManager replaces
        // it.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(layoutManager);
        // Read before getData runs so that the click listener created in the callback can see it.
        type = getActivity().getIntent().getStringExtra("place_type");
        getData();
        return contentView;
    }


    private void getData() {
        HttpParams params = new HttpParams();
        // The handler shows a loading dialog while the POST runs; the request carries no
        // parameters.
        RxVolley.post("https://www.transit-app.example/api/index/get_city", params, new AutoDialogAsyncHttpResponseHandler(getActivity(), "加载中...") {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                // The body is parsed first into Result only to check the code and message. Only on
                // 200 is it parsed again with Gson into the typed ApiMessage list.
                Result result = JSON.parseObject(new String(t), Result.class);
                if (result.getCode() == 200) {
                    ApiMessage<List<CityModel>> message = GsonUtil.fromJson(new String(t), new TypeToken<ApiMessage<List<CityModel>>>() {
                    });
                    mData = message.getData();
                    myAdapter = new MyItemAdapter<CityModel>(mData, getActivity());
                    recycleview.setAdapter(myAdapter);
                    // Three columns, so seven cities, for example, fill rows of 3, 3 and 1.
                    recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
                    recycleview.addItemDecoration(new SpaceItemDecoration(15));
                    myAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // The position comes from the view tag set in onBindViewHolder.
                            CityModel cityModel = mData.get(position);

                            Intent mIntent = new Intent();
                            if (type.equals("1")) {
                                mIntent.putExtra("begain_place", cityModel);
                                // Distinct result codes let the caller tell whether to read
                                // "begain_place" or "end_place".
                                getActivity().setResult(Constants.place_one,mIntent);
                            } else if (type.equals("2")) {
                                mIntent.putExtra("end_place", cityModel);
                                getActivity().setResult(Constants.place_two,mIntent);
                            }

                            // Runs for every tap, even when type matched neither branch.
                            getActivity().finish();
                        }
                    });
                } else {
                    // On any non-200 code the server message is shown and the list stays empty.
                    Toast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Generic in name only: onBindViewHolder casts each element to CityModel, so it must be given
     * a CityModel list.
     */
    private class MyItemAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {
        private Context mContext;

        private List<T> data;

        public MyItemAdapter(List<T> data, Context context) {
            this.mContext = context;
            this.data = data;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_address_item, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            // One listener per created holder. It reads the position from the view tag rather than
            // the holder, and the tag is rewritten on each bind, so a recycled view reports its
            // current row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The tag is the Integer stored at bind time; String.valueOf followed by
                        // parseInt turns it back into an int.
                        mOnItemClickListener.onItemClick(v, Integer.parseInt(String.valueOf(v.getTag())));
                    }
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            CityModel cityModel = (CityModel) data.get(position);
            holder.tv.setText(cityModel.getName());
            holder.itemView.setTag(position);

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        //添加一个set方法
        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;

        }

        /**
         * Null until setOnItemClickListener is called; taps before then are ignored.
         */
        private OnItemClickListener mOnItemClickListener = null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public MyViewHolder(View itemView) {

            super(itemView);
            tv = itemView.findViewById(R.id.place_name);
        }
    }

    //点击事件的回调
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
