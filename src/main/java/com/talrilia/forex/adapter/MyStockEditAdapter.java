package com.talrilia.forex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.forex.ExchangeRateActivity;
import com.talrilia.forex.MyStockEditActivity;
import com.talrilia.forex.R;
import com.talrilia.forex.activity.basic.SharedPreferencesManager;
import com.talrilia.forex.activity.basic.SystemBasicAdapter;
import com.talrilia.forex.data.resolver.impl.ExchangeRateContext;
import com.talrilia.forex.util.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 自选股编辑里用到的适配器
 */
public class MyStockEditAdapter extends SystemBasicAdapter {

    MyStockEditAdapter.ViewHolder holder = null;

    private int selectedPosition;
    String stockName = "";// 名称
    String stockinnercode = "";// 代码

    private Map<String, Boolean> isFocusedMap = new HashMap<String, Boolean>();
    public Vector<String> delInnerCode;
    private ColorStateList name_cs;
    private ColorStateList yj_name_cs;
    private ColorStateList title_cs;
    private ColorStateList yj_title_cs;
    private Context hostContext;

    public MyStockEditAdapter(Context context, List<?> objs, ListView lv) {
        super(context, objs,lv);
        hostContext = context;
		if (items != null && items.size() > 0) {
			for (int i = 0; i < items.size(); i++) {
				Object obj = items.get(i);
				if(obj == null || !(obj instanceof ExchangeRateContext)) continue;
				ExchangeRateContext data = (ExchangeRateContext) obj;
				if (data != null) {
					isFocusedMap.put(data.getCode(), false);
				}
			}
		}

        name_cs = context.getResources().getColorStateList(R.color.color_drgable_listview_name);
        yj_name_cs = context.getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
        title_cs = context.getResources().getColorStateList(R.color.color_titleFont);
        yj_title_cs = context.getResources().getColorStateList(R.color.color_yj_titleFont);
    }

    @Override
    public String setLayoutName() {
        return "mystockeditlist_layout";
    }

    @Override
    public void setViewsProperty() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(int position) {
        items.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void removeAll() {
        items.clear();
        notifyDataSetChanged();
    }

    public void changePosition(int pos, int dest) {
        if(items != null && items.size() > pos){
            Object data = items.remove(pos);
            items.add(dest, data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            int selRoot = getResourceId("layout", getLayoutRoot(setLayoutName()));
            if (convertView == null) {
                convertView = mInflater.inflate(selRoot, null);
                viewHashMapObj = getViewInLayout(convertView);
                holder = new MyStockEditAdapter.ViewHolder();

                holder.btnmystockedit = (ImageButton) viewHashMapObj.get("btnmystockedit");

                holder.mystockname = (TextView) viewHashMapObj.get("mystockname");
                holder.mystockcode = (TextView) viewHashMapObj.get("mystockcode");
                holder.dragIcon = (ImageView) viewHashMapObj.get("icon");
                holder.delbtn = (Button) viewHashMapObj.get("delbtn");

                setViewsProperty();

                convertView.setTag(holder);
            } else {
                holder = (MyStockEditAdapter.ViewHolder) convertView.getTag();
            }
        } catch (Exception exp) {
        }
        final ExchangeRateContext tmpStock = (ExchangeRateContext) items.get(position);
        String tmpname = tmpStock.getName();
        if (tmpname.equals("100100日元人民币")) {
            tmpname = "日元人民币";
        }
        holder.mystockname.setText(tmpname);
        holder.mystockcode.setText("(" + tmpStock.getCode() + ")");
        if (SharedPreferencesManager.getDayNightMode() == -1) {
            holder.mystockname.setTextColor(yj_name_cs);
            holder.mystockcode.setTextColor(yj_name_cs);
            holder.dragIcon.setBackgroundResource(R.drawable.yj_grabber);
            holder.delbtn.setTextColor(yj_title_cs);
        } else {
            holder.mystockname.setTextColor(name_cs);
            holder.mystockcode.setTextColor(name_cs);
            holder.dragIcon.setBackgroundResource(R.drawable.grabber);
            holder.delbtn.setTextColor(title_cs);
        }

        String innerCode = tmpStock.getCode();
		Object tmpObj = isFocusedMap.get(innerCode);
        boolean bFocused = false;
        if (tmpObj != null) {
        	bFocused = (Boolean) tmpObj;
        }
        if (bFocused) {
            holder.btnmystockedit.setBackgroundResource(R.drawable.predelete);
			holder.dragIcon.setVisibility(View.GONE);
			holder.delbtn.setVisibility(View.VISIBLE);
		} else {
            holder.btnmystockedit.setBackgroundResource(R.drawable.delete);
			holder.dragIcon.setVisibility(View.VISIBLE);
			holder.delbtn.setVisibility(View.GONE);
		}

        holder.btnmystockedit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String innerCode = tmpStock.getCode();
                boolean bFocused = isFocusedMap.get(innerCode);
                if (bFocused) {
                    isFocusedMap.put(innerCode, false);
                    arg0.setBackgroundResource(R.drawable.delete);
                }
                else {
                    isFocusedMap.put(innerCode, true);
                    arg0.setBackgroundResource(R.drawable.predelete);
                }
                notifyDataSetChanged();
            }
        });

        holder.delbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MyStockEditActivity myStockEditActivity = (MyStockEditActivity) hostContext;

                String innerCode = tmpStock.getCode();
                boolean bFocused = isFocusedMap.get(innerCode);
                if (bFocused) {
                    if (myStockEditActivity.isClickDelBoo()) {
                        return;
                    } else {
                        myStockEditActivity.setClickDelBoo(true);
                    }
                    selectedPosition = position;
                    stockName = ((ExchangeRateContext) items.get(selectedPosition)).getName();// 名称
                    stockinnercode = ((ExchangeRateContext) items.get(selectedPosition)).getCode();// 代码
                    myStockEditActivity.setClickDelBoo(false);
                    myStockEditActivity.editdatalist.remove(selectedPosition);
                    if (myStockEditActivity.editdatalist.isEmpty()) {
                        ExchangeRateActivity.isClearZXG = true;
                    }
                    if (delInnerCode == null) {
                        delInnerCode = new Vector<String>();
                    }
                    delInnerCode.add(stockinnercode);
                    isFocusedMap.remove(stockinnercode);

                    // 做删除lastAdd最近选择的逻辑，不能让他出现
                    Utility.getLocalStockInRecent(stockinnercode, Utility.shareStockRecent);
                    Utility.deleteStockRecent(stockinnercode, Utility.shareStockRecent);
                    remove(selectedPosition);
                    myStockEditActivity.setBtnState();
                    if (Utility.userinfo != null) {
                        Utility.userinfo.getState();
                    }
                }

            }
        });

        return convertView;
    }

    class ViewHolder {

        ImageView dragIcon;

        TextView mystockname;
        TextView mystockcode;
        ImageButton btnmystockedit;

        Button delbtn;
    }
}
