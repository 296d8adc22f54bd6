/*
 * Lays out a mixed list of Ent items in a RecyclerView, choosing a layout and holder class from
 * each item's type value through getItemViewType and onCreateViewHolder. Binding passes each
 * holder the item, its position and this adapter as an AdapterLink, which gives the holder access
 * to removeItem. The insert helpers remove a row of type 1 that sits just before newly added
 * content; addListItem does the same for type 9. The list given to the constructor is held by
 * reference, and the helpers edit it in place and notify the RecyclerView.
 */
package sim.bb.tech.ssasxth.Adapter.RecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import sim.bb.tech.ssasxth.Domain.Ent;
import sim.bb.tech.ssasxth.Interface.AdapterLink;
import sim.bb.tech.ssasxth.R;
import sim.bb.tech.ssasxth.ViewHolder.News.AdViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.News.ArticleImageViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.News.ArticleViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.News.DataLoaderViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.News.ExArticleImageViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.News.ExtArticleViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.News.PlaceholderViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.News.ResultDetailedViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.News.ResultViewHolder;
import sim.bb.tech.ssasxth.ViewHolder.NewsViewHolder;

public class NewsAdapter extends RecyclerView.Adapter<NewsViewHolder> implements AdapterLink {

    private static final String TAG = "sim.bb.tech.ssasxth.Adapter.RecyclerView.NewsAdapter";

    //Declarations
    private int position = 0;
    private int count = 0;
    private ArrayList<Ent> data;
    /**
     * Set to this adapter in the constructor and passed to every bound holder, so holder calls
     * through AdapterLink land in removeItem.
     */
    private AdapterLink adapterLink;

