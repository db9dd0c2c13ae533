/*
 * Binds notification entries to rows that show an icon for the entry's type and its title, and
 * forwards row taps to a listener set through onNotificationClickListener. The listener is held in
 * a static field, so every NotificationAdapter instance shares it, and the most recently
 * registered listener receives taps from all of them.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.Bean.QueryNotificationModel;
import com.garvobex.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHolder> {
    private Context context;
    private ArrayList<QueryNotificationModel> arrayList;
    /**
     * Must be registered before any row is tapped, because the holder calls it with no check.
     */
    public static NotificationAdapter.NotificationClick notificationClick;

    public NotificationAdapter(Context context, ArrayList<QueryNotificationModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public NotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.notification_adapter, parent, false);
        NotificationHolder holder = new NotificationHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(NotificationHolder holder, int position) {
        // type_id "1", "2" and "3", compared ignoring case, pick the query, order and nahar icons.
        // Any other id sets no drawable, so a recycled row keeps the icon it showed before.
        if (arrayList.get(position).getType_id().equalsIgnoreCase("1"))
            holder.notificationImage.setImageDrawable(context.getResources().getDrawable(R.drawable.query_icon));
        else if (arrayList.get(position).getType_id().equalsIgnoreCase("2"))
            holder.notificationImage.setImageDrawable(context.getResources().getDrawable(R.drawable.order_icon_one));
        else if (arrayList.get(position).getType_id().equalsIgnoreCase("3"))
            holder.notificationImage.setImageDrawable(context.getResources().getDrawable(R.drawable.nahar_icon));

        holder.notificationText.setText(arrayList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class NotificationHolder extends RecyclerView.ViewHolder {
        CircleImageView notificationImage;
        TextView notificationText;
        LinearLayout linearNotification;

        public NotificationHolder(View itemView) {
            super(itemView);
            linearNotification=(LinearLayout)itemView.findViewById(R.id.linearNotification);
            notificationImage = (CircleImageView) itemView.findViewById(R.id.notificationImage);
            notificationText = (TextView) itemView.findViewById(R.id.notificationText);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current index in the adapter, and
                    // RecyclerView returns NO_POSITION (-1) when the item has been removed and
                    // layout has not yet run.
                    notificationClick.onNotificationClick(getAdapterPosition());
                }
            });
        }
    }

    public interface NotificationClick {
        void onNotificationClick(int position);
    }

    public void onNotificationClickListener(NotificationClick notificationClick) {
        // Assigns the static field, replacing any listener registered earlier by this instance or
        // another one.
        NotificationAdapter.notificationClick = notificationClick;
    }
}
