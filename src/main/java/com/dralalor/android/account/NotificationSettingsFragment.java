/*
 * Shows and edits a user's notification settings: five global switches plus a per-bridge push
 * toggle list, loaded from and saved to the server through GlobalNotificationViewModel. initViews
 * wires the switches and the host activity's title, back and save views, installs the switch
 * listeners, then starts the load; the load result fills the list and switches in setApiData.
 * Changes are tracked by comparing two strings kept in the ContentManager singleton: an "api"
 * snapshot taken from server data and a "changed" snapshot rebuilt on every toggle, each made of
 * the bridge push values followed by the five global values. The save view is shown only while the
 * two differ, and a successful save clears both and goes back.
 */
package com.dralalor.android.account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dralalor.android.R;
import com.dralalor.android.account.adapter.BridgeEnableNotificationRecyclerViewAdapter;
import com.dralalor.android.account.globalnotification.model.BridgeGlobalNotification;
import com.dralalor.android.account.globalnotification.model.GlobalNotification;
import com.dralalor.android.account.globalnotification.model.GlobalNotificationResponse;
import com.dralalor.android.account.globalnotification.model.SaveGlobalNotificationResponse;
import com.dralalor.android.account.globalnotification.viewmodel.GlobalNotificationViewModel;
import com.dralalor.android.uservalidation.InitialViewActivity;
import com.dralalor.android.utils.ContentManager;
import com.dralalor.android.utils.SharedPreferenceUtils;
import com.dralalor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class NotificationSettingsFragment extends Fragment implements View.OnClickListener {
    public RecyclerView recyclerViewBridgeList;
    public ImageView ivBack;
    public static final String TAG = "NotificationSettingsFragment";
    /**
     * Both views live in the host activity's layout, not in this fragment's; showSaveButton shows
     * or hides tvSave.
     */
    public AppCompatTextView tvTittle,tvSave;
    /**
     * The five global switches; their isChecked values, in this order, form the tail of the
     * changed snapshot.
     */
    public Switch mSwitchPushNootifications, mSwitchEmail, mSwitchStatusChange, mSwitchLowBatteryAlert,mSwitchTamperAlarmAlert;
    /**
     * Holds the loaded bridge list; after setApiData it is the same list object the adapter shows,
     * and bridge toggles edit its entries in place, so the save call sends the edited values.
     */
    public List<BridgeGlobalNotification> mBridgeGlobalNotificationList = new ArrayList<>();
    public BridgeEnableNotificationRecyclerViewAdapter bridgeEnableNotificationRecyclerViewAdapter;
    /**
     * Bridge part of the snapshots: each bridge's push value concatenated in list order, so "true"
     * then "false" gives "truefalse". getBridgeListStatusString and the bridge toggle callback
     * rebuild it, and the switch listeners read it.
     */
    public String bridgeListStatusString="";
   /**
    * Global settings as last loaded from the server; callSaveGlobalNotificationApi builds its own
    * local object instead of reusing this one.
    */
   public GlobalNotification globalNotification;
    public View rootView;

    public NotificationSettingsFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_notification_settings, container, false);

        // initViews needs rootView to be set first, since it looks the switches up in it.
        initViews();
        return rootView;

    }

    /**
     * The listeners are installed before the load starts, so the setChecked calls in setApiData go
     * through them.
     */
    private void initViews(){
        recyclerViewBridgeList = rootView.findViewById(R.id.rv_enable_notifications);
        mSwitchPushNootifications = rootView.findViewById(R.id.switch_push_notifications);
        mSwitchEmail = rootView.findViewById(R.id.switch_email);
        mSwitchStatusChange = rootView.findViewById(R.id.switch_status_change);
        mSwitchLowBatteryAlert = rootView.findViewById(R.id.switch_low_battery_alert);
        mSwitchTamperAlarmAlert = rootView.findViewById(R.id.switch_tamper_alarm_alert);
        if (getActivity() != null) {
            // The title, back and save views are looked up in the host activity, which must have
            // these ids in its layout.
            tvTittle = getActivity().findViewById(R.id.tvTitle_account_settings);
            tvTittle.setText(getString(R.string.txt_tittle_Notifications));

             ivBack = getActivity().findViewById(R.id.ivBack);

             tvSave = getActivity().findViewById(R.id.tvSave);
            }

            tvSave.setOnClickListener(NotificationSettingsFragment.this);
            ivBack.setOnClickListener(NotificationSettingsFragment.this);

        switchCheckChangedListeners();
        callGlobalNotificationApi();
    }
    /**
     * Delegates to the activity's back handling, the same path a successful save takes.
     */
    private void onBackClicked() {
        getActivity().onBackPressed();
    }
    /**
     * This method is called to api for get global notification details.
     */
    private void callGlobalNotificationApi(){

        // Offline, only a toast is shown: no dialog, and the screen keeps its current state.
        if(!Utils.isOnline(getActivity())){
            Utils.showToast(getActivity(),getString(R.string.toast_no_internet_access));
            return;
        }

        // The observer dismisses this dialog for every response, including a null one.
        final Dialog dialog = Utils.showLoadingDialog(getActivity());

        dialog.show();
 /* this method used to add query parameter to the notification setting path */
        String urlFinal = "bridge/api/BridgeAccount/notificationsetting?userid=" + SharedPreferenceUtils.getLoggedInId(getActivity());
        // Scoped to this fragment, so the load and the save get the same view model instance.
        GlobalNotificationViewModel globalNotificationViewModel= ViewModelProviders.of(this).get(GlobalNotificationViewModel.class);
        // The token is sent as a Bearer value. The observer is tied to this fragment's lifecycle,
        // so results that arrive after it is destroyed are not delivered.
        globalNotificationViewModel.getGlobalNotifications(urlFinal,false,"Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<GlobalNotificationResponse>() {
            @Override
            public void onChanged(GlobalNotificationResponse globalNotificationResponse) {
                dialog.dismiss();

                // A null response only dismisses the dialog.
                if (globalNotificationResponse != null) {

                    switch (globalNotificationResponse.getStatusCode()) {

                        case 200:
                            //Success
                            mBridgeGlobalNotificationList = globalNotificationResponse.getData().getBridgeList();
                            // On 200 the response must carry data with both the bridge list and
                            // the global settings, because setApiData reads every global field.
                            globalNotification = globalNotificationResponse.getData().getGlobalNotification();
                            setApiData(mBridgeGlobalNotificationList,globalNotification);

                            break;

                        // A 401 ends the session: preferences are cleared and the entry screen
                        // starts in a new task that replaces the current one, so back cannot
                        // return here.
                        case 401:
                            if (!TextUtils.isEmpty(globalNotificationResponse.getMessage())) {
                                Utils.showToast(getActivity(), globalNotificationResponse.getMessage());
                            }
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false,"");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(),InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            getActivity().finish();

                            break;

                        // A 410 is handled like any other code: the server message, if any, is
                        // shown and the form is left unchanged.
                        case 410:
                        default:
                            if (!TextUtils.isEmpty(globalNotificationResponse.getMessage())) {
                                Utils.showToast(getActivity(), globalNotificationResponse.getMessage());
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * This method is used to generate list string so to compare it with saved data
     * @param mBridgeGlobalNotificationList
     * @return
     */
    private String getBridgeListStatusString(List<BridgeGlobalNotification> mBridgeGlobalNotificationList){
        // Resets and rebuilds the shared field as a side effect, so afterwards the switch
        // listeners use the fresh bridge part. A null or empty list gives "". A null push value is
        // appended as the text "null" by string concatenation.
        bridgeListStatusString = "";
        if(mBridgeGlobalNotificationList != null && mBridgeGlobalNotificationList.size()>0){
            {
                for(BridgeGlobalNotification bridgeGlobalNotification : mBridgeGlobalNotificationList){
                    bridgeListStatusString += bridgeGlobalNotification.getPushNotification();
                }
            }

        }
    return bridgeListStatusString;


    }

    /**
     * Binds server data to the views and records both snapshots from it. Order matters: setting
     * the switches first can fire their listeners with a stale bridge part, and only after that
     * are the two snapshots overwritten to match and the save view re-evaluated.
     */
    private void setApiData(List<BridgeGlobalNotification> mBridgeGlobalNotificationList, GlobalNotification globalNotification) {
        this.mBridgeGlobalNotificationList = mBridgeGlobalNotificationList;

        // With a null or empty bridge list, the RecyclerView is not bound. The global switches
        // and the snapshots are still set from the server data.
        if(mBridgeGlobalNotificationList != null && mBridgeGlobalNotificationList.size()>0){
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
            recyclerViewBridgeList.setLayoutManager(mLayoutManager);
            // The adapter gets the same list reference the fragment holds, so edits made through
            // either are seen by both.
            bridgeEnableNotificationRecyclerViewAdapter = new BridgeEnableNotificationRecyclerViewAdapter(getActivity(),mBridgeGlobalNotificationList);
            recyclerViewBridgeList.setAdapter(bridgeEnableNotificationRecyclerViewAdapter);
            bridgeEnableNotificationRecyclerViewAdapter.setOnCheckChangeListener(new BridgeEnableNotificationRecyclerViewAdapter.SwitchCheckChangeListener() {
                @Override
                public void onCheckChanged(String bridgeId, boolean isChecked) {
                    // Rebuilt from scratch each time, so the string stays in step with the list's
                    // order and length.
                    bridgeListStatusString = "";
                    //update the changed bridge and rebuild the list status string
                    if(NotificationSettingsFragment.this.mBridgeGlobalNotificationList != null && NotificationSettingsFragment.this.mBridgeGlobalNotificationList.size()>0){
                        {

                            for(BridgeGlobalNotification bridgeGlobalNotification : NotificationSettingsFragment.this.mBridgeGlobalNotificationList){

                                // Matched by bridge id: every entry with an equal id is updated,
                                // and the value is stored as "true" or "false".
                                if(bridgeGlobalNotification.getBridgeId().equals(bridgeId)){
                                    bridgeGlobalNotification.setPushNotification(isChecked+"");
                                }

                                bridgeListStatusString += bridgeGlobalNotification.getPushNotification();
                            }

                        }



                    }
                    // A bridge toggle is a change too: rebuild the changed snapshot as the switches do.
                    ContentManager.getInstance().setmChangedEnableNotificationDetails(bridgeListStatusString + mSwitchPushNootifications.isChecked()+mSwitchEmail.isChecked()+mSwitchStatusChange.isChecked()+mSwitchLowBatteryAlert.isChecked()+mSwitchTamperAlarmAlert.isChecked());
                    // Without this call the save view would not react to bridge toggles.
                    showSaveButton();
                }
            });
        }

            // Server values are strings. Boolean.parseBoolean returns true only for "true",
            // ignoring case, so null or any other text unchecks the switch. setChecked fires a
            // listener only when the state actually changes.
            mSwitchPushNootifications.setChecked(Boolean.parseBoolean(globalNotification.getPushNotification()));
            mSwitchEmail.setChecked(Boolean.parseBoolean(globalNotification.getMailNotification()));
            mSwitchStatusChange.setChecked(Boolean.parseBoolean(globalNotification.getStatusNotification()));
            mSwitchLowBatteryAlert.setChecked(Boolean.parseBoolean(globalNotification.getLowBatteryNotification()));
            mSwitchTamperAlarmAlert.setChecked(Boolean.parseBoolean(globalNotification.getIsTamperNotification()));
            // Example: bridges "true","false" and globals "true","false","true","true","false"
            // give "truefalsetruefalsetruetruefalse".
            ContentManager.getInstance().setmApiEnableNotificationDetails(getBridgeListStatusString(mBridgeGlobalNotificationList)+globalNotification.getPushNotification() + globalNotification.getMailNotification() +globalNotification.getStatusNotification()+globalNotification.getLowBatteryNotification()+globalNotification.getIsTamperNotification());
            // The changed snapshot gets the same text, so the two compare equal right after a
            // load.
            ContentManager.getInstance().setmChangedEnableNotificationDetails(getBridgeListStatusString(mBridgeGlobalNotificationList)+globalNotification.getPushNotification() + globalNotification.getMailNotification() +globalNotification.getStatusNotification()+globalNotification.getLowBatteryNotification()+globalNotification.getIsTamperNotification());
            // The setChecked calls above went through the listeners and may have shown Save; the
            // snapshots now match, so hide it again.
            showSaveButton();




    }

    /**
     * This method is is used to show or hide save button according to changes in data
     */

    private void showSaveButton(){

        // Plain string equality: a toggle that is later toggled back restores the same text and
        // hides the view again.
        if(!ContentManager.getInstance().getmApiEnableNotificationDetails().equals(ContentManager.getInstance().getmChangedEnableNotificationDetails())){
            tvSave.setVisibility(View.VISIBLE);

        }else{

            tvSave.setVisibility(View.GONE);
        }
    }

    /**
     * This method is to set the checked change listener on switched
     */

    private void switchCheckChangedListeners() {

        // All five listeners do the same thing, whichever switch fired: rebuild the changed
        // snapshot from the current bridge part and the states of all five switches, then update
        // the save view.
        mSwitchPushNootifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ContentManager.getInstance().setmChangedEnableNotificationDetails(bridgeListStatusString + mSwitchPushNootifications.isChecked()+mSwitchEmail.isChecked()+mSwitchStatusChange.isChecked()+mSwitchLowBatteryAlert.isChecked()+mSwitchTamperAlarmAlert.isChecked());
                showSaveButton();
            }
        });

        mSwitchEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                ContentManager.getInstance().setmChangedEnableNotificationDetails(bridgeListStatusString + mSwitchPushNootifications.isChecked()+mSwitchEmail.isChecked()+mSwitchStatusChange.isChecked()+mSwitchLowBatteryAlert.isChecked()+mSwitchTamperAlarmAlert.isChecked());
                showSaveButton();
            }
        });

        mSwitchStatusChange.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ContentManager.getInstance().setmChangedEnableNotificationDetails(bridgeListStatusString + mSwitchPushNootifications.isChecked()+mSwitchEmail.isChecked()+mSwitchStatusChange.isChecked()+mSwitchLowBatteryAlert.isChecked()+mSwitchTamperAlarmAlert.isChecked());
                showSaveButton();
            }
        });

        mSwitchLowBatteryAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ContentManager.getInstance().setmChangedEnableNotificationDetails(bridgeListStatusString + mSwitchPushNootifications.isChecked()+mSwitchEmail.isChecked()+mSwitchStatusChange.isChecked()+mSwitchLowBatteryAlert.isChecked()+mSwitchTamperAlarmAlert.isChecked());
                showSaveButton();
            }
        });

        mSwitchTamperAlarmAlert.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ContentManager.getInstance().setmChangedEnableNotificationDetails(bridgeListStatusString + mSwitchPushNootifications.isChecked()+mSwitchEmail.isChecked()+mSwitchStatusChange.isChecked()+mSwitchLowBatteryAlert.isChecked()+mSwitchTamperAlarmAlert.isChecked());
                showSaveButton();
            }
        });

    }


    /**
     * The five switches are read fresh into a new object, while the bridge values come from the
     * shared list that the toggles have already edited.
     */
    public void callSaveGlobalNotificationApi() {
        // Offline, only a toast is shown and the save view stays visible, so the user can retry.
        if(!Utils.isOnline(getActivity())){
            Utils.showToast(getActivity(),getString(R.string.toast_no_internet_access));
            return;
        }

        final Dialog dialog = Utils.showLoadingDialog(getActivity());

        dialog.show();

        // This local object shadows the field of the same name; the field keeps the loaded values.
        GlobalNotification globalNotification = new GlobalNotification();
        //set the values of globalNotification Object
        globalNotification.setPushNotification(mSwitchPushNootifications.isChecked()+"");
        globalNotification.setMailNotification(mSwitchEmail.isChecked()+"");
        globalNotification.setStatusNotification(mSwitchStatusChange.isChecked()+"");
        globalNotification.setLowBatteryNotification(mSwitchLowBatteryAlert.isChecked()+"");
        globalNotification.setIsTamperNotification(mSwitchTamperAlarmAlert.isChecked()+"");


        GlobalNotificationViewModel globalNotificationViewModel= ViewModelProviders.of(this).get(GlobalNotificationViewModel.class);
        globalNotificationViewModel.saveGlobalNotifications(mBridgeGlobalNotificationList,globalNotification,false,"Bearer " + SharedPreferenceUtils.getToken(getActivity())).observe(this, new Observer<SaveGlobalNotificationResponse>() {
            @Override
            public void onChanged(SaveGlobalNotificationResponse saveGlobalNotificationResponse) {
                // The dialog is dismissed for every response, including a null one.
                dialog.dismiss();

                if (saveGlobalNotificationResponse != null) {

                    switch (saveGlobalNotificationResponse.getStatusCode()) {

                        // On success both snapshots are cleared to "", so they match and
                        // ContentManager keeps no stale text for a later visit; then the screen is
                        // left.
                        case 200:
                            //Success
                        ContentManager.getInstance().setmApiEnableNotificationDetails("");
                        ContentManager.getInstance().setmChangedEnableNotificationDetails("");
                            getActivity().onBackPressed();


                            break;

                        // Same session handling as the load: clear the login state and restart at
                        // the entry screen.
                        case 401:
                            if (!TextUtils.isEmpty(saveGlobalNotificationResponse.getMessage())) {
                                Utils.showToast(getActivity(), saveGlobalNotificationResponse.getMessage());
                            }
                            SharedPreferenceUtils.setIsLoggedIn(getActivity(), false,"");
                            SharedPreferenceUtils.clearAllPreference(getActivity());
                            Intent intent = new Intent(getActivity(),InitialViewActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            getActivity().finish();

                            break;

                        // On failure the screen and the snapshots are kept, so the save view stays
                        // visible for another try.
                        case 410:
                        default:
                            if (!TextUtils.isEmpty(saveGlobalNotificationResponse.getMessage())) {
                                Utils.showToast(getActivity(), saveGlobalNotificationResponse.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }




    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // ivBack and tvSave are host-activity views whose click listener initViews set to this
        // fragment.
        switch (v.getId()){
            /**
             * This case is to handle the click listener of {@link #ivBack}
             */
            case R.id.ivBack:
                onBackClicked();
                break;

            /**
             * This case is to handle the click listener of {@link #tvSave}
             */
           case R.id.tvSave:
               // Saving only happens when a bridge list was loaded. An empty list is still
               // saved with the global switches.
               if(mBridgeGlobalNotificationList != null){
                callSaveGlobalNotificationApi();

               }
            break;


            default:
                break;
        }

    }
}
