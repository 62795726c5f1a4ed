/*
 * Shows a list of via points passed in by the host activity's intent, and when one is tapped,
 * returns it to the caller as an activity result and closes the screen. onCreateView reads the
 * "CONTACTACTYPE" string and the serialized "ViaList" from the intent. setData then connects the
 * inner adapter to the RecyclerView. The adapter stores each row's position as that row view's tag
 * in onBindViewHolder, and its click handler reads the tag back to report which row was tapped.
 * The type value picks the result code: "0" sends Constants.via_one and "1" sends
 * Constants.via_two.
 */
package com.mobile.passenger.fragments.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.adapters.SpaceItemDecoration;
import com.mobile.passenger.models.ViaModel;
import com.mobile.passenger.support.NetworkTipFragment;

import java.util.ArrayList;
import java.util.List;

public class SiteListActivity extends NetworkTipFragment {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    /**
     * Starts empty but is replaced in onCreateView by the list from the intent extra. The adapter
     * and the click handler both use this same reference, so a row position indexes straight into
     * it.
     */
    private List<ViaModel> viaModelList = new ArrayList<ViaModel>();

    private MyItemAdapter<ViaModel> myAdapter;

    /**
     * Must be read before any row is tapped, because the click handler compares it with "0" and
     * "1".
     */
    private String type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_site_list, null);
        ButterKnife.bind(this, contentView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(layoutManager);

        type = getActivity().getIntent().getStringExtra("CONTACTACTYPE");
        // The extra has to hold a List of ViaModel, since the adapter casts each item to ViaModel
        // when binding.
        viaModelList = (List<ViaModel> )getActivity().getIntent().getSerializableExtra("ViaList");
        setData();
        return contentView;
    }

    private void setData(){
        myAdapter = new MyItemAdapter<ViaModel>(viaModelList, getActivity());
        recycleview.setAdapter(myAdapter);


        // Replaces the LinearLayoutManager set in onCreateView; a grid with one column still lays
        // rows out as a single vertical list.
        recycleview.setLayoutManager(new GridLayoutManager(getActivity(),1));
        //设定每一个item的间隔
        recycleview.addItemDecoration(new SpaceItemDecoration(15));
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the row's tag, which onBindViewHolder set to the adapter
                // position, so it indexes viaModelList directly.
                ViaModel viaModel = viaModelList.get(position);
                Intent mIntent = new Intent();
                // For a type other than "0" or "1" no result is set, but the activity still
                // finishes below.
                if(type.equals("0")){
                    mIntent.putExtra("ViaModel",viaModel);
                    getActivity().setResult(Constants.via_one,mIntent);
                }else if(type.equals("1")){
                    mIntent.putExtra("ViaModel",viaModel);
                    getActivity().setResult(Constants.via_two,mIntent);
                }
                getActivity().finish();
            }
        });
    }

    /**
     * Holds the single TextView that shows one via's name in each row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.site_name);
        }

    }

    /**
     * Generic in T, but onBindViewHolder casts each item to ViaModel, so it only works with
     * ViaModel lists.
     */
    private class MyItemAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {

        private OnItemClickListener mOnItemClickListener = null;

        private Context mContext;

        private List<T> data;

        public MyItemAdapter(List<T> data, Context context) {
            mContext = context;
            this.data = data;
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_site_item,
                    parent, false);
            final MyViewHolder viewHolder = new MyViewHolder(view);
            // The listener is attached once per created view, not on every bind. It reads the tag
            // when clicked, so a recycled view reports the position it was last bound to.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clicks that arrive before a listener is set are ignored.
                    if (mOnItemClickListener != null) {
                        // The tag is the Integer stored in onBindViewHolder; it is turned into a
                        // string and parsed back to an int.
                        mOnItemClickListener.onItemClick(v, Integer.parseInt(String.valueOf(v.getTag())));
                    }
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            ViaModel m = (ViaModel)data.get(position);
            // Puts a 1-based number before the name: position 0 with via "A" shows "1, A".
            holder.tv.setText((position + 1) + ", "+m.getVia());
            holder.itemView.setTag(position);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Callback the fragment gives the adapter so it learns which row position was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
}
