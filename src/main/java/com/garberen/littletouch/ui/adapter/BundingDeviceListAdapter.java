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
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.model.IDeviceOncek;
import com.garberen.littletouch.model.entity.DeviceBinding;

import java.util.List;

/**
 * ListView adapter for bound DeviceBinding entries. Each row shows the device name, an icon chosen
 * by product type and an action button. Only the row whose DeviceID matches
 * DeviceOrder.deviceBinding shows the button, labelled as unbind. Tapping it calls the
 * IDeviceOncek listener with the device and the value 1. setDevices swaps the list and refreshes.
 * Rows are reused through a ViewHolder stored in each view's tag.
 */
public class BundingDeviceListAdapter extends BaseAdapter {
    /**
     * May be null; getCount then reports zero rows.
     */
    private List<DeviceBinding> devices;
    private IDeviceOncek listener;
    private Context context;

    public BundingDeviceListAdapter(List<DeviceBinding> devices, Context context, IDeviceOncek listener) {
        this.devices = devices;
        this.context = context;
        this.listener = listener;
    }

    public void setDevices(List<DeviceBinding> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        // Returns null for every position, so device data is read only from the list inside
        // getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated without a parent, so the row layout's root layout params are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.device_list_item, null, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_tubiao);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.actionButton = (TextView) convertView.findViewById(R.id.tv_bnt);
            // The holder is stored as the tag so reused views skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset to hidden first because a reused row may still be showing the button from another
        // device; in the else branch the text and background change but the button stays hidden.
        holder.actionButton.setVisibility(View.GONE);
        if (devices != null && devices.get(position) != null) {
            // DeviceOrder.deviceBinding holds the current binding; when it is null no row gets the
            // visible button.
            if (DeviceOrder.deviceBinding != null && devices.get(position).getDeviceID().equals(DeviceOrder.deviceBinding.getDeviceID())) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("解绑");
                holder.actionButton.setBackgroundResource(R.drawable.btn_login_bg_normal);
                holder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the device by the captured position at tap time and passes it
                        // with the value 1.
                        listener.VOnClickListen(devices.get(position), 1);

                    }
                });
            } else {
                holder.actionButton.setBackgroundResource(R.drawable.btn_login_bg_pressed);
                holder.actionButton.setText("未连接");
            }
            holder.nameView.setText(devices.get(position).getDeviceName());
            // Literal-first equals means a null product type simply picks the second icon; only
            // "0001" gets my_device_icon_bra.
            if ("0001".equals(devices.get(position).getProductType())) {
                holder.icon.setImageResource(R.drawable.my_device_icon_bra);
            } else {
                holder.icon.setImageResource(R.drawable.my_device_icon_knickers);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView nameView;
        TextView actionButton;
    }
}
