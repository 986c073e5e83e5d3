package android.databinding;

import android.view.View;

import com.belvotec.scanner.R;
import com.belvotec.scanner.databinding.ActivityLeadDetailsBinding;
import com.belvotec.scanner.databinding.ItemLeadListBinding;
import com.belvotec.scanner.databinding.ItemStatisticsGridBinding;

/**
 * The mapper that the data binding compiler generates: it maps the app's three binding layouts to
 * their committed binding classes, and BR ids to their names, for DataBindingUtil.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 21;

    private static final String[] BR_NAMES = {"_all", "clickerCall", "clickerExportContact",
            "clickerMessage", "clickerWApp", "eventModel", "hasPending", "isInfoOpened", "lead",
            "leadModel", "markColor", "viewModel"};

    public DataBinderMapper() {
    }

    /**
     * Each binding's bind() checks the root tag, so a layout that does not match throws there.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.activity_lead_details) {
            return ActivityLeadDetailsBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_lead_list) {
            return ItemLeadListBinding.bind(view, bindingComponent);
        } else if (layoutId == R.layout.item_statistics_grid) {
            return ItemStatisticsGridBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * None of the binding layouts has a merge root, so no layout binds several root views.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_lead_details_0":
                return R.layout.activity_lead_details;
            case "layout/item_lead_list_0":
                return R.layout.item_lead_list;
            case "layout/item_statistics_grid_0":
                return R.layout.item_statistics_grid;
            default:
                return 0;
        }
    }

    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
