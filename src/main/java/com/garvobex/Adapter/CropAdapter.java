/*
 * Binds a list of crop models into RecyclerView rows that show a name and a remote image, with two
 * modes chosen by which constructor builds the adapter. Built with a ProblemSolverNew, a row tap
 * only passes its position to the listener set through setOnCropClickListener. Built with a
 * RegisterCrop, a tap flips the model's selected flag and dims the image and shows the tick in
 * place. The selected flags are written into the list the caller passed in, so they outlive the
 * rows and can be read from that list.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvobex.Bean.CropModel;
import com.garvobex.Login_Dashboard.RegisterCrop;
import com.garvobex.ProblemSolverNew;
import com.garvobex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.CropViewHolder> {

    private ArrayList<CropModel> arrayList;
    private Context context;
    /**
     * Static, so one listener is shared by every CropAdapter instance and the last
     * setOnCropClickListener call replaces it for all of them.
     */
    public static CropClickListener cropClickListener;
    private RegisterCrop registerCrop;
    private ProblemSolverNew solverNew;


    /**
     * Registration mode: solverNew stays null, so taps toggle selection instead of calling the
     * listener.
     */
    public CropAdapter(Context context, ArrayList<CropModel> arrayList,
                       RegisterCrop registerCrop) {
        this.arrayList = arrayList;
        this.context = context;
        this.registerCrop = registerCrop;
    }


    /**
     * Problem-solver mode: a non-null solverNew sends taps to cropClickListener, which must be set
     * before the first tap.
     */
    public CropAdapter(Context context, ArrayList<CropModel> arrayList, ProblemSolverNew problemSolverNew) {
        this.arrayList = arrayList;
        this.context = context;
        this.solverNew = problemSolverNew;
    }


    @Override
    public CropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View imageview = LayoutInflater.from(context).inflate(R.layout.crop_adapter, parent, false);

        return new CropViewHolder(imageview);

    }

    @Override
    public void onBindViewHolder(final CropViewHolder holder, final int position) {


        holder.registerCropName.setText(arrayList.get(position).getCropName());
        // The image URL is the model's base URL with the image name appended, e.g. base "img/"
        // plus "wheat.png" gives "img/wheat.png"; the placeholder shows until Picasso finishes.
        Picasso.with(context).load(arrayList.get(position).getBaseCropImageUrl() + arrayList.get(position).getCropImage())
                .fit()
                .placeholder(context.getResources().getDrawable(R.drawable.crop_dummy_album))
                .into(holder.cropImage);


        // Models already selected start dimmed to 30% opacity with the tick shown.
        if (arrayList.get(position).isSelected()) {
            holder.cropImage.setAlpha(0.3f);
            holder.tickImage.setVisibility(View.VISIBLE);
        }

        holder.registerCropLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // position is the value captured when the row was bound, not re-read at tap time.
                if (solverNew != null) {
                    cropClickListener.onCropClick(position);
                } else {
                    // The new state is written to the model as well as the views, so a later
                    // rebind draws the same state.
                    if (arrayList.get(position).isSelected()) {
                        arrayList.get(position).setSelected(false);
                        holder.cropImage.setAlpha(1.0f);
                        holder.tickImage.setVisibility(View.GONE);
                    } else {
                        arrayList.get(position).setSelected(true);
                        holder.cropImage.setAlpha(0.3f);
                        holder.tickImage.setVisibility(View.VISIBLE);
                    }
                }

            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView only reuses a holder at the position
        // that created it; the row made for position 3 is never rebound for position 4.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's views once; the click target is the registerCropLinear container rather
     * than the image.
     */
    public class CropViewHolder extends RecyclerView.ViewHolder {

        ImageView cropImage, tickImage;
        TextView registerCropName;
        LinearLayout registerCropLinear;

        public CropViewHolder(View itemView) {
            super(itemView);

            tickImage = (ImageView) itemView.findViewById(R.id.tickImage);
            cropImage = (ImageView) itemView.findViewById(R.id.cropImage);
            registerCropName = (TextView) itemView.findViewById(R.id.registerCropName);
            registerCropLinear = (LinearLayout) itemView.findViewById(R.id.registerCropLinear);

        }

    }

    public void setOnCropClickListener(CropClickListener clickListener) {
        cropClickListener = clickListener;
    }

    public interface CropClickListener {

        public void onCropClick(int position);

    }

}
