/*
 * Fills a RecyclerView with app entries, each row showing a title, a description and an icon, and
 * narrows the rows by a search on the title. The constructor stores the same list as both the
 * displayed list and the unfiltered source. The Filter always reads the source, and publishResults
 * swaps only the displayed list and then redraws, so each new search starts from the full list. A
 * row tap passes that row's entry to the caller's UserClickListener.
 */
package com.welnofen.learn.italian;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DataAdapterApps extends RecyclerView.Adapter<DataAdapterApps.UserAdapterAppsVh> implements Filterable {
    /**
     * The rows on screen now; each filter result replaces this list while getDataModelListFiler
     * keeps the full one.
     */
    public List<DataModelApps> dataAppModelList = new ArrayList<>();
    public Context context;
    public UserClickListener userClickListener;
    /**
     * The unfiltered source for searches. It is assigned only in the constructor, so clearing the
     * query brings every entry back.
     */
    public List<DataModelApps> getDataModelListFiler;

    public DataAdapterApps(List<DataModelApps> dataAppModelList, Context context, UserClickListener userClickListener) {
        this.dataAppModelList = dataAppModelList;
        this.context = context;
        this.userClickListener = userClickListener;
        this.getDataModelListFiler = dataAppModelList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults=new FilterResults();
                // A null or empty query returns the source list itself, not a copy, so every entry
                // shows.
                if (charSequence == null || charSequence.length() == 0){
                    filterResults.values=getDataModelListFiler;
                    filterResults.count= getDataModelListFiler.size();
                }else {
                    // Matching is a case-insensitive substring test on the title only: the query
                    // "it" keeps an entry titled "Learn Italian" but drops one whose description
                    // alone contains it.
                    String searchString=charSequence.toString().toLowerCase();
                    List<DataModelApps> resultData=new ArrayList<>();
                    for (DataModelApps dm:getDataModelListFiler){
                        if (dm.getTextTitle().toLowerCase().contains(searchString)){
                            resultData.add(dm);
                        }
                    }
                    filterResults.values=resultData;
                    filterResults.count=resultData.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs performFiltering off the UI thread and publishResults on it, so the
                // displayed list is swapped here, just before notifyDataSetChanged redraws every
                // row.
                dataAppModelList = (List<DataModelApps>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public UserAdapterAppsVh onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.list_apps, parent, false);
        return new UserAdapterAppsVh(view);
    }

    @Override
    public void onBindViewHolder(UserAdapterAppsVh holder, int position) {
        // position indexes the displayed list, which may be filtered, so the entry passed to the
        // click listener is the one on screen.
        final DataModelApps dataModelApps = dataAppModelList.get(position);
        final String textTitle = dataModelApps.getTextTitle();
        final String textDescription = dataModelApps.getTextDescription();
        final String textAppLink = dataModelApps.getAppLink();

        holder.textAppTitle.setText(textTitle);
        holder.textAppDescription.setText(textDescription);
        holder.my_icon.setImageResource(dataModelApps.getIcon());
        // The click listener is set again on each bind because a recycled holder may now show a
        // different entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userClickListener.selectedApp(dataModelApps);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataAppModelList.size();
    }
    public static class UserAdapterAppsVh extends RecyclerView.ViewHolder {
        private TextView textAppTitle;
        private TextView textAppDescription;
        private TextView textAppLink;

        ImageView my_icon;
        public UserAdapterAppsVh(View itemView) {
                super(itemView);
            textAppTitle = itemView.findViewById(R.id.id_app_title);
            // Selected state is what lets a TextView marquee-scroll when its layout sets ellipsize
            // to marquee.
            textAppTitle.setSelected(true);
            textAppDescription = itemView.findViewById(R.id.id_app_description);
            my_icon=itemView.findViewById(R.id.id_icon);
        }
    }
    /**
     * Callback given to the constructor; it receives the DataModelApps of the tapped row.
     */
    public interface UserClickListener {
        void selectedApp(DataModelApps dataModelApps);
    }
}