    public NewsAdapter(ArrayList<Ent> data) {
        this.data = data;
        adapterLink = this;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        try{

            if(viewType == 1){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_data_loader, parent, false);
                return new DataLoaderViewHolder(view);

            }else if(viewType == 2){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_placeholder, parent, false);
                return new PlaceholderViewHolder(view);

            }else if(viewType == 3){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_fixture, parent, false);
                return new ResultViewHolder(parent.getContext(), view);

            }else if(viewType == 4){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_fixture_detailed, parent, false);
                return new ResultDetailedViewHolder(parent.getContext(), view);

            }else if(viewType == 5){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_article, parent, false);
                return new ArticleViewHolder(parent.getContext(), view);

            }else if(viewType == 6){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_article_image, parent, false);
                return new ArticleImageViewHolder(parent.getContext(), view);

            }else if((viewType == 7) || (viewType == 8)){
                // No holder is created for these types

            }else if(viewType == 9){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_ad, parent, false);
                return new AdViewHolder(parent.getContext(), view);

            }else if(viewType == 10){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_ex_article, parent, false);
                return new ExtArticleViewHolder(parent.getContext(), view);

            }else if(viewType == 11){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_ex_article_image, parent, false);
                return new ExArticleImageViewHolder(parent.getContext(), view);

            }else if(viewType == 12){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_result_dark, parent, false);
                return new ResultViewHolder(parent.getContext(), view);

            }else if(viewType == 13){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_fixture_detailed, parent, false);
                return new ResultDetailedViewHolder(parent.getContext(), view);

            }else if(viewType == 14){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_data_loader_darker, parent, false);
                return new DataLoaderViewHolder(view);

            }else if(viewType == 15){

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_ff_placeholder_dark, parent, false);
                return new PlaceholderViewHolder(view);

            }


        }catch(Exception e){

        }

        return null;
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {

        try{

            if(data != null){

                this.position = position;

                holder.setDataOnView(data.get(position), position, adapterLink);

            }

        }catch(Exception e){

        }

    }

    @Override
    public int getItemViewType(int position) {
        try {
            if (data != null) {

                int type = data.get(position).getType();

                if (type != 0) {
                    return type;
                }
            }
            return super.getItemViewType(position);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {

        if(data != null){
            return data.size();
        }

        // A null list has no rows.
        return 0;
    }

    /**
     * Uses mode 2, which removes the row whatever its type. An empty list or a bad index changes
     * nothing.
     */
    @Override
    public void removeItem(int position) {
        removeListItem(position, 2);
    }

    /**
     * When the row just before position is type 1 or 9 and the new item is not type 1, the item is
     * inserted and that earlier row is then removed, so the item ends up one index lower. Example:
     * [A(5), L(1)] plus B(5) at 2 becomes [A, L, B], and removing index 1 gives [A, B]. Every
     * other case is a plain insert. A position past the end throws at data.get and leaves the list
     * untouched.
     */
    public void addListItem(Ent item, int position) {
        try {

            if(position > 0){

                Ent prev_item = data.get((position -1));
                Ent prev_prev_item = (position > 1) ? data.get((position -2)) : null;

                if((prev_item.getType() == 1) || (prev_item.getType() == 9)){

                    if(item.getType() == 1){

                        data.add(position, item);
                        notifyItemInserted(position);

                    }else{

                        data.add(position, item);
                        notifyItemInserted(position);
                        removeListItem((position -1), 1);

                    }

                }else if((prev_prev_item != null) && ((prev_prev_item.getType() == 1) || (prev_prev_item.getType() == 9))){

                    data.add(position, item);
                    notifyItemInserted(position);


                }else{

                    data.add(position, item);
                    notifyItemInserted(position);

                }

            }else{

                data.add(position, item);
                notifyItemInserted(position);

            }

        } catch (Exception e) {}
    }


    /**
     * Unlike addListItem, only a type 1 row before position is removed, a type 9 row is kept, and
     * the new item's type is not checked. Example: [L(1)] plus M(1) at 1 gives [L, M], and
     * removing index 0 leaves [M].
     */
    public void addListItemLimited(Ent item, int position) {
        try {

            if(position > 0){

                Ent prev_item = data.get((position -1));

                if(prev_item.getType() == 1){

                    data.add(position, item);
                    notifyItemInserted(position);
                    removeListItem((position -1), 1);

                }else{

                    data.add(position, item);
                    notifyItemInserted(position);

                }

            }else{

                data.add(position, item);
                notifyItemInserted(position);

            }

        } catch (Exception e) {}
    }

    /**
     * Refills the existing list rather than replacing the reference, so passing in that same list
     * clears it before addAll and leaves no rows.
     */
    public void setData(ArrayList<Ent> Data) {
        if (data != null) {
            data.clear();
        } else {
            data = new ArrayList<>();
        }

        if (Data != null) {
            data.addAll(Data);
        }

        notifyDataSetChanged();
    }

    /**
     * Mode 1 swaps in the item only when the current row is type 2, and mode 3 replaces whatever
     * row is there. Mode 2 inserts a non-null item and then redraws the whole list, even when
     * nothing was added. Other modes, or an index out of range, change nothing.
     */
    public void updateListItem(Ent item, int position, int mode){
        try {

            if(mode == 1){

                if(data.get(position).getType() == 2){
                    data.set(position, item);
                    notifyItemChanged(position);
                }

            }else if(mode == 2){

                if(item != null){
                    data.add(position, item);
                }

                notifyDataSetChanged();

            }else if(mode == 3){

                data.set(position, item);
                notifyItemChanged(position);

            }

        } catch (Exception e) {}
    }

    /**
     * Mode 1 removes the row only if it is type 1 or 9, so addListItem can call it without
     * checking the type first; mode 2 removes any row.
     */
    public void removeListItem(int position, int mode) {
        try {

            if(data.size() > 0){

                if(mode == 1){

                    if((data.get(position).getType() == 1) || (data.get(position).getType() == 9)){
                        data.remove(position);
                        notifyItemRemoved(position);
                    }

                }else if(mode == 2){

                    data.remove(position);
                    notifyItemRemoved(position);
                }

            }

        } catch (Exception e) {}
    }

    /**
     * Returns the live list itself, so edits made through it are not announced to the
     * RecyclerView.
     */
    public ArrayList<Ent> getList() {
        return data;
    }

    /**
     * The id equals the position, so a row's id changes whenever rows before it are inserted or
     * removed.
     */
    @Override public long getItemId(int position) {
        return position;
    }
}
