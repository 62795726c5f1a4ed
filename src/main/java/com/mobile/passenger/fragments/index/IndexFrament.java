/*
 * The home search screen: the user picks a travel date and start/end cities, then opens the shift
 * list for that route. Recent routes are stored in a local greenDAO database and shown as a
 * tappable three-row-limited grid. The chosen cities live in static fields, shared by every
 * instance and by the static exchange(). They are set through the GetValueable callbacks
 * setOneValue and setTwoValue, or by tapping a history row. The reloadHistory flag links
 * onCreateView, onResume, findshift and insertHistory, so history is re-queried only after a fresh
 * view, a newly stored route, or an earlier empty load. Each database access opens a new session
 * and closes it afterwards.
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

public class IndexFrament extends NetworkTipFragment implements GetValueable {
    @BindView(R.id.select_data)
    TextView select_data;
    @BindView(R.id.place_info)
    TextExchangeView place_info;
    @BindView(R.id.recycleview)
    RecyclerView recycleview;
    /**
     * Static so that the static exchange() can reach them; the values outlive any one fragment
     * instance.
     */
    private static CityModel beginCitymodel;
    private static CityModel endCitymodel;
    private String selectdata;
    private List<SiteModel> list;
    private MyItemAdapter<SiteModel> myAdapter;
    private DaoSession daoSession;
    private boolean reloadHistory = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.layout_index_fragment, null);
        // Ensures that the first onResume after the view is created loads history.
        reloadHistory = true;
        ButterKnife.bind(this, contentView);
        // Added once per view here, not on each history reload.
        recycleview.addItemDecoration(new SpaceItemDecoration(5));
        place_info.setActivity(getActivity());
        // The date label starts at today in yyyy-MM-dd form; the same string is later sent as
        // "time".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date());
        select_data.setText(date);
        list = new ArrayList<>();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadHistory) {
            loadHistory();
        }


    }

    @OnClick(R.id.select_data)
    void selectDate() {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        intent.putExtra("FragmentName", "CalendarSelectorActivity");
        intent.putExtra("FragmentTitle", "选择日期");
        // The current label is passed along so the calendar can start from it. The request is
        // started from the host activity with Constants.data_select.
        intent.putExtra("order_day", select_data.getText().toString());
        getActivity().startActivityForResult(intent, Constants.data_select);
        getActivity().overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
    }

    @OnClick(R.id.sure_find)
    void findshift() {

        // Both ends must be chosen before searching.
        if (beginCitymodel == null || endCitymodel == null) {
            ToastUtils.show(getActivity(), "请选择地址");
        } else {
            // Cleared before insertHistory, which sets it again only if a new route is stored.
            // Returning to this screen reloads history only in that case.
            reloadHistory = false;
            insertHistory();
            Intent intent = new Intent(getActivity(), PageActivity.class);
            intent.putExtra("FragmentName", "ShiftActivity");
            intent.putExtra("FragmentTitle", "班次");
            intent.putExtra("startID", beginCitymodel.getId());
            intent.putExtra("endID", endCitymodel.getId());
            intent.putExtra("time", select_data.getText().toString());
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in,R.anim.activity_right_out);
        }
    }


    /**
     * A null value leaves the shown date unchanged.
     */
    @Override
    public void getValue(String value) {
        selectdata = value;

        if (selectdata != null) {
            select_data.setText(selectdata);
        }
    }

    @Override
    public void setOneValue(Object value) {
        beginCitymodel = (CityModel) value;
        if (beginCitymodel != null) {
            // Names longer than 6 characters show their first 5 plus "...". A 7-character name
            // shows 5 characters plus "...", while a 6-character name is shown whole.
            if (beginCitymodel.getName().length() > 6) {
                place_info.setmTvLeft(beginCitymodel.getName().substring(0, 5) + "...");
            } else  {
                place_info.setmTvLeft(beginCitymodel.getName());
            }
        }
    }

    @Override
    public void setTwoValue(Object value) {
        endCitymodel = (CityModel) value;
        if (endCitymodel != null) {
            if (endCitymodel.getName().length() > 6) {
                place_info.setmTvRight(endCitymodel.getName().substring(0, 5) + "...");
            } else {
                place_info.setmTvRight(endCitymodel.getName());
            }

        }

    }

    /**
     * Swaps the id and name inside the two objects rather than swapping the references, so anyone
     * else holding these objects sees the change. Both arguments must be non-null.
     */
    private static void swap(CityModel e1, CityModel e2) {
        String id = e1.getId();
        String name = e1.getName();
        e1.setId(e2.getId());
        e1.setName(e2.getName());
        e2.setId(id);
        e2.setName(name);
    }

    /**
     * Swaps only the model data; the place_info labels are not touched here.
     */
    public static void exchange() {
        swap(beginCitymodel, endCitymodel);
    }

    private void insertHistory() {
        openDatabase();
        SiteModelDao siteModelDao = daoSession.getSiteModelDao();
        QueryBuilder<SiteModel> qb = siteModelDao.queryBuilder();
        // Looks for a stored row with the same up and down ids; unique() yields null when none
        // exists.
        qb.where(SiteModelDao.Properties.DownId.eq(endCitymodel.getId()), SiteModelDao.Properties.UpId.eq(beginCitymodel.getId()));
        SiteModel siteModel = qb.unique();
        if (siteModel == null) {
            // Caps history using the last loaded list, which is newest first. For example, with
            // [C, B, A] loaded, A at index 2 is deleted before the new route is inserted, so the
            // next load shows [new, C, B].
            if (list.size() >= 3) {
                siteModelDao.delete(list.get(2));
            }
            reloadHistory = true;
            siteModelDao.insert(new SiteModel(null, beginCitymodel.getId(), beginCitymodel.getName(), endCitymodel.getId(), endCitymodel.getName()));
        }
        // The session is closed after each use; openDatabase builds a new one next time.
        daoSession.getDatabase().close();

    }

    private void openDatabase() {
        // Opens "SiteModel.db" through greenDAO's DevOpenHelper and builds a new session on a
        // writable database.
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(getActivity(), "SiteModel.db", null);
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDb());
        daoSession = daoMaster.newSession();

    }

    private void loadHistory() {
        openDatabase();
        SiteModelDao siteModelDao = daoSession.getSiteModelDao();
        // Descending Id puts the most recently inserted route first.
        final List<SiteModel> siteModelList = siteModelDao.queryBuilder().orderDesc(SiteModelDao.Properties.Id).list();
        daoSession.getDatabase().close();
        // With no rows the recycler is left as it is and reloadHistory stays true, so the next
        // resume queries again.
        if (siteModelList.size() > 0) {
            // Keeps list in step with the stored rows, which lets insertHistory pick index 2 for
            // deletion.
            list.clear();
            list.addAll(siteModelList);
            recycleview.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recycleview.setLayoutManager(layoutManager);
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
            // A new adapter replaces the old one on every reload.
            myAdapter = new MyItemAdapter<SiteModel>(siteModelList, getActivity());
            recycleview.setAdapter(myAdapter);
            // The three-column grid replaces the linear manager set a few lines above.
            recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            myAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    setRouteText(siteModelList, position);

                }
            });
            // When no route has been chosen yet, the newest history route (row 0) is preselected.
            if (beginCitymodel == null || endCitymodel == null) {
                setRouteText(siteModelList, 0);
            }
            reloadHistory = false;
        }

    }

    /**
     * Builds fresh CityModel objects, so a later swap does not change the history rows. Names are
     * shown here without the 6-character truncation used in setOneValue.
     */
    private void setRouteText(List<SiteModel> siteModelList, int position) {
        SiteModel siteModel = siteModelList.get(position);
        beginCitymodel = new CityModel();
        endCitymodel = new CityModel();
        beginCitymodel.setName(siteModel.getUpName());
        beginCitymodel.setId(siteModel.getUpId());
        place_info.setmTvLeft(beginCitymodel.getName());
        endCitymodel.setName(siteModel.getDownName());
        endCitymodel.setId(siteModel.getDownId());
        place_info.setmTvRight(endCitymodel.getName());

    }

    /**
     * Generic in name only: each element is cast to SiteModel, and the row shows the up and down
     * names joined by " - ".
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
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_history_address, parent, false);
            MyViewHolder viewHolder = new MyViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, Integer.parseInt(String.valueOf(v.getTag())));
                    }
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            SiteModel siteModel = (SiteModel) data.get(position);
            holder.tv.setText(siteModel.getUpName() + " - " + siteModel.getDownName());
            // The click listener in onCreateViewHolder reads the row position back from this tag.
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
         * Null until set; taps before then are ignored.
         */
        private OnItemClickListener mOnItemClickListener = null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv;

        public MyViewHolder(View itemView) {

            super(itemView);
            tv = itemView.findViewById(R.id.addr_name);
        }
    }

    //点击事件的回调
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
