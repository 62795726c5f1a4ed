/*
 * Home screen where the user picks a start place, an end place and a date, then searches for
 * shifts, with a short history of recent routes kept in the local greenDAO database
 * "SiteModel.db". The host activity hands in choices through the GetValueable methods: getValue
 * sets the date text, and setOneValue and setTwoValue set the start and end places. beginCityModel
 * and endCityModel are static, so every instance and the static exchange share them, and they
 * outlive the view. findshift writes the route to history before opening ShiftFragment in
 * PageActivity. reloadHistory decides whether onResume reloads the history grid, where tapping a
 * row fills both places.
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
import butterknife.OnClick;

import com.mobile.components.baseDao.gen.DaoMaster;
import com.mobile.components.baseDao.gen.DaoSession;
import com.mobile.components.baseDao.gen.SiteModelDao;
import com.mobile.components.commons.CustomControls.TextExchangeView;
import com.mobile.oftenhome.passenger.R;
import com.mobile.passenger.Constants;
import com.mobile.passenger.activities.PageActivity;
import com.mobile.passenger.adapters.SpaceItemDecoration;
import com.mobile.passenger.models.CityModel;
import com.mobile.passenger.models.SiteModel;
import com.mobile.passenger.support.GetValueable;
import com.mobile.passenger.support.NetworkTipFragment;
import com.mobile.passenger.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class IndexFragment extends NetworkTipFragment implements GetValueable {

    /**
     * Holds the date as yyyy-MM-dd text; selectDate and findshift both read the date from this
     * text.
     */
    @BindView(R.id.select_data) TextView select_data;
    /** 起始站点**/
    @BindView(R.id.place_info) TextExchangeView placeView;
    /**
     * Static, so a place chosen earlier is still set when the fragment's view is created again;
     * setRouteText replaces both with new objects.
     */
    private static CityModel beginCityModel;
    private static CityModel endCityModel;
    private  String selectdata;
    @BindView(R.id.recycleview) RecyclerView recycleview;
    /** 存储选择的历史纪录**/
    private MyItemAdapter<SiteModel> myAdapter;
    /**
     * Mirrors the last loaded history, newest first; insertHistory uses its size and its third
     * element to cap the table.
     */
    private List<SiteModel> list;
    /**
     * Set on view creation so the first onResume loads history; loadHistory clears it only when
     * rows were found.
     */
    private boolean reloadHistory=false;
    /**
     * Replaced on every openDatabase call and used only until the matching database close.
     */
    private DaoSession daoSession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_index_fragment, null);
        reloadHistory=true;
        ButterKnife.bind(this, view);
        recycleview.addItemDecoration(new SpaceItemDecoration(5));
        placeView.setActivity(getActivity());
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date in the default time zone, with month and day zero-padded.
        String day = ft.format(new Date());
        select_data.setText(day);
        list=new ArrayList<>();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        if(reloadHistory) {
            loadHistory();
        }
    }

    /**
     * 选择日期
     */
    @OnClick(R.id.select_data)
    void selectDate(){
        Intent intent=new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName","CalendarSelectorFragment");
        intent.putExtra("FragmentTitle","选择日期");
        // The shown date goes along as "order_day". Because startActivityForResult is called on
        // the activity, the result arrives in the activity's onActivityResult, not this
        // fragment's.
        intent.putExtra("order_day",select_data.getText().toString());
        getActivity().startActivityForResult(intent,Constants.data_select);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }
    /**
     * 查询班次
     */
    @OnClick(R.id.sure_find)
    void findshift(){
        // Both places are needed for the ids and for the history row.
        if(beginCityModel==null||endCityModel==null){
            ToastUtils.show(getActivity(),"请选择地址");
            return;
        }
        // Cleared before insertHistory, which sets it again only when a new route row is written.
        // Re-searching a stored route therefore skips the reload on return.
        reloadHistory=false;
        insertHistory();
        Intent intent=new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName","ShiftFragment");
        intent.putExtra("FragmentTitle","班次");
        intent.putExtra("startID",beginCityModel.getId());
        intent.putExtra("endID",endCityModel.getId());
        intent.putExtra("time",select_data.getText().toString());
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }
    @Override
    public void getValue(String selectdata) {
        this.selectdata=selectdata;
        // A null date keeps the current text.
        if(this.selectdata!=null){
            select_data.setText(this.selectdata);
        }
    }
    @Override
    public void setOneValue(Object value) {
        beginCityModel= (CityModel) value;
        if(beginCityModel!=null) {
            // Names longer than six characters are cut to five plus "...", e.g. a seven-character
            // name shows its first five, while a six-character name is shown whole. A null value
            // clears the place but leaves the old label.
            if(beginCityModel.getName().length()>6){
                placeView.setmTvLeft(beginCityModel.getName().substring(0, 5)+"...");
            }else{
                placeView.setmTvLeft(beginCityModel.getName());
            }
        }
    }
    @Override
    public void setTwoValue(Object value) {
        endCityModel= (CityModel) value;
        if (endCityModel!=null) {
            if(endCityModel.getName().length()>6){
                placeView.setmTvRight(endCityModel.getName().substring(0, 5)+"...");
            }else{
                placeView.setmTvRight(endCityModel.getName());
            }
        }
    }
    // 交换数据
    private static void swap(CityModel a, CityModel b) {
        String id=a.getId();
        String name=a.getName();
        a.setId(b.getId());
        a.setName(b.getName());
        b.setId(id);
        b.setName(name);
    }
    /**
     * 交换地点
     */
    public static void exchange() {
        IndexFragment.swap(beginCityModel,endCityModel);
    }

    /**
     * 插入历史数据
     */
    private void insertHistory() {
        openDatabase();
        SiteModelDao siteModelDao=daoSession.getSiteModelDao();
        //查询是否有
        QueryBuilder<SiteModel> qb = siteModelDao.queryBuilder();
        qb.where(SiteModelDao.Properties.DownId.eq(endCityModel.getId()),SiteModelDao.Properties.UpId.eq(beginCityModel.getId()));
        SiteModel siteModel = qb.unique();
        if(siteModel==null){
            if(list.size()>=3){
                siteModelDao.delete(list.get(2));
            }
            // Set so onResume reloads and list catches up with the table before the next insert
            // checks its size.
            reloadHistory=true;
            siteModelDao.insert(new SiteModel(null,beginCityModel.getId(),beginCityModel.getName(),endCityModel.getId(),endCityModel.getName()));
        }
        // Closed after each use; the next openDatabase builds a fresh helper and session.
        daoSession.getDatabase().close();
    }

    private void openDatabase(){
        // greenDAO's DevOpenHelper drops and recreates all tables on a schema version upgrade, so
        // stored history is lost then.
        DaoMaster.DevOpenHelper helper =new DaoMaster.DevOpenHelper(getActivity(),"SiteModel.db",null);
        DaoMaster daoMaster =new DaoMaster(helper.getWritableDb());
        daoSession =daoMaster.newSession();
    }

    /**
     *获取历史数据
     */
    private void loadHistory() {
        openDatabase();
        SiteModelDao siteModelDao=daoSession.getSiteModelDao();
        // Newest first because ids are assigned in insert order.
        final List<SiteModel>   siteModelList=siteModelDao.queryBuilder().orderDesc(SiteModelDao.Properties.Id).list();
        daoSession.getDatabase().close();
        // With no history, the list stays hidden as laid out and reloadHistory stays set.
        if(siteModelList.size()>0) {
            list.clear();
            list.addAll(siteModelList);
            recycleview.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycleview.setLayoutManager(layoutManager);
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
            /****绑定适配器******/
            myAdapter = new MyItemAdapter<SiteModel>(siteModelList, getActivity());
            recycleview.setAdapter(myAdapter);
            recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            myAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    setRouteText(siteModelList,position);
                }
            });
            // With either place unset, the newest route at position 0 fills both.
            if (beginCityModel==null||endCityModel==null){
                setRouteText(siteModelList,0);
            }
            reloadHistory=false;
        }

    }
    /**
     * Builds new CityModel objects from the stored route, with Up as start and Down as end. It
     * sets the labels without the six-character cut used by setOneValue and setTwoValue.
     */
    private void setRouteText(List<SiteModel> list, int position) {
        SiteModel siteModel=list.get(position);
        beginCityModel=new CityModel();
        endCityModel=new CityModel();
        beginCityModel.setName(siteModel.getUpName());
        beginCityModel.setId(siteModel.getUpId());
        placeView.setmTvLeft(beginCityModel.getName());
        endCityModel.setName(siteModel.getDownName());
        endCityModel.setId(siteModel.getDownId());
        placeView.setmTvRight(endCityModel.getName());
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        public MyViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.addr_name);

        }
    }
    /**
     * Casts each element to SiteModel, so T must be SiteModel.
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
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_history_address, parent, false);
            final MyViewHolder viewHolder = new MyViewHolder(v);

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
            SiteModel siteModel = (SiteModel) data.get(position);
            // Shows a route as start name, " - ", end name.
            holder.tv.setText(siteModel.getUpName()+" - "+siteModel.getDownName());
            // The tag is the position the click listener parses back into siteModelList.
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
