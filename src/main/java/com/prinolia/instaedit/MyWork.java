/*
 * Reads every entry of the MyWork folder into works, sorts it newest first by modification time
 * and shows it through WorkAdapter, which loads each file into its row with Glide. Share wraps the
 * file in a FileProvider content URI whose authority is the package name and offers it through a
 * chooser. Delete removes the file and then rereads the whole folder, so the list reflects the
 * disk after each change.
 */
package com.prinolia.instaedit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prinolia.instaedit.utilities.MyConst;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the photos that the editor saved, newest first, each with Share and Delete.
 */
public class MyWork extends AppCompatActivity {

    RecyclerView myWorkList;
    /**
     * Shared between loadWorks, which refills it, and WorkAdapter, which reads it by position;
     * only loadWorks changes it.
     */
    ArrayList<File> works = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        Font.FONT_BALOO.applyAllView(this, findViewById(android.R.id.content));

        myWorkList = findViewById(R.id.myWorkList);
        myWorkList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must be set before loadWorks, because loadWorks calls
        // getAdapter().notifyDataSetChanged() and getAdapter() is null until then.
        myWorkList.setAdapter(new WorkAdapter());
        loadWorks();
    }

    void loadWorks() {
        works.clear();
        // listFiles gives null when the folder does not exist or cannot be read, which leaves the
        // list empty instead of failing.
        File[] files = new File(MyConst.getMyWorkPath()).listFiles();
        if (files != null) {
            works.addAll(Arrays.asList(files));
        }
        Collections.sort(works, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped for descending order: a file modified at 2000 ms sorts
                // before one modified at 1000 ms.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        myWorkList.getAdapter().notifyDataSetChanged();
    }

    void shareWork(File file) {
        // getUriForFile throws IllegalArgumentException unless a provider with this authority is
        // configured to cover the file's folder.
        Uri uri = FileProvider.getUriForFile(this, getPackageName(), file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content URI without any storage permission
        // of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share Image!"));
    }

    class WorkAdapter extends RecyclerView.Adapter<WorkAdapter.MyViewHolder> {

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.my_work_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            final File file = works.get(position);
            Glide.with(MyWork.this).load(file).into(holder.workImage);
            holder.btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareWork(file);
                }
            });
            holder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Whatever delete returns, the list is rebuilt from the folder, so a file that
                    // could not be removed stays in the list.
                    file.delete();
                    loadWorks();
                }
            });
        }

        @Override
        public int getItemCount() {
            return works.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView workImage;
            TextView btnShare, btnDelete;

            MyViewHolder(@NonNull View itemView) {
                super(itemView);
                workImage = itemView.findViewById(R.id.workImage);
                btnShare = itemView.findViewById(R.id.btnShare);
                btnDelete = itemView.findViewById(R.id.btnDelete);
            }
        }
    }
}
