/*
 * Shows a bridge's activity log as sections grouped by date and lets the user filter it by date
 * range, device, device type and event type. Setup runs from onCreateView through initViews. If
 * ContentManager holds no bridge list, the bridges are fetched first, then the products, and
 * setAllSpinners then fills the filters, picks a bridge and requests page 0. getActivityLogs sends
 * the current filter values, addLogsFromApi merges the answer into the shared logs list, and
 * loadLogs draws it. Scrolling near the bottom asks for the next page of LOGS_LIMIT entries, and
 * choosing another bridge reloads products and starts again at page 0. A 401 from any request
 * clears stored preferences and returns to InitialViewActivity.
 */
package com.dralalor.android.activitylog.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.dralalor.android.R;
import com.dralalor.android.activitylog.adapter.ActivityLogRecyclerViewAdapter;
import com.dralalor.android.activitylog.adapter.FilterSpinnerAdapter;
import com.dralalor.android.activitylog.model.ActivityLogResponse;
import com.dralalor.android.activitylog.model.Log;
import com.dralalor.android.activitylog.viewmodel.ActivityLogViewModel;
import com.dralalor.android.home.model.bridgeList.BridgeList;
import com.dralalor.android.home.model.bridgeList.BridgeListResponse;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.home.model.products.productListResponse.ProductListResponse;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.viewmodel.HomeViewModel;
import com.dralalor.android.home.viewmodel.RefreshTokenViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Serves as the click listener for the filter icon, both date fields and the OK button, and as the
 * date-set callback for both date pickers; isFromClicked tells that callback which field to fill.
 */
