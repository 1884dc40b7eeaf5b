/*
 * Shows lesson rows in a RecyclerView and narrows them by a case-insensitive substring search on
 * each row's native text. Two list fields work together: getAllLessonsModelListFiler keeps the
 * full list given to the constructor, and allLessonsModelList holds the rows currently shown. The
 * filter reads the full list, and publishResults replaces the shown list, then redraws. Binding
 * reads the shown list by position, fills the views cached by UserAdapterVh, and passes a tapped
 * row's model to the UserClickListener.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lessons list whose rows can be narrowed by a search on the native text.
 */
public class AllLessonsAdapter extends RecyclerView.Adapter<com.welnofen.learn.italian.AllLessonsAdapter.UserAdapterVh> implements Filterable {

    public Context context;
    public UserClickListener userClickListener;
    /**
     * Full, unfiltered list. Every search runs over this one, so rows dropped by one query can
     * return in the next.
     */
    public List<AllLessonsModel> getAllLessonsModelListFiler;
    /**
     * Rows currently displayed. getItemCount and onBindViewHolder both read this, and
     * publishResults swaps it for the filter output.
     */
    public List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Both list fields start as the same object, so until a search is published, changes to the
     * caller's list appear in both.
     */
    public AllLessonsAdapter(List<AllLessonsModel> allLessonsModelList, Context context, UserClickListener userClickListener) {
        this.allLessonsModelList = allLessonsModelList;
        this.context = context;
        this.userClickListener = userClickListener;

        //for Search
        getAllLessonsModelListFiler = allLessonsModelList;
    }


    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Android runs performFiltering off the UI thread and
        // publishResults on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // Null or empty query returns the full original list, which restores every row.
                if (charSequence == null || charSequence.length() == 0) {
                    //Not Search
                    filterResults.count = getAllLessonsModelListFiler.size();
                    filterResults.values = getAllLessonsModelListFiler;
                } else {
                    //Search
                    String searchString = charSequence.toString().toLowerCase();
                    List<AllLessonsModel> itemModels = new ArrayList<>();
                    for (AllLessonsModel itemModel : getAllLessonsModelListFiler) {
                        if (itemModel.getTextNative().toLowerCase().contains(searchString)) {
                            itemModels.add(itemModel);
                        }
                    }
                    filterResults.count = itemModels.size();
                    filterResults.values = itemModels;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                //For Searched Data
                allLessonsModelList = (List<AllLessonsModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public com.welnofen.learn.italian.AllLessonsAdapter.UserAdapterVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_arabic_lessons, parent, false);

        return new com.welnofen.learn.italian.AllLessonsAdapter.UserAdapterVh(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull com.welnofen.learn.italian.AllLessonsAdapter.UserAdapterVh holder, int position) {

        // Position indexes the currently displayed (possibly filtered) list, so clicks report the
        // model shown in that row.
        final AllLessonsModel allLessonsModel = allLessonsModelList.get(position);
        String textNative =  allLessonsModel.getTextNative();
        String textForeign =  allLessonsModel.getTextForeign();
        String textDescription =  allLessonsModel.getTextDescription();

        holder.txt_native.setText(textNative);
        holder.text_foreign.setText(textForeign);
        holder.my_image.setImageResource(allLessonsModel.getImage());


        // A fresh listener is set on each bind, so a recycled row reports the model it shows now,
        // not an earlier one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userClickListener.selectedUser(allLessonsModel);
            }
        });

    }


    @Override
    public int getItemCount() {
        // After a search this counts only the matches; 12 rows with 3 matches give 3.
        return allLessonsModelList.size();
    }

    /**
     * Caches row views so binding does not repeat findViewById.
     */
    public static class UserAdapterVh extends RecyclerView.ViewHolder {

        CardView main_card;
        private TextView txt_native, text_foreign, txt_description;
        ImageView my_image;

        public UserAdapterVh(@NonNull View itemView) {
            super(itemView);

            txt_native = itemView.findViewById(R.id.id_native);
            text_foreign = itemView.findViewById(R.id.id_foreign);
            my_image = itemView.findViewById(R.id.id_image);

        }
    }

    /**
     * Receives the model of the tapped row. The lesson activities pass their selectedUser method
     * here.
     */
    public interface UserClickListener {
        void selectedUser(AllLessonsModel allLessonsModel);

    }
}
