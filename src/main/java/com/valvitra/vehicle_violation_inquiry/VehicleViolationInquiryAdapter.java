package com.valvitra.vehicle_violation_inquiry;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import java.util.List;

/** The rows of the traffic-fine look-up: one violation each, from the fragment's list as it stands. */
public class VehicleViolationInquiryAdapter extends RecyclerView.Adapter<VehicleViolationInquiryAdapter.ViewHolder> {
    private final List<ViolationPrice> mViolationPriceList;
    private final Context mContext;

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView reason;
        final TextView location;
        final TextView time;
        final TextView price;

        ViewHolder(View view) {
            super(view);
            reason = (TextView) view.findViewById(R.id.tv_violation_reason);
            location = (TextView) view.findViewById(R.id.tv_violation_location);
            time = (TextView) view.findViewById(R.id.tv_violation_time);
            price = (TextView) view.findViewById(R.id.tv_violation_price);
        }
    }

    public VehicleViolationInquiryAdapter(List<ViolationPrice> violationPriceList, Context context) {
        mViolationPriceList = violationPriceList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_violation_price, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ViolationPrice violation = mViolationPriceList.get(position);
        holder.reason.setText(violation.getReason());
        holder.location.setText(violation.getLocationName() + " " + violation.getLocation());
        holder.time.setText(violation.getTime());
        // Punish is HTML (the points and the fine in red).
        holder.price.setText(Html.fromHtml(violation.getPunish()));
    }

    @Override
    public int getItemCount() {
        return mViolationPriceList.size();
    }
}