public class ActivityLogFragment extends Fragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    public TextView tvStartDate, tvEndDate, tvOk;
    /**
     * Page size sent with each request; getPageCount divides the number of loaded entries by it to
     * choose the next page number.
     */
    public static final int LOGS_LIMIT = 250;
    public ConstraintLayout clFilterView, clCalenderView;
    public View rootView;
    public ImageView ivFilter;
    public Spinner mSpinneDateTime, mSpinnerDevices, mSpinnerDeviceType, mSpinnerEventType;
    public ActivityLogViewModel activityLogViewModel;
    public LinearLayout llActivityLogs;
    public NestedScrollView svLogs;
    /**
     * macId is the MAC address of the selected bridge and is the bridge key sent with log
     * requests; bridgeid holds the bridge chosen in setAllSpinners.
     */
    public String macId = "", bridgeid = "";
    /**
     * True while a log request is waiting for its answer, so the scroll listener does not ask for
     * another page in the meantime.
     */
    public boolean isActivityLogLoading = false;
    /**
     * Backing lists for the four filter spinners, refilled by the add...SpinnerItems builders each
     * time the adapters are rebuilt.
     */
    public ArrayList dateTimeArrayList = new ArrayList(), devicesArrayList = new ArrayList(), devicetypeArrayList = new ArrayList(), eventTypeArrayList = new ArrayList();
    public static final String TAG = "ActivityLogFragment";
    /**
     * Date groups, each holding that day's entries; addLogsFromApi grows it and loadLogs draws it.
     */
    public List<Log> logs = new ArrayList<>();
    /**
     * Entry total reported by the server for the current filter; paging stops once the loaded
     * entries reach it.
     */
    public int totalCount = 0;
    /**
     * Which date field the picker is editing: true for the start date, false for the end date.
     */
    public boolean isFromClicked = false;
    public ArrayList<String> bridgeNameList = new ArrayList<>();
    public HomeViewModel homeViewModel;
    public Spinner mSpinnerBridges;
    /**
     * Name last selected on the bridge spinner; the spinner listener ignores a selection equal to
     * it, so selecting a bridge in code through setSpinnerName does not start a reload.
     */
    public String currentSelectedBridgeName = "";
    /**
     * Offline notice; kept in a field so that a new offline signal closes the old dialog before
     * showing another.
     */
    public AlertDialog offlineAlertDialog = null;
    public RelativeLayout rltSpinnerBridge;
    /**
     * Allows one reload from the ContentManager activity-log notification; it is cleared after
     * that reload and set again by a successful log response.
     */
    public Boolean latestapi = true;
    /**
     * Loading dialog shared by getActivityLogs and loadLogs, so either of them can dismiss it.
     */
    public Dialog loadingDialog = null;

    public ActivityLogFragment() {
        // Required empty public constructor
    }

    /**
     * Rebuilds the date-range choices in a fixed order, with the custom interval at index 4;
     * observeSpinners looks up the chosen position in this list to detect that entry.
     */
    private FilterSpinnerAdapter addDateTimeSpinnerItems() {
        if (dateTimeArrayList == null) {
            dateTimeArrayList = new ArrayList();
        } else {
            dateTimeArrayList.clear();
        }
        dateTimeArrayList.add(getString(R.string.txt_spinner_value_all));
        dateTimeArrayList.add(getString(R.string.txt_spinner_value_date_time_today));
        dateTimeArrayList.add(getString(R.string.txt_spinner_value_date_time_yesterday));
        dateTimeArrayList.add(getString(R.string.txt_spinner_value_date_time_this_week));
        dateTimeArrayList.add(getString(R.string.txt_spinner_value_date_time_custom_interval));
        FilterSpinnerAdapter mAdapter = new FilterSpinnerAdapter(getActivity(), R.layout.filter_adapter_spinner, dateTimeArrayList);
        return mAdapter;
    }

    /**
     * Builds the device choices from the cached product list and puts All at index 0, so the
     * device names start at index 1. The field ends up pointing at the new list returned by
     * getDeviceList, not at the one cleared above.
     */
    private FilterSpinnerAdapter addDeviceSpinnerItems() {
        if (devicesArrayList == null) {
            devicesArrayList = new ArrayList();
        } else {
            devicesArrayList.clear();
        }
        devicesArrayList = getDeviceList();
        devicesArrayList.add(0, getString(R.string.txt_spinner_value_all));
        FilterSpinnerAdapter mAdapter = new FilterSpinnerAdapter(getActivity(), R.layout.filter_adapter_spinner, devicesArrayList);
        return mAdapter;
    }

    /**
     * Device-type choices; the selected label itself is sent as the device-type filter.
     */
    private FilterSpinnerAdapter addDeviceTypeSpinnerItems() {
        if (devicetypeArrayList == null) {
            devicetypeArrayList = new ArrayList();
        } else {
            devicetypeArrayList.clear();
        }
        devicetypeArrayList.add(getString(R.string.txt_spinner_value_all));
        devicetypeArrayList.add(getString(R.string.txt_spinner_value_device_type_blind_shade));
        devicetypeArrayList.add(getString(R.string.txt_spinner_value_device_type_garage_doors));
        devicetypeArrayList.add(getString(R.string.txt_spinner_value_device_type_lock_unlock_sensors));
        devicetypeArrayList.add(getString(R.string.txt_spinner_value_device_type_open_close_sensors));
        FilterSpinnerAdapter mAdapter = new FilterSpinnerAdapter(getActivity(), R.layout.filter_adapter_spinner, devicetypeArrayList);
        return mAdapter;

    }

    /**
     * Event-type choices in a fixed order: All at 0, sensor battery at 1, sensor state at 2,
     * sensor fault at 3, then shade battery and shade position. setAllSpinners selects index 3
     * when the screen is opened for a sensor fault.
     */
    private FilterSpinnerAdapter addEventTypeSpinnerItems() {

        if (eventTypeArrayList == null) {
            eventTypeArrayList = new ArrayList();
        } else {
            eventTypeArrayList.clear();
        }
        eventTypeArrayList.add(getString(R.string.txt_spinner_value_all));
        eventTypeArrayList.add(getString(R.string.txt_spinner_value_event_type_sensor_battery));
        eventTypeArrayList.add(getString(R.string.txt_spinner_value_event_type_sensor_state));
        eventTypeArrayList.add(getString(R.string.txt_spinner_value_event_type_sensor_fault));
        eventTypeArrayList.add(getString(R.string.txt_spinner_value_event_type_shade_battery));
        eventTypeArrayList.add(getString(R.string.txt_spinner_value_event_type_shade_position));

        FilterSpinnerAdapter mAdapter = new FilterSpinnerAdapter(getActivity(), R.layout.filter_adapter_spinner, eventTypeArrayList);
        return mAdapter;
    }

    /**
     * Merges one page of date groups into logs. With nothing loaded, the response list itself
     * becomes logs. Otherwise a page boundary can split a day: when the first incoming group has
     * the same date as the last loaded group, its entries are appended to that group and only the
     * remaining groups are added. For example, loaded days A and B plus incoming B and C give A, B
     * and C, with B's entries joined.
     */
    private void addLogsFromApi(List<Log> apiLogs) {

        if (logs == null) {
            logs = new ArrayList<>();
        }
        if (logs.size() == 0) {
            logs = apiLogs;
        } else {

            if (logs.get(logs.size() - 1).getDate().matches(apiLogs.get(0).getDate())) {

                logs.get(logs.size() - 1).getActivityLogs().addAll(apiLogs.get(0).getActivityLogs());

                // Index 0 was merged into the existing group above, so only the groups from index
                // 1 on are appended.
                for (int i = 0; i < apiLogs.size(); i++) {
                    if (i != 0) {
                        logs.add(apiLogs.get(i));
                    }
                }
            } else {
                logs.addAll(apiLogs);
            }
        }
    }

    /**
     * Bridge names use the plain custom_spinner_item layout, unlike the filters, which use
     * FilterSpinnerAdapter.
     */
    private ArrayAdapter<String> addSpinnerItemsToArrayAdapter(ArrayList<String> items) {
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.custom_spinner_item, items);
        return spinnerArrayAdapter;
    }

    /**
     * Fetches the user's bridges when none are cached. On 200 with at least one bridge, the list
     * is stored in ContentManager and loadProducts(false) carries on to setAllSpinners. An empty
     * list hides the bridge row, and setup stops there. When offline, the method returns silently
     * and nothing is loaded.
     */
    private void apiCallToGetBridgeList() {
        if (!Utils.isOnline(getActivity())) {
            return;
        }
        // A local dialog, separate from loadingDialog; only this callback dismisses it.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());
        dialog.show();
        homeViewModel.getBridgeList("bridge/api/bridge/getlist?userid=" + SharedPreferenceUtils.getLoggedInId(getActivity()), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<BridgeListResponse>() {
            @Override
            public void onChanged(BridgeListResponse bridgeListResponse) {
                // Dismissed at the start of the callback for whatever answer arrives, so the
                // dismiss calls in the branches below only repeat it.
                dialog.dismiss();
                if (bridgeListResponse != null) {
                    int statuscode = bridgeListResponse.getStatusCode();
                    switch (statuscode) {

                        case 200:
                            if (bridgeListResponse.getBridgeList() != null && bridgeListResponse.getBridgeList().size() > 0) {
                                ContentManager.getInstance().setBridgeLists(bridgeListResponse.getBridgeList());
                                // Passing false makes loadProducts finish with setAllSpinners
                                // rather than with a bridge-change reload.
                                loadProducts(false);

                            } else {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if (rltSpinnerBridge != null) {
                                    rltSpinnerBridge.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case 401:
                            if (!TextUtils.isEmpty(bridgeListResponse.getMessage())) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                            // Clearing all preference from shared preference
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so the
                            // logged-out screen cannot be returned to with Back.
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                            break;
                        case 410:
                            if (!TextUtils.isEmpty(bridgeListResponse.getMessage())) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                            }
                            break;
                        default:
                            if (!TextUtils.isEmpty(bridgeListResponse.getMessage())) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

            }
        });
    }

    /**
     * Starts over from page 0 after clearing the loaded groups and the total.
     */
    private void callActivityLog() {

        logs = new ArrayList<>();
        totalCount = 0;
        getActivityLogs("0");
    }

    /**
     * Renews the access token from the stored token pair; it is used when connectivity comes back.
     * On 200 it saves whichever new tokens came back and reloads page 0. On 401 it logs the user
     * out the same way the other requests do.
     */
    private void callRefreshToken() {

        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        final Dialog callRefreshTokenLoadingDialog = Utils.showLoadingDialog(getActivity());
        callRefreshTokenLoadingDialog.show();
        // ViewModelProviders.of(this) scopes the view model to this fragment, so repeated calls
        // get the same instance.
        RefreshTokenViewModel refreshTokenViewModel = ViewModelProviders.of(this).get(RefreshTokenViewModel.class);
        refreshTokenViewModel.callRefreshToken(SharedPreferenceUtils.getToken(getActivity()), SharedPreferenceUtils.getRefreshToken(getActivity()),
                false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<RefreshTokenResponse>() {
            @Override
            public void onChanged(RefreshTokenResponse refreshTokenResponse) {
                callRefreshTokenLoadingDialog.dismiss();
                if (refreshTokenResponse != null) {
                    int statusCode = refreshTokenResponse.getStatusCode();
                    switch (statusCode) {
                        case 200:
                            if (refreshTokenResponse.getToken() != null) {
                                SharedPreferenceUtils.setToken(getActivity(), refreshTokenResponse.getToken());
                            }
                            if (refreshTokenResponse.getRefreshtoken() != null) {
                                SharedPreferenceUtils.setRefreshToken(getActivity(), refreshTokenResponse.getRefreshtoken());
                            }
                            // With the new token stored, the log is reloaded from page 0.
                            getActivityLogs("0");
                            break;
                        case 401:
                            if (!TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(getActivity(), refreshTokenResponse.getMessage());
                            }

                            if (getActivity() != null) {
                                // Clearing all preference from shared preference
                                SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                SharedPreferenceUtils.clearAllPreference(getActivity());
                                Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                getActivity().finish();
                            }
                            break;
                        case 410:
                            if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(getActivity(), refreshTokenResponse.getMessage());
                            }
                            break;
                        default:
                            if (refreshTokenResponse.getMessage() != null && !TextUtils.isEmpty(refreshTokenResponse.getMessage())) {
                                Utils.showToast(getActivity(), refreshTokenResponse.getMessage());
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * Turns a day/month/year display date into the year-month-day form sent to the server. The
     * lenient parse accepts the unpadded fields that getDateFromCalender writes, and the output
     * pads month and day to two digits. An empty or unparseable input gives an empty string, which
     * is what every range other than the custom interval sends.
     */
    private String convertDateToInYearFormat(String inDate) {

        String outDate = "";

        if (inDate != null && !inDate.equals("")) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = dateFormat.parse(inDate);
                dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                outDate = dateFormat.format(date);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return outDate;
    }

    /**
     * Gives the start of the given day, in milliseconds in the device time zone, for the end
     * picker's minimum. If parsing fails, the current time is used, so the minimum becomes now.
     */
    private long convertDateToMilliesFormat(String inDate) {

        long millies = System.currentTimeMillis();

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Date date = dateFormat.parse(inDate);
            millies = date.getTime();


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millies;
    }

    /**
     * Falls back to the current date when the text cannot be parsed, so the picker then opens on
     * today.
     */
    private Date convertStringDateToDate(String inputDate) {

        Date outputDate = new Date();

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            outputDate = dateFormat.parse(inputDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return outputDate;
    }

    /**
     * Wraps the date in a Calendar for the default zone so that its year, month and day can be
     * read.
     */
    private Calendar dateToCalendar(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }

    /**
     * Requests one page of logs using the current filter selections. Page "0" clears logs and
     * totalCount first, so later pages are added to what is loaded. It hides the filter panel and
     * shows a loading dialog; loadLogs dismisses that dialog on success, and the other status
     * branches dismiss it themselves.
     */
    private void getActivityLogs(String pageNumber) {
        if (pageNumber.equals("0")) {
            logs = new ArrayList<>();
            totalCount = 0;
        }
        if (!Utils.isOnline(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.toast_no_internet_access), Toast.LENGTH_SHORT).show();
            return;
        }
        // A dialog still open from an earlier request is closed before the field is pointed at a
        // new one, since only the newest dialog can be reached afterwards.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (clFilterView != null) {
            clFilterView.setVisibility(View.GONE);
        }
        isActivityLogLoading = true;
        loadingDialog = Utils.showLoadingDialog(getActivity());
        loadingDialog.show();
        String fromDate = "", toDate = "";
        // The typed start and end dates are sent only for the custom interval; other ranges send
        // empty dates and only the range label.
        boolean isCustomInterval = getDateTimeSpinnerItem().equals(getString(R.string.txt_spinner_value_date_time_custom_interval));
        if (isCustomInterval) {
            fromDate = tvStartDate.getText().toString();
            toDate = tvEndDate.getText().toString();
        }

        // Filters are sent as the selected labels, except the device, which is mapped from its
        // name to its device ID. The device's time zone ID and the LOGS_LIMIT page size are sent
        // along with them.
        activityLogViewModel.getActivityLogs(macId, pageNumber, String.valueOf(LOGS_LIMIT),
                getDevicetypeSpinnerItem(), getDeviceIdFromDeviceName(getDevicesSpinnerItem()), getEventTypeSpinnerItem(),
                getDateTimeSpinnerItem(), convertDateToInYearFormat(fromDate), convertDateToInYearFormat(toDate),
                TimeZone.getDefault().getID(), false, "Bearer " + SharedPreferenceUtils.getToken(getActivity()))
                .observe(this, new Observer<ActivityLogResponse>() {
                    @Override
                    public void onChanged(ActivityLogResponse activityLogResponse) {
                        // Cleared before any branch runs, so paging can resume even after an error
                        // or a null answer.
                        isActivityLogLoading = false;
                        if (activityLogResponse == null) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            return;
                        }
                        // Installs the bridge-change listener; each log answer sets it again,
                        // replacing the previous one.
                        initializeBridgeSpinner();
                        switch (activityLogResponse.getStatusCode()) {
                            case 200:

                                android.util.Log.d(TAG, "onChanged: " + new Gson().toJson(activityLogResponse));
                                // The total arrives as a string; a null or empty value keeps the
                                // current total, which is 0 for a page-0 request.
                                String logsCount = activityLogResponse.getTotalcount();
                                if (logsCount != null && !logsCount.equals("")) {
                                    totalCount = Integer.parseInt(activityLogResponse.getTotalcount());                                }
                                // A page-0 answer replaces the list, so two page-0 requests in flight do not add up.
                                if (pageNumber.equals("0")) {
                                    logs = new ArrayList<>();
                                }
                                addLogsFromApi(activityLogResponse.getLogs());
                                android.util.Log.d(TAG, "onChanged: addlogs from API  >> " + activityLogResponse.getLogs());
                                // loadLogs redraws every loaded group, not only the new page, and
                                // then closes the loading dialog.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadLogs(logs);
                                        android.util.Log.d(TAG, "onChanged:void run >> " + totalCount);
                                        android.util.Log.d(TAG, "onChanged: start date  >> " + tvStartDate.getText().toString());
                                        android.util.Log.d(TAG, "onChanged: Time Zone  >> " + TimeZone.getDefault().getID());
                                        android.util.Log.d(TAG, "onChanged: Time spinneritem  >> " + getDateTimeSpinnerItem());
                                        android.util.Log.d(TAG, "onChanged:end date >> " + convertDateToInYearFormat(tvEndDate.getText().toString()));
                                    }
                                });
                                // Re-arms the single notification-driven reload set up in
                                // onCreateView.
                                latestapi = true;


                                break;
                            case 401:
                                // Clearing all preference from shared preference and redirecting the user to Initial View (Login View).
                                loadingDialog.dismiss();
                                if (!TextUtils.isEmpty(activityLogResponse.getMessage())) {
                                    Utils.showToast(getActivity(), activityLogResponse.getMessage());
                                }
                                if (getActivity() != null) {
                                    SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                                    SharedPreferenceUtils.clearAllPreference(getActivity());
                                    Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                break;
                            case 410:
                                loadingDialog.dismiss();
                                if (!TextUtils.isEmpty(activityLogResponse.getMessage())) {
                                    Utils.showToast(getActivity(), activityLogResponse.getMessage());
                                }
                                break;
                            default:
                                loadingDialog.dismiss();
                                if (!TextUtils.isEmpty(activityLogResponse.getMessage())) {
                                    Utils.showToast(getActivity(), activityLogResponse.getMessage());
                                }
                                break;
                        }
                    }
                });


    }

    /**
     * Collects bridge names from the cached list, skipping bridges with no name. The isprimary
     * text is parsed as a boolean, and a primary bridge is inserted at index 0. The field list is
     * cleared and refilled in place, so the spinner adapter built from it shares the same list.
     */
    private ArrayList<String> getBridgeNameList() {
        List<BridgeList> bridgeList = ContentManager.getInstance().getBridgeLists();
        if (bridgeNameList == null) {
            bridgeNameList = new ArrayList<>();
        } else {
            this.bridgeNameList.clear();
        }
        if (bridgeList != null && bridgeList.size() > 0) {
            for (int i = 0; i < bridgeList.size(); i++) {
                if (bridgeList.get(i).getBridgename() != null) {
                    // The primary bridge is listed first
                    if (Boolean.parseBoolean(bridgeList.get(i).getIsprimary())) {
                        (this.bridgeNameList).add(0, bridgeList.get(i).getBridgename());
                    } else {
                        (this.bridgeNameList).add(bridgeList.get(i).getBridgename());
                    }
                }
            }
            return (this.bridgeNameList);
        } else {
            return (this.bridgeNameList);
        }
    }

    /**
     * The picker's month is zero-based, so 1 is added, and no field is padded; for example, year
     * Y, month index 0 and day 7 give 7/1/Y.
     */
    private String getDateFromCalender(int year, int month, int day) {
        return day + "/" + (month + 1) + "/" + year;
    }

    /**
     * Returns the selected label, or an empty string when the spinner is missing, has no adapter
     * or items, or has nothing selected. The three getters below work the same way.
     */
    private String getDateTimeSpinnerItem() {
        String spinnerDateTimeValue = "";
        if (mSpinneDateTime != null && mSpinneDateTime.getAdapter() != null &&
                !mSpinneDateTime.getAdapter().isEmpty() && mSpinneDateTime.getSelectedItem() != null) {
            spinnerDateTimeValue = mSpinneDateTime.getSelectedItem().toString();
        }

        return spinnerDateTimeValue;
    }

    /**
     * Maps a device name to its ID by scanning every device of every cached product. If several
     * devices share the name, the last one found wins. When nothing matches, including when All is
     * selected, the All label itself is returned as the ID.
     */
    private String getDeviceIdFromDeviceName(String deviceName) {
        List<Datum> products = ContentManager.getInstance().getProductList();
        String deviceId = getString(R.string.txt_spinner_value_all);
        for (Datum product : products) {
            for (Devices device : product.getDevices()) {
                if (deviceName.equals(device.getDevicename())) {
                    deviceId = device.getDeviceid();
                }
            }
        }
        return deviceId;
    }

    /**
     * Flattens the device names of all cached products in product order; duplicate names are kept
     * as separate entries.
     */
    private ArrayList<String> getDeviceList() {
        List<Datum> productList = ContentManager.getInstance().getProductList();
        ArrayList<String> deviceNameList = new ArrayList<>();
        for (Datum product : productList) {
            for (Devices device : product.getDevices()) {
                deviceNameList.add(device.getDevicename());
            }
        }
        return deviceNameList;
    }

    private String getDevicesSpinnerItem() {
        String spinnerDeviceValue = "";
        if (mSpinnerDevices != null && mSpinnerDevices.getAdapter() != null &&
                !mSpinnerDevices.getAdapter().isEmpty() && mSpinnerDevices.getSelectedItem() != null) {
            spinnerDeviceValue = mSpinnerDevices.getSelectedItem().toString();
        }

        return spinnerDeviceValue;
    }

    private String getDevicetypeSpinnerItem() {
        String spinnerDeviceTypeValue = "";
        if (mSpinnerDeviceType != null && mSpinnerDeviceType.getAdapter() != null &&
                !mSpinnerDeviceType.getAdapter().isEmpty() && mSpinnerDeviceType.getSelectedItem() != null) {
            spinnerDeviceTypeValue = mSpinnerDeviceType.getSelectedItem().toString();
        }

        return spinnerDeviceTypeValue;
    }

    private String getEventTypeSpinnerItem() {
        String spinnerEventTypeValue = "";
        if (mSpinnerEventType != null && mSpinnerEventType.getAdapter() != null &&
                !mSpinnerEventType.getAdapter().isEmpty() && mSpinnerEventType.getSelectedItem() != null) {
            spinnerEventTypeValue = mSpinnerEventType.getSelectedItem().toString();
        }

        return spinnerEventTypeValue;
    }

    /**
     * Counts individual entries across all loaded date groups, skipping null groups and groups
     * without entries.
     */
    private int getLogsCount() {
        int count = 0;
        if (logs != null && logs.size() > 0) {
            for (Log logInfo : logs) {
                if (logInfo != null && logInfo.getActivityLogs() != null) {
                    count = count + logInfo.getActivityLogs().size();
                }
            }
        }
        return count;
    }

    /**
     * Next page index, derived from the loaded entries: 500 loaded gives 500/250 = 2. Fewer than
     * 250 gives 0, which the scroll listener treats as nothing more to load.
     */
    private int getPageCount() {
        int count = getLogsCount();
        if (count > 0) {
            return (count / LOGS_LIMIT);
        }
        return 0;
    }

    /**
     * Follows connectivity while the view exists. Going offline replaces any open offline dialog
     * with a new one. Coming back online while that dialog is showing renews the token, which
     * reloads page 0, and then closes the dialog.
     */
    private void initInternetAvailableObserver() {
        ContentManager.getInstance().internetAvailabilityStatusObserver().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAvailable) {
                if (!isAvailable) {
                    if (offlineAlertDialog != null) {
                        offlineAlertDialog.dismiss();
                    }
                    offlineAlertDialog = Utils.showInternetOfflineDialog(getActivity());
                    if (offlineAlertDialog != null && !offlineAlertDialog.isShowing()) {
                        offlineAlertDialog.show();
                    }

                } else {
                    if (offlineAlertDialog != null && offlineAlertDialog.isShowing()) {
                        callRefreshToken();
                        offlineAlertDialog.dismiss();
                    }

                }
            }
        });
    }

    /**
     * Binds the views and view models, then either sets up the filters straight away from cached
     * bridges or fetches the bridge list first. The filter icon is looked up on the activity
     * rather than on rootView, so it belongs to the host's layout. The filter panel and the date
     * row start hidden.
     */
    private void initViews() {
        clFilterView = rootView.findViewById(R.id.cl_filter);
        clCalenderView = rootView.findViewById(R.id.clt_calender_view);
        ivFilter = getActivity().findViewById(R.id.ivFilter);
        mSpinneDateTime = rootView.findViewById(R.id.spinner_date_time);
        mSpinnerDevices = rootView.findViewById(R.id.spinner_device);
        mSpinnerDeviceType = rootView.findViewById(R.id.spinner_device_type);
        mSpinnerEventType = rootView.findViewById(R.id.spinner_event_type);
        tvStartDate = rootView.findViewById(R.id.txt_select_from);
        tvEndDate = rootView.findViewById(R.id.txt_select_to);
        tvOk = rootView.findViewById(R.id.tv_filter_ok);
        llActivityLogs = rootView.findViewById(R.id.llActivityLogView);
        svLogs = rootView.findViewById(R.id.sv_activity_logs);
        rltSpinnerBridge = rootView.findViewById(R.id.rlt_spinner_bridges);
        tvStartDate.setOnClickListener(this);
        tvEndDate.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        clFilterView.setVisibility(View.GONE);
        clCalenderView.setVisibility(View.GONE);
        ivFilter.setOnClickListener(this);
        // Both view models are created before the bridge-list call below, which needs
        // homeViewModel.
        activityLogViewModel = ViewModelProviders.of(this).get(ActivityLogViewModel.class);
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        mSpinnerBridges = rootView.findViewById(R.id.spinnerBridges);
        initInternetAvailableObserver();
        if (ContentManager.getInstance().getBridgeLists() != null && ContentManager.getInstance().getBridgeLists().size() > 0) {
            setAllSpinners();
        } else {
            apiCallToGetBridgeList();
        }

    }

    /**
     * When a different bridge is picked, setBridgeIdFromBridgeName stores its ID and MAC address,
     * which leads to a product reload and then to page 0.
     */
    private void initializeBridgeSpinner() {
        mSpinnerBridges.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mSpinnerBridges != null && mSpinnerBridges.getSelectedItem() != null && !mSpinnerBridges.getSelectedItem().toString().equals(currentSelectedBridgeName)) {
                    currentSelectedBridgeName = mSpinnerBridges.getSelectedItem().toString();
                    setBridgeIdFromBridgeName(mSpinnerBridges.getSelectedItem().toString());

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Rebuilds the whole list from the given groups: one inflated section per date, each with a
     * date header and its own RecyclerView. The loading dialog is dismissed both on the offline
     * early return and at the end.
     */
    private void loadLogs(List<Log> activityLogs) {
        llActivityLogs.removeAllViews();
        // The offline check comes after the views are cleared, so being offline leaves the list
        // empty.
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            return;
        }

        if (activityLogs != null && activityLogs.size() > 0) {
            for (int i = 0; i < activityLogs.size(); i++) {
                View logLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_actvity_log, null);
                TextView tvLogDate = logLayout.findViewById(R.id.tvDate);
                RecyclerView rvActivityLog = logLayout.findViewById(R.id.rvActivity_logs);
                tvLogDate.setText(activityLogs.get(i).getDate());
                android.util.Log.d(TAG, "onChanged:void run >> haha  " + tvLogDate);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvActivityLog.setLayoutManager(layoutManager);
                if (activityLogs.get(i).getActivityLogs() != null) {
                    android.util.Log.d(TAG, "onChanged:void run >> haha22 ..  " + tvLogDate);
                    RecyclerView.Adapter mAdapter = new ActivityLogRecyclerViewAdapter(getActivity(), activityLogs.get(i).getActivityLogs());
                    rvActivityLog.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    // Nested scrolling is turned off so the outer NestedScrollView scrolls all
                    // sections together and its scroll listener can see the bottom.
                    rvActivityLog.setNestedScrollingEnabled(false);
                    mAdapter.notifyDataSetChanged();
                }

                llActivityLogs.addView(logLayout);
            }
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    /**
     * Loads products for the bridge ID stored in preferences, so callers must store the bridge ID
     * first. The result replaces the ContentManager product list, with an empty list when no data
     * comes back. The flag chooses the next step: after a bridge change it rebuilds the filter
     * adapters and restarts at page 0, and during first setup it runs setAllSpinners.
     */
    private void loadProducts(boolean isFromBridgeChange) {
        if (!Utils.isOnline(getActivity())) {
            Utils.showToast(getActivity(), getString(R.string.toast_no_internet_access));
            return;
        }
        String subUrl = "";
        subUrl = "bridge/api/productmanagement/getproductlist?bridgeid=" + SharedPreferenceUtils.getBridgeId(getActivity());
        homeViewModel.getProductList(subUrl, false, "Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<ProductListResponse>() {
            @Override
            public void onChanged(ProductListResponse productListResponse) {
                if (productListResponse == null) {
                    return;
                }
                switch (productListResponse.getStatusCode()) {
                    case 200:
                        if (productListResponse.getData() != null) {
                            if (productListResponse.getData().size() > 0) {
                                ContentManager.getInstance().saveProductList(productListResponse.getData());
                            } else {
                                //there is no devices in this product
                                ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                            }
                        } else {
                            //no data
                            ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                        }
                        if (isFromBridgeChange) {
                            setSpinnerAdapters();
                            callActivityLog();
                        } else {
                            setAllSpinners();
                        }
                        break;
                    case 401:
                        // Clearing all preference from shared preference and redirecting the user to Initial View (Login View).
                        if (!TextUtils.isEmpty(productListResponse.getMessage())) {
                            Utils.showToast(getActivity(), productListResponse.getMessage());
                        }
                        if (getActivity() != null) {
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false, "");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(), InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        break;
                    // An error that carries a message also empties the cached products, so a later
                    // rebuild of the device filter lists only All.
                    case 410:
                        if (productListResponse.getMessage() != null && !TextUtils.isEmpty(productListResponse.getMessage())) {
                            ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                            Utils.showToast(getActivity(), productListResponse.getMessage());
                        }
                        break;
                    default:
                        // Unhandled status code
                        if (productListResponse.getMessage() != null && !TextUtils.isEmpty(productListResponse.getMessage())) {
                            ContentManager.getInstance().saveProductList(new ArrayList<Datum>());
                            Utils.showToast(getActivity(), productListResponse.getMessage());
                        }
                        break;
                }
            }
        });
    }

    /**
     * Only the date-range spinner reacts here. Picking the custom interval shows the date row and
     * sets both dates to today's date from Utils, and any other choice hides the row. The other
     * three listeners do nothing, so filter changes take effect when OK is tapped or a load is
     * started.
     */
    private void observeSpinners() {
        mSpinneDateTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Looking up the label at the chosen position works because the adapter was built
                // from dateTimeArrayList.
                if (dateTimeArrayList != null && dateTimeArrayList.size() > 0
                        && dateTimeArrayList.get(position).equals(getString(R.string.txt_spinner_value_date_time_custom_interval))) {
                    if (clCalenderView != null) {
                        clCalenderView.setVisibility(View.VISIBLE);
                    }
                    String today = Utils.getCurrentDate();
                    if (today != null) {
                        tvEndDate.setText(today);
                        tvStartDate.setText(today);
                    }
                } else {
                    if (clCalenderView != null) {
                        clCalenderView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinnerEventType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinnerDeviceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mSpinnerDevices.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Completes setup once bridges and products are cached. It shows the bridge row, fills the
     * filters, installs paging on scroll, picks the bridge and requests page 0.
     */
    private void setAllSpinners() {
        if (rltSpinnerBridge != null) {
            rltSpinnerBridge.setVisibility(View.VISIBLE);
        }
        setSpinnerAdapters();
        svLogs.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (svLogs != null) {
                    // diff is the distance in pixels between the bottom of the last child and the
                    // bottom of the visible area; a value of 50 or less counts as reaching the
                    // end.
                    int diff = (svLogs.getChildAt(svLogs.getChildCount() - 1)
                            .getBottom() + svLogs.getPaddingBottom())
                            - (svLogs.getHeight() + svLogs.getScrollY());
                    if (diff <= 50 && !isActivityLogLoading) {
                        int pageCount = getPageCount();
                        int logsCount = getLogsCount();
                        // Stops when nothing is loaded, less than one page is loaded, the total is
                        // unknown, or every reported entry is already in. For example, 250 of 600
                        // entries loaded requests page 1.
                        if (pageCount == 0 || totalCount == 0 || logs == null || (logsCount <= 0) || (totalCount <= logsCount)) {
                            return;
                        }
                        getActivityLogs(String.valueOf(pageCount));

                    }
                }
            }
        });
        observeSpinners();
        setBridgeNameSpinnerAdapter();
        // A bridge ID passed in the arguments, as from a push notification, takes precedence;
        // otherwise the stored primary bridge is used. bridgeid is assigned inside the condition,
        // and the else branch overwrites it when the argument is not used.
        if (getArguments() != null && getArguments().containsKey(getString(R.string.txt_push_notification_bridge_id)) &&
                !(bridgeid = getArguments().getString(getString(R.string.txt_push_notification_bridge_id))).equals("")) {
            setMacIdFromBridgeId(bridgeid);
            setSpinnerName(bridgeid);
        } else {
            bridgeid = SharedPreferenceUtils.getPrimaryBridgeId(getActivity());
            setMacIdFromBridgeId(bridgeid);
            setSpinnerName(bridgeid);
        }
        // When the screen is opened for a sensor fault, the event filter starts at index 3, the
        // sensor-fault entry.
        if (getArguments() != null && getArguments().containsKey(getString(R.string.txt_key_is_sensor_fault)) && getArguments().getBoolean(getString(R.string.txt_key_is_sensor_fault))) {
            if (mSpinnerEventType != null) {
                mSpinnerEventType.setSelection(3);
            }
        }
        callActivityLog();
    }

    /**
     * Finds the bridge by name, stores its ID in preferences and keeps its MAC address for
     * requests, then reloads products for the stored ID. If several bridges share the name, the
     * last match wins.
     */
    private void setBridgeIdFromBridgeName(String bridgeName) {


        List<BridgeList> bridgeList = ContentManager.getInstance().getBridgeLists();
        if (bridgeList != null && bridgeList.size() > 0) {
            for (int i = 0; i < bridgeList.size(); i++) {
                if (bridgeName.equals(bridgeList.get(i).getBridgename())) {
                    SharedPreferenceUtils.setBridgeID(getActivity(), bridgeList.get(i).getBridgeid());
                    macId = bridgeList.get(i).getMacaddress();
                }
            }
            loadProducts(true);
        }
    }

    /**
     * The adapter is set only when names exist; an empty list hides the spinner.
     */
    private void setBridgeNameSpinnerAdapter() {
        bridgeNameList = getBridgeNameList();
        if (bridgeNameList != null && bridgeNameList.size() > 0) {
            if (mSpinnerBridges != null) {
                mSpinnerBridges.setAdapter(addSpinnerItemsToArrayAdapter(bridgeNameList));
            }
            mSpinnerBridges.setVisibility(View.VISIBLE);
        } else {
            mSpinnerBridges.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the bridge ID and its MAC address only when the ID appears in the cached list. It
     * then clears the loaded groups and the total, so the next request starts fresh.
     */
    private void setMacIdFromBridgeId(String bridgeId) {
        List<BridgeList> bridgeList = ContentManager.getInstance().getBridgeLists();
        if (bridgeList != null && bridgeList.size() > 0) {
            for (int i = 0; i < bridgeList.size(); i++) {
                if (bridgeId.equals(bridgeList.get(i).getBridgeid())) {
                    SharedPreferenceUtils.setBridgeID(getActivity(), bridgeId);
                    macId = bridgeList.get(i).getMacaddress();
                }
            }
            logs = new ArrayList<>();
            totalCount = 0;
        }
    }

    /**
     * Setting new adapters moves each filter back to position 0, the All entry.
     */
    private void setSpinnerAdapters() {
        if (mSpinneDateTime != null) {
            mSpinneDateTime.setAdapter(addDateTimeSpinnerItems());
        }
        if (mSpinnerDeviceType != null) {
            mSpinnerDeviceType.setAdapter(addDeviceTypeSpinnerItems());
        }
        if (mSpinnerDevices != null) {
            mSpinnerDevices.setAdapter(addDeviceSpinnerItems());
        }
        if (mSpinnerEventType != null) {
            mSpinnerEventType.setAdapter(addEventTypeSpinnerItems());
        }
    }

    /**
     * Selects the spinner entry with the bridge's name, and records it as the current one.
     */
    private void setSpinnerName(String bridgeId) {
        List<BridgeList> bridgeList = ContentManager.getInstance().getBridgeLists();


        if (bridgeList != null && bridgeList.size() > 0) {
            for (int i = 0; i < bridgeList.size(); i++) {
                if (bridgeId.equals(bridgeList.get(i).getBridgeid())) {
                    if (mSpinnerBridges != null) {
                        currentSelectedBridgeName = bridgeList.get(i).getBridgename();
                        // The index is looked up in bridgeNameList, so setBridgeNameSpinnerAdapter
                        // has to run before this.
                        mSpinnerBridges.setSelection(bridgeNameList.indexOf(currentSelectedBridgeName));
                    }
                }
            }
        }
    }

    /**
     * Shows the bridge spinner only when bridge names are loaded.
     */
    private void showBridgeNameSpinner() {
        if (bridgeNameList != null && bridgeNameList.size() > 0) {
            mSpinnerBridges.setVisibility(View.VISIBLE);
        } else {
            mSpinnerBridges.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a picker on the date currently shown in the field being edited. The end picker's
     * minimum is the start date, so an end date before the start cannot be picked; the start
     * picker has no bounds.
     */
    private void showDatePickerDialog() {

        DatePickerDialog datePickerDialog = null;

        if (isFromClicked) {
            Date startDate = convertStringDateToDate(tvStartDate.getText().toString());
            Calendar mCalendar = dateToCalendar(startDate);
            int startYear = mCalendar.get(Calendar.YEAR);
            int startMonth = mCalendar.get(Calendar.MONTH);
            int startDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(getActivity(), ActivityLogFragment.this, startYear, startMonth, startDay);
        } else {
            Date endDate = convertStringDateToDate(tvEndDate.getText().toString());
            Calendar mCalendar = dateToCalendar(endDate);
            int endYear = mCalendar.get(Calendar.YEAR);
            int endMonth = mCalendar.get(Calendar.MONTH);
            int endDay = mCalendar.get(Calendar.DAY_OF_MONTH);
            datePickerDialog = new DatePickerDialog(getActivity(), ActivityLogFragment.this, endYear, endMonth, endDay);
            datePickerDialog.getDatePicker().setMinDate(convertDateToMilliesFormat(tvStartDate.getText().toString()));

        }

        datePickerDialog.show();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Shows the filter panel; getActivityLogs hides it again when a request starts.
            case R.id.ivFilter:
                clFilterView.setVisibility(View.VISIBLE);
                break;
            case R.id.txt_select_from:
                isFromClicked = true;
                showDatePickerDialog();
                break;
            case R.id.txt_select_to:
                isFromClicked = false;
                showDatePickerDialog();
                break;
            // Applies the current filter selections, starting from page 0.
            case R.id.tv_filter_ok:
                logs = new ArrayList<>();
                totalCount = 0;
                getActivityLogs("0");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the layout and runs initViews before observing the activity-log signal from
     * ContentManager. A true value reloads page 0 only while latestapi is set, which blocks
     * further notification reloads until a log request succeeds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_activity_log, container, false);
        initViews();
        ContentManager.getInstance().getActivityLog().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                System.out.println("Got notification");

                if (aBoolean && latestapi == true) {
                    observeSpinners();
                    System.out.println(" LOGGGGGG Got notification latest apI true");
                    getActivityLogs("0");
                    latestapi = false;
                }


            }
        });

        return rootView;
    }

    /**
     * Writes the picked date into the field chosen by isFromClicked. After a start date is set the
     * flag goes back to false, so the next callback fills the end date unless the start field is
     * tapped again.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String date = getDateFromCalender(year, month, day); // day / month+1 / year
        if (date != null) {
            if (isFromClicked) {
                tvStartDate.setText(date);
                isFromClicked = false;
            } else {
                tvEndDate.setText(date);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
