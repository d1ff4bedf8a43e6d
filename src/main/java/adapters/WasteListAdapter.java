/*
 * Feeds a RecyclerView from one of four lists held at once, and the field mode picks which list
 * the rows come from. Each update method swaps one list and sets the mode in one step, then
 * redraws. getItemCount and onBindViewHolder read the same mode, so the row count and the bound
 * items always come from the same list. A tap passes the row's name, id and the mode it was bound
 * under to the listener.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avsoft.hwmms.Models.CategoryModel;
import com.avsoft.hwmms.Models.IndustryModel;
import com.avsoft.hwmms.Models.SubcategoryModel;
import com.avsoft.hwmms.Models.VehicleModel;
import com.avsoft.hwmms.R;

import java.util.List;

/**
 * The search list: one row per item of its mode (0 process, 1 type, 2 industry, 3 vehicle),
 * showing the item's name. A tapped row hands its name, id and the mode to the listener.
 */
public class WasteListAdapter extends RecyclerView.Adapter<WasteListAdapter.Row> {

    /**
     * Receives a tapped row; mode tells the receiver which of the four lists the id belongs to.
     */
    public interface OnItemPickListener {
        void onItemPicked(String name, String id, int mode);
    }

    private final Context context;
    private List<? extends CategoryModel> categories;
    private List<? extends SubcategoryModel> subcategories;
    private List<? extends IndustryModel> industries;
    private List<? extends VehicleModel> vehicles;
    private final OnItemPickListener listener;
    /**
     * Chooses the list the rows show; any value outside 0 to 3 gives an empty list.
     */
    private int mode;

    public WasteListAdapter(Context context, List<? extends CategoryModel> categories,
                            List<? extends SubcategoryModel> subcategories,
                            List<? extends IndustryModel> industries, List<? extends VehicleModel> vehicles,
                            OnItemPickListener listener, int mode) {
        this.context = context;
        this.categories = categories;
        this.subcategories = subcategories;
        this.industries = industries;
        this.vehicles = vehicles;
        this.listener = listener;
        this.mode = mode;
    }

    /**
     * The mode travels with the list, so a caller can replace one list while showing another:
     * updateCategories(list, 2) stores the categories but keeps industries on screen.
     */
    public void updateCategories(List<? extends CategoryModel> list, int mode) {
        categories = list;
        show(mode);
    }

    public void updateSubcategories(List<? extends SubcategoryModel> list, int mode) {
        subcategories = list;
        show(mode);
    }

    public void updateIndustries(List<? extends IndustryModel> list, int mode) {
        industries = list;
        show(mode);
    }

    public void updateVehicles(List<? extends VehicleModel> list, int mode) {
        vehicles = list;
        show(mode);
    }

    /**
     * Redraws every row, since a change of mode can change both the count and every item.
     */
    private void show(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        switch (mode) {
            case 0: return categories.size();
            case 1: return subcategories.size();
            case 2: return industries.size();
            case 3: return vehicles.size();
            default: return 0;
        }
    }

    @NonNull
    @Override
    public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(R.layout.item_waste_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Row row, int position) {
        String name, id;
        // The default case serves mode 3; other modes never reach it, because getItemCount gives
        // them no rows.
        switch (mode) {
            case 0: name = categories.get(position).getName(); id = categories.get(position).getId(); break;
            case 1: name = subcategories.get(position).getName(); id = subcategories.get(position).getId(); break;
            case 2: name = industries.get(position).getName(); id = industries.get(position).getId(); break;
            default: name = vehicles.get(position).getName(); id = vehicles.get(position).getId(); break;
        }
        // The mode is copied at bind time, so a tap reports the list the row was drawn from even
        // if show changes the mode before the row is bound again.
        int pickedMode = mode;
        row.name.setText(name);
        row.itemView.setOnClickListener(v -> listener.onItemPicked(name, id, pickedMode));
    }

    /**
     * Holds the row's name view, looked up once when the row is inflated rather than on every
     * bind.
     */
    static class Row extends RecyclerView.ViewHolder {
        final TextView name;

        Row(View view) {
            super(view);
            name = view.findViewById(R.id.item_waste_name);
        }
    }
}
