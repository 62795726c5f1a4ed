/*
 * Shows a picker list of route stops taken from the activity intent's "ViaList" extra; tapping a
 * stop returns it to the caller as the "ViaModel" result extra and finishes the activity. The
 * "CONTACTACTYPE" extra picks the result code: "0" gives Constants.via_one, "1" gives
 * Constants.via_two, and any other value finishes without setting a result. The adapter tags each
 * row with its position when binding, and the click listener installed on each row reads that tag
 * to report which stop was picked.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.adapters.SpaceItemDecoration;
import com.mobile.passenger.models.ViaModel;
import com.mobile.passenger.support.NetworkTipFragment;

import java.util.ArrayList;
import java.util.List;

public class SiteListFragment extends NetworkTipFragment {

    @BindView(R.id.recycleview)
    RecyclerView recycleview;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_site_list, null);
        ButterKnife.bind(this,view);
        // setData later replaces this manager with a single-column GridLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycleview.setLayoutManager(layoutManager);
        type = getActivity().getIntent().getStringExtra("CONTACTACTYPE");
        // Replaces the empty default list; field initialisers run at construction, before this
        // method.
        viaModelList =  (List<ViaModel>)getActivity().getIntent().getSerializableExtra("ViaList");

        setData();
        return view;

    }


    private MyItemAdapter<ViaModel> myAdapter;
    private List<ViaModel> viaModelList = new ArrayList<>();
    private String type;



    /**
     * The adapter and the click handler share viaModelList, so a clicked position indexes the same
     * stops that are shown.
     */
    private void setData() {
        myAdapter = new MyItemAdapter<ViaModel>(viaModelList, getActivity());
        recycleview.setAdapter(myAdapter);
        recycleview.setLayoutManager(new GridLayoutManager(
                getActivity(), 1));
        recycleview.addItemDecoration(new SpaceItemDecoration(15));
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ViaModel siteModel = viaModelList.get(position);
                Intent intent = new Intent();
                // Calling setResult before finish delivers the picked stop; with neither code
                // chosen, the caller gets the default canceled result.
                if (type.equals("0")) {
                    intent.putExtra("ViaModel",siteModel);
                    getActivity().setResult(Constants.via_one, intent);
                } else if (type.equals("1")) {
                    intent.putExtra("ViaModel",siteModel);
                    getActivity().setResult(Constants.via_two, intent);
                }
                getActivity().finish();
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.site_name);
        }
    }

    private class MyItemAdapter<T> extends RecyclerView.Adapter<MyViewHolder> {

        private List<T> data;

        private Context mContext;

        public MyItemAdapter(List<T> list, Context context) {
            this.mContext = context;
            this.data = list;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.layout_site_item, parent, false);
            final MyViewHolder holder = new MyViewHolder(view);

            // Attached once per created row; since it reads the tag at click time, a recycled row
            // reports the position it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (mOnItemClickListener != null) {
                        // The tag is the Integer set in onBindViewHolder, converted back through
                        // its string form.
                        mOnItemClickListener.onItemClick(v, Integer.parseInt(String.valueOf(v.getTag())));
                    }
                }
            });
            return holder;
        }

        //绑定数据
        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            ViaModel siteModel = (ViaModel) data.get(position);
            // Numbering is one-based: the first stop named A shows "1, A".
            holder.tv.setText((position + 1) + ", " + siteModel.getVia());

            // Needed by the click listener, which reads the position from this tag.
            holder.itemView.setTag(position);

        }

        //设置OnClickListener监听器
        private OnItemClickListener mOnItemClickListener = null;

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.mOnItemClickListener = listener;
        }

        //必须实现
        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Receives the clicked row view and its position in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

}
