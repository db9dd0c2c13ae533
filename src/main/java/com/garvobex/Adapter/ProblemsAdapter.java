/*
 * Lists crop problems, each with a bold disease name, a bold problem-type label followed by the
 * pest, and an image from a fixed image host, and passes row taps to a MyCLick listener. The
 * listener is an instance field, set through setOnItemClickListener, so each adapter notifies only
 * its own listener.
 */
package com.garvobex.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvobex.Bean.ProblemData;
import com.garvobex.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProblemsAdapter extends RecyclerView.Adapter<ProblemsAdapter.ProblemHolder> {
    private Context context;
    private ArrayList<ProblemData> arrayList;
    public MyCLick myClickListener;

    public ProblemsAdapter(Context context, ArrayList<ProblemData> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        Log.e("sizzz", arrayList.size() + "/");
    }

    @Override
    public ProblemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.problems_adapter, parent, false);
        ProblemHolder vh = new ProblemHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ProblemHolder holder, int position) {
        // Colours and backgrounds are set on every bind, so each recycled row starts with white
        // text on the problem_solver_text drawable.
        holder.problem_name.setTextColor(context.getResources().getColor(R.color.white));
        holder.problem_name.setBackground(context.getResources().getDrawable(R.drawable.problem_solver_text));
        holder.problem_type.setBackground(context.getResources().getDrawable(R.drawable.problem_solver_text));
        holder.problem_type.setTextColor(context.getResources().getColor(R.color.white));

        // Html.fromHtml turns the b tags into bold spans; the disease name and pest are inserted
        // as they are, so any markup inside them is interpreted too.
        holder.problem_name.setText(Html.fromHtml("<b>" + arrayList.get(position).getDisease_name() + "</b>  "));
        holder.problem_type.setText(Html.fromHtml("<b>" + context.getResources().getString(R.string.problem_type) + "</b>  " + arrayList.get(position).getPest()));
        // The image name is appended to the fixed image base path; dummy_album shows until the
        // image loads, and fit scales the image to the view.
        String imageUrl = "http://www.farmstore.example/image/" + arrayList.get(position).getImage();
        Picasso.with(context).load(imageUrl).placeholder(R.drawable.dummy_album).fit().into(holder.problem_image);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface MyCLick {
        void onClick(View v, int adapterPosition);

    }

    public void setOnItemClickListener(MyCLick myClickListener) {
        this.myClickListener = myClickListener;
    }

    public class ProblemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView problem_image;
        TextView problem_name, problem_type;

        public ProblemHolder(View itemView) {
            super(itemView);
            problem_image = (ImageView) itemView.findViewById(R.id.problem_image);
            problem_name = (TextView) itemView.findViewById(R.id.problem_name);
            problem_type = (TextView) itemView.findViewById(R.id.problem_type);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the tapped view and its current adapter position; myClickListener has to be
            // set first, because it is called with no check.
            myClickListener.onClick(v, getAdapterPosition());
        }
    }
}
