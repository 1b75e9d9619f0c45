/*
 * Shows bound devices in a list, each row with a name, an icon picked by product type and a
 * connect button. An entry whose ID is -100 instead renders an empty-state layout whose text opens
 * the product web page in CommonWebViewActivity. Button taps pass the device and 0 to the
 * IDeviceOncek listener given at construction. getView inflates a fresh view on every call rather
 * than reusing convertView, and setDevices swaps the list and asks the list view to redraw.
 */
package com.garberen.littletouch.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.model.IDeviceOncek;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.ui.activity.CommonWebViewActivity;
import com.garberen.littletouch.util.NLog;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {

    private Context context;
    private List<DeviceBinding> devices;
    private IDeviceOncek listener;

    public DeviceListAdapter(List<DeviceBinding> devices, Context context, IDeviceOncek listener){
        this.devices = devices;
        this.context = context;
        this.listener = listener;
    }

    /**
     * notifyDataSetChanged makes the list view call getCount and getView again for the new list.
     */
    public void setDevices(List<DeviceBinding> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so rows are reached by position in devices rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow list order, not the device.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        if(devices != null && devices.get(position) != null && devices.get(position).getID() == -100){
            view = LayoutInflater.from(context).inflate(R.layout.device_nothing, null, false);
            TextView tv_cpjs = (TextView)view.findViewById(R.id.tv_cpjs);
            tv_cpjs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.actionStart(context, "https://share.vendor.example/h5/product.html", 1);
                }
            });
        }else{
            view = LayoutInflater.from(context).inflate(R.layout.device_list_item, null, false);
            ViewHolder holder = new ViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.img_tubiao);
            holder.nameText = (TextView) view.findViewById(R.id.tv_name);
            holder.actionButton = (TextView) view.findViewById(R.id.tv_bnt);//连接
            view.setTag(holder);

            // A null entry keeps the layout's default name, icon and button.
            if (devices != null && devices.get(position) != null) {
                holder.actionButton.setBackgroundResource(R.drawable.btn_login_bg_normal);
                holder.actionButton.setText("连接");
                // position is final so the listener looks up the device when the button is tapped,
                // in whatever list devices holds at that moment.
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.VOnClickListen(devices.get(position), 0);
                    }
                });
                NLog.error("打印","name="+devices.get(position).getDeviceName());

                holder.nameText.setText(devices.get(position).getDeviceName());
                // Product type "0001" picks the bra icon; any other value, null included, picks
                // the knickers icon.
                if("0001".equals(devices.get(position).getProductType())){
                    holder.icon.setImageResource(R.drawable.my_device_icon_bra);
                }else{
                    holder.icon.setImageResource(R.drawable.my_device_icon_knickers);
                }
            }
        }
        return view;
    }

    class ViewHolder{
        ImageView icon;
        TextView nameText;
        TextView actionButton;
    }
}
