/*
 * Rows index the drawables first and then the file paths, and both binding and clicks turn a row
 * into one of the two by comparing it with drawables.size(). Subclasses decide where the selected
 * row is stored and what a pick does, through three abstract hooks. A click stores the row,
 * redraws every row so only the new one shows its check mark, then hands the pick on.
 */
package com.prinolia.instaedit.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinolia.instaedit.R;

import java.io.File;
import java.util.ArrayList;

/**
 * A horizontal list of the built-in drawables followed by the downloaded files, with the selected
 * row marked. A tap selects the row and hands on (drawable id, null) or (0, path).
 */
public abstract class OverlayAdepter extends RecyclerView.Adapter<OverlayAdepter.MyViewHolder> {

    Context context;
    ArrayList<Integer> drawables;
    ArrayList<String> paths;

    protected OverlayAdepter(Context context, ArrayList<Integer> drawables, ArrayList<String> paths) {
        this.context = context;
        this.drawables = drawables;
        this.paths = paths;
    }

    /**
     * The row to show as checked; a value that matches no row leaves every check mark hidden.
     */
    protected abstract int getSelected();

    protected abstract void setSelected(int row);

    protected abstract void onPicked(int res, String path);

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.overlay_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // With 3 drawables and 2 paths, rows 0-2 are drawables and row 4 loads paths.get(4 - 3),
        // the second file.
        if (position < drawables.size()) {
            holder.thumb.setImageResource(drawables.get(position));
        } else {
            Glide.with(context).load(new File(paths.get(position - drawables.size()))).into(holder.thumb);
        }
        // Every bind sets the visibility explicitly, because recycled holders keep the state of
        // the row they showed before.
        holder.checked.setVisibility(position == getSelected() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than using the bound position, which can be stale once
                // rows move.
                int row = holder.getAdapterPosition();
                setSelected(row);
                // A full refresh is needed because both the old and the new checked rows must be
                // redrawn.
                notifyDataSetChanged();
                if (row < drawables.size()) {
                    onPicked(drawables.get(row), null);
                } else {
                    onPicked(0, paths.get(row - drawables.size()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Drawables and files together; an empty pair of lists gives an empty list.
        return drawables.size() + paths.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView thumb, checked;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb);
            checked = itemView.findViewById(R.id.checked);
        }
    }
}
