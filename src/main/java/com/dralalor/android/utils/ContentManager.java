package com.dralalor.android.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.dralalor.android.addProduct.products.model.ProductByTypeResponse;
import com.dralalor.android.fcm.DeviceAddFCMResponse;
import com.dralalor.android.fcm.DeviceUnpairResponse;
import com.dralalor.android.fcm.EventFcmResponse;
import com.dralalor.android.fcm.FactoryResetResponse;
import com.dralalor.android.fcm.ManualPairResponse;
import com.dralalor.android.home.model.bridgeList.BridgeList;
import com.dralalor.android.home.model.products.productListResponse.Datum;
import com.dralalor.android.home.model.products.productListResponse.Devices;
import com.dralalor.android.pairbridge.model.AutoDetectBridge;
import com.dralalor.android.scenes.model.Scene;
import com.dralalor.android.scenes.model.Shade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The type Content manager.
 */
/*This class is used to share value od data between classes.*/
public class ContentManager {

    /**
     * Created eagerly when the class loads, so every screen and service in the process shares this
     * one instance. getInstance and getOurInstance both return it. All fields are public, so they
     * can also be read or written directly, bypassing the accessors below. Nothing here is written
     * to storage, so every field returns to the defaults below when the process restarts.
     */
    public static final ContentManager ourInstance = new ContentManager();

    //LiveData to sync data between toolbar and product page
    public MutableLiveData<String> appTitle = new MutableLiveData<>();
    public MutableLiveData<String> appTitleProduct = new MutableLiveData<>();

    /**
     * Observable response for FCM call.
     */
    //live data for FCM response of add device api
    public MutableLiveData<DeviceAddFCMResponse> mDeviceAddFcm = new MutableLiveData<>();

    /**
     * Observable response for FCM call.
     */
    //live data for FCM event response
    public MutableLiveData<EventFcmResponse> mEventFcmResponse = new MutableLiveData<>();

//    live data for activity log
    public MutableLiveData<Boolean> mActivitylogresponse = new MutableLiveData<>();

//    live data for backuplist log
    public MutableLiveData<Boolean> mBackuplist = new MutableLiveData<>();

    //Save button status observable
    public MutableLiveData<Boolean> saveObserve = new MutableLiveData<>();

    //App Save button status sharing between main activity and fragments
    public MutableLiveData<Boolean> hideSaveButton = new MutableLiveData<>();

    //Keep this current category  information, category has sub categories
    public String categoryName = "";
    //keep the current subCategory information
    public String subCategoryName = "";

    public boolean showaddDialoginCasementWindow = false;

    //holds the single bridge details
    public BridgeList bridgeResponse = new BridgeList();

    //is set internally to trigger the refresh of homepage
    public boolean refreshHomepage = false;
    public boolean refreshTokenApi = false;

    //Selected bridge id information from bbreadcrumb
    public String currentBridgeId = "";
    public String restoreBridgeId = "";
    public String deviceCategory = "";
    public String deviceType = "";
    public String mProductId = "";


    //set the status of add device popopup
    public boolean showAddDeviceWindow = false;

    public Devices deviceDetails = new Devices();
    public boolean reloadProductListStatus = false;

    //stors in the ArrayList
    public List<Datum> productList = new ArrayList<>();

    //saves all the bridges details
    public List<BridgeList> bridgeLists = new ArrayList<>();


    //Details of the bridge after API response
    public ProductByTypeResponse productByTypeResponse = new ProductByTypeResponse();


    //Observable response for device delete/unpaired from home screen
    public MutableLiveData<DeviceUnpairResponse> mDeviceUnpairFcmResponse = new MutableLiveData<>();

    //Observable response for device editing from home screen
    public MutableLiveData<ManualPairResponse> mDeviceManualPairFcmResponse = new MutableLiveData<>();

    //Observable response for device signalstrenth from home screen
    public MutableLiveData<Integer> msignalstrenth = new MutableLiveData<>();

    public MutableLiveData<String> mResyncFcmObserver = new MutableLiveData<>();

    public MutableLiveData<String> mRestoreAction = new MutableLiveData<>();
    public MutableLiveData<String[]> mRestoreTargetId = new MutableLiveData<>();

    //To maintain sync betwn multiple activity/framgnet ToolBarTitle
    public MutableLiveData<String> ToolBarTitle = new MutableLiveData<>();

    public MutableLiveData<Boolean> mInternetAvailabilityStatusObserver = new MutableLiveData<Boolean>();
    public MutableLiveData<Boolean> mBridgeOfflineObserver = new MutableLiveData<Boolean>();
    public MutableLiveData<String> mMigrationStatusObserver = new MutableLiveData<>();
    public MutableLiveData<FactoryResetResponse> mFactoryResetStatusObserver = new MutableLiveData<>();
    public MutableLiveData<String> mRefreshTokensObserver = new MutableLiveData<>();

    //Saves the selected device Id
    public String deviceID = "";


    /**
     * Returns "" until setDeviceID is called.
     */
    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    /**
     * Returns "" until setDeviceName is called. The field is declared below these accessors, which
     * Java allows.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    //Saves the selected device name
    public String deviceName = "";

    //Used to track the change information in add/edit bridge screen
    public String mChangedBridgeDetails = "";

    //keep the API details whenever new item is added
    public String mApiBridgeDetails = "";

    //stor the mac id for each bridge temporarly for matching the FCM
    public String mBridgeMacId = "";

    //used to track the product id during editing
    public String mDeviceDetailsProductId = "";
    //used to track the device id during notification addition
    public String mNotificationTriggerDeviceId = "";


    //To track the API calling status
    public boolean mIsAddApiCalled = false;


    //Keep the API response status of notification trigger details
    public String mApiNotificationTriggerDetails = "";

    //Keep the changed notification trigger details
    public String mChangedNotificationTriggerDetails = "";
    //Keep the API response status of scene notification trigger details
    public String mApiSceneNotificationTriggerDetails = "";
    public String mChangedSceneNotificationTriggerDetails = "";

    //Keep the Notification trigger id calues for the API call
    public String mNotificationTriggerId = "";
    public String mNotificationTringgerDeviceName = "";
    public String mNotificationTringgerDeviceType = "";

    //Create new scene information
    public Scene mAddedNewScene = new Scene();
    //Create initial scene information
    public String mInitialSceneDetailsState = "";
    //Update scene information
    public String mEditingSceneName = "";

    //Used to keep the scene list
    public List<Scene> mSceneList = new ArrayList<>();

    // fetch all shade levels
    public List<Shade> initialShadeList = new ArrayList<>();

    //Initial shade select state
    public String mInitialShadeSelectState;

    public String mApiEnableNotificationDetails = "";
    public String mChangedEnableNotificationDetails = "";

    //To load the Add new scene page
    public boolean isRelodSceneListStatus = false;

    //To check for Internet Connection
    public boolean isInternetAvailable = true;

    //To check for Factory reset status
    public boolean isFactoryResetStatusReceived = false;

    //To check for Resync Notification status
    public boolean isResyncNotificationReceived = false;

    //To store the Brige list
    public ArrayList<AutoDetectBridge> autoDetectBridgeList = null;

    //To store the Details of data
    public Map<String, List<Datum>> totalProductListMap = new HashMap<>();

    //To store the Details of Scenes
    public Map<String, List<Scene>> totalSceneListMap = new HashMap<>();

    public String mHomePageHighlightedBridge = "";

    public boolean mIsFcmTokenUpdate = false;

    public int position = 0;


    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static ContentManager getInstance() {
        return ourInstance;
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static ContentManager getOurInstance() {
        return ourInstance;
    }

    /**
     * Gets bridge lists.
     *
     * @return the bridge lists
     */
    public List<BridgeList> getBridgeLists() {
        // The shared list itself; changes made through it are seen by every caller.
        return bridgeLists;
    }

    /**
     * Sets bridge lists.
     *
     * @param bridgeLists the bridge lists
     */
    public void setBridgeLists(List<BridgeList> bridgeLists) {
        // Stores the reference as given. null is kept and later returned as null.
        this.bridgeLists = bridgeLists;
    }



    /**
     * Returns the bridge details
     *
     * @return the bridge det
     */
    public BridgeList getBridgeResponse() {
        return bridgeResponse;
    }

    /**
     * Sets bridge details.
     *
     * @param bridgeResponse the bridge response
     */
    public void setBridgeDetails(BridgeList bridgeResponse) {
        // Writes the field that getBridgeResponse returns. Passing null makes getBridgeResponse
        // return null.
        this.bridgeResponse = bridgeResponse;
    }

    /**
     * Returns the refresh home Page status. If home page needs to be refreshed returns true.
     *
     * @return the refresh home page status
     */
    public boolean getRefreshHomePageStatus() {
        // Reading does not clear the flag, so every reader sees true until refreshHomePage(false)
        // is called.
        return refreshHomepage;
    }

    /**
     * Internally called to refresh the home page.
     *
     * @param value the value
     */
    public void refreshHomePage(boolean value) {
        // Only stores the flag; nothing is refreshed here. The flag stays true until a caller
        // passes false.
        refreshHomepage = value;
    }


    /**
     * Gets brigeid.
     *
     * @return the brigeid
     */
    public String getCurrentBridgeId() {
        return currentBridgeId;
    }

    /**
     * Sets bridge id.
     *
     * @param id the id
     */
    public void setBridgeId(String id) {
        // The value read back by both getCurrentBridgeId and getBrigeid.
        currentBridgeId = id;
    }

    /**
     * Returns the bridge Mac Id
     * @return
     */
    public String getBridgeMacid(String bridgemacid) {
        return mBridgeMacId;
    }

    public void setBridgeMacid() {
        this.mBridgeMacId = mBridgeMacId;
    }


    /**
     * Gets brigeid.
     *
     * @return the brigeid
     */
    public String getBrigeid() {
        // Reads the same field as getCurrentBridgeId. Only setBridgeId and direct field writes
        // change it.
        return currentBridgeId;
    }

    public boolean isRefreshTokenApi(){
        return refreshTokenApi;
    }
    /**
     * Sets the refresh token api status
     *
     * @param reloadProductList the refresh token api status
     */
    public void setRefreshTokenApi(boolean reloadProductList) {
        this.refreshTokenApi = reloadProductList;
    }

    /**
     * Reloadproductlist status is used to reffresh the produt list if any change happened
     *
     * @param reloadProductList the reloadproductlist
     */
    public void setReloadProductListStatus(boolean reloadProductList) {
        this.reloadProductListStatus = reloadProductList;
    }

    /**
     * Reloadproductlist status information. This status is used to triger the api call to fetch the device list
     *
     * @return the reload product list
     */
    public boolean reloadProductList() {
        // A getter despite its name. It does not clear the status;
        // setReloadProductListStatus(false) does.
        return this.reloadProductListStatus;
    }

    /**
     * Gets appTitle.
     *
     * @return the appTitle
     */
    public LiveData<String> getAppTitle() {
        // If appTitle has been set to null, a new LiveData is returned but not stored. Its
        // observers never receive a title, and setAppTitle(String) would throw
        // NullPointerException.
        if (appTitle == null)
            return new MutableLiveData<>();
        return appTitle;
    }

    /**
     * Sets appTitle live data.
     *
     * @param appTitle the appTitle live data
     */
    public void setAppTitle(MutableLiveData<String> appTitle) {
        // Replaces the LiveData object itself. Observers already attached to the previous object
        // stay on it and miss every title set after this call. Passing null makes
        // setAppTitle(String) throw NullPointerException.
        this.appTitle = appTitle;
    }

    /**
     * Sets appTitle.
     *
     * @param appTitle the appTitle
     */
    public void setAppTitle(String appTitle) {
        this.appTitle.setValue(appTitle);
    }

    /**
     * Sets first level drop down menu text.
     *
     * @param category the category
     */
    public void setCategory(String category) {
        /*This method takes varried input as "First floor","Second floor"ete */
        this.categoryName = category;

    }

    /**
     * Gets the first levle drop down item.
     *
     * @return the category
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * Sets the second level drop down text.
     *
     * @param subCategory the sub category
     */
    public void setSubCategory(String subCategory) {

        /*This method takes varied input as "Shades"*/
        this.subCategoryName = subCategory;

    }

    /**
     * Gets the second level drop down menu text.
     *
     * @return the sub category
     */
    public String getSubCategoryName() {
        return subCategoryName;
    }

    /**
     * Gets help app title.
     *
     * @return the help app title
     */
    public LiveData<String> getHelpAppTitle() {
        // Help and product titles share appTitleProduct. A value set through either setter reaches
        // observers obtained from either getter.
        if (appTitleProduct == null)
            return new MutableLiveData<>();
        return appTitleProduct;
    }

    /**
     * Sets help def appTitle.
     *
     * @param appTitle the app title
     */
    public void setHelpAppTitle(String appTitle) {

        // Writes the same LiveData as setProductAppTitle.
        this.appTitleProduct.setValue(appTitle);
    }

    /**
     * Gets product app title.
     *
     * @return the product app title
     */
    public LiveData<String> getProductAppTitle() {
        // Same object as getHelpAppTitle. If the field is null, a detached instance is returned
        // and not stored.
        if (appTitleProduct == null)
            return new MutableLiveData<>();
        return appTitleProduct;
    }

    /**
     * Sets product app title.
     *
     * @param appTitle the app title
     */
    public void setProductAppTitle(String appTitle) {

        this.appTitleProduct.setValue(appTitle);
    }

    /**
     * Returns the add dialog in casement window status
     *
     * @return
     */
    public boolean getAddDialogInCasementWindowStatus() {
        return showaddDialoginCasementWindow;
    }

    /**
     * Sets add dialog in casement window.
     *
     * @param value the value
     */
    public void showAddDialogInCasementWindow(boolean value) {
        showaddDialoginCasementWindow = value;

    }


    /**
     * Returns the Device Type
     */

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Save devicetype device type.
     *
     * @param devicetype the devicetype
     */
    public void setDeviceType(String devicetype) {

        this.deviceType = devicetype;
    }


    /**
     * Returns the Device category
     */

    public String getDeviceCategory() {
        return deviceCategory;
    }

    /**
     * Save device category.
     *
     * @param devicetype the device category
     */
    public void setDeviceCategory(String devicetype) {

        this.deviceCategory = devicetype;
    }

    public void targetMacId(String targetid) {
    }

    /**
     * Publishes the restore target ids.
     *
     * @return always null
     */
    public String targetMacId(String[] targetid) {
        // Observers receive this same array object, so later changes the caller makes to its
        // elements are visible to them. Returns null on every call.
        mRestoreTargetId.setValue(targetid);
        return null;
    }

    /**
     * Stores the product Id for editing purpose
     *
     * @param productID the product id
     */
    public void setProductID(String productID) {
        this.mProductId = productID;
    }

    /**
     * Gets product id.
     *
     * @return the product id
     */
    public String getmProductId() {
        // Returns only the id stored by setProductID. mDeviceDetailsProductId is a separate field
        // and is not affected.
        return mProductId;
    }

    /**
     * Show add devicename pop up boolean.
     *
     * @return the boolean
     */
//Auto add dialog window popup setting
    public boolean showAddDeviceNamePopUp() {
        return showAddDeviceWindow;
    }

    /**
     * Gets device details.
     *
     * @return the device details
     */
    public Devices getDeviceDetails() {
        return deviceDetails;
    }

    /**
     * Sets device details.
     *
     * @param devicedetails the devicedetails
     */
    public void setDeviceDetails(Devices devicedetails) {
        // Passing null makes getDeviceDetails return null instead of the initial empty Devices.
        this.deviceDetails = devicedetails;
    }

    /**
     * Gets product list.
     *
     * @return the product list
     */
    public List<Datum> getProductList() {
        // Returns the stored list itself, not a copy. Adding or removing items through it changes
        // what every other caller sees.
        return productList;
    }

    /**
     * Save product list.
     *
     * @param productList the product list
     */
    public void saveProductList(List<Datum> productList) {
        // Keeps the caller's list reference, so later changes the caller makes to that list show
        // up here. Passing null makes getProductList return null.
        this.productList = productList;
    }

    public boolean isInternetAvailable() {
        return isInternetAvailable;
    }

    /**
     * Updates only the plain flag. Observers of mInternetAvailabilityStatusObserver are not
     * notified, so callers keep the flag and the LiveData in step themselves.
     */
    public void setInternetAvailable(boolean internetAvailable) {
        isInternetAvailable = internetAvailable;
    }
    public LiveData<Boolean> internetAvailabilityStatusObserver() {
        // Stored when created, so setmInternetAvailabilityStatusObserver reaches observers of the
        // returned object.
        if(mInternetAvailabilityStatusObserver == null)
        {
            mInternetAvailabilityStatusObserver = new MutableLiveData<Boolean>();
        }
        return mInternetAvailabilityStatusObserver;
    }

    public LiveData<Boolean> bridgeOfflineObserver() {
        if(mBridgeOfflineObserver == null)
        {
            mBridgeOfflineObserver = new MutableLiveData<Boolean>();
        }
        return mBridgeOfflineObserver;
    }

    /**
     * Publishes to observers only. isInternetAvailable() keeps returning the plain flag, which
     * this call does not change.
     */
    public void setmInternetAvailabilityStatusObserver(boolean isInternetAvailable) {
        this.mInternetAvailabilityStatusObserver.postValue(isInternetAvailable);
    }

    /**
     * Sets the add device name pop up status.
     *
     * @param showaddDeviceWindow the status
     */
//Auto add dialog window popup setting
    public void setShowaddDeviceWindow(boolean showaddDeviceWindow) {
        showAddDeviceWindow = showaddDeviceWindow;
    }

    /**
     * Save add device details.
     *
     * @param value the value
     */
    public void saveAddDeviceFcmResponse(DeviceAddFCMResponse value) {
        // Like every setValue call in this class, this must run on the main thread, or LiveData
        // throws IllegalStateException. LiveData keeps the last response and delivers it to any
        // observer that starts observing later, so a screen opened after the message arrived still
        // receives it.
        mDeviceAddFcm.setValue(value);
    }

    /**
     * Gets device add fcm.
     *
     * @return the device add fcm
     */
    public MutableLiveData<DeviceAddFCMResponse> getmDeviceAddFcm() {
        // A new instance is made and stored only if the field was set to null. Later
        // saveAddDeviceFcmResponse calls and later observers then share that same object.
        // Observers of the discarded instance hear nothing more.
        if (mDeviceAddFcm == null) {
            mDeviceAddFcm = new MutableLiveData<>();
        }
        return mDeviceAddFcm;
    }

    /**
     * Save event fcm response.
     *
     * @param tempResp the temp resp
     */
    public void saveEventFcmResponse(EventFcmResponse tempResp) {
        // Must run on the main thread. The last event is redelivered to observers that attach
        // later.
        mEventFcmResponse.setValue(tempResp);
    }

    /**
     * Gets event fcm response.
     *
     * @return the event fcm response
     */
    public MutableLiveData<EventFcmResponse> getEventFcmResponse() {
        if (mEventFcmResponse == null) {
            mEventFcmResponse = new MutableLiveData<>();
        }
        return mEventFcmResponse;
    }

    /**
     * Sets activity log status.
     *
     * @param value the value
     */
    public void setActivitylog(boolean value) {

        // LiveData notifies observers on every setValue, even when the new Boolean equals the
        // current one, so repeated calls trigger repeated reactions.
        mActivitylogresponse.setValue (value);

    }

    /**
     * Gets activity log status.
     *
     * @return the activity log
     */
    public LiveData<Boolean> getActivityLog() {

        return mActivitylogresponse;
    }

    /**
     * Sets backup list status.
     *
     * @param value the value
     */
    public void setbackuplist(boolean value) {

        // Each call notifies observers, even when the value is unchanged.
        mBackuplist.setValue (value);

    }

    /**
     * Gets backuplis.
     *
     * @return the backuplis
     */
    public LiveData<Boolean> getbackuplist() {

        return mBackuplist;
    }

    /**
     * Signal strenth.
     *
     * @param signalstrenth the signalstrenth
     */
    public void signalStrenth(Integer signalstrenth) {

        // A null argument is published as null, so an observer that unboxes the Integer would
        // throw NullPointerException.
        msignalstrenth.setValue(signalstrenth);
    }

    public LiveData<Integer> getsignalstrenth() {

        return msignalstrenth;
    }


    /**
     * Gets moddatum list. Product list of a particular bridge
     *
     * @return the moddatum list
     */
    public ProductByTypeResponse getProductByTypeResponse() {
        return productByTypeResponse;
    }

    /**
     * Sets productlits to display which is response by API call.
     *
     * @param productByTypeResponse the product by type response
     */
    public void setProductByTypeResponse(ProductByTypeResponse productByTypeResponse) {
        // Passing null makes getProductByTypeResponse return null instead of the initial empty
        // response.
        this.productByTypeResponse = productByTypeResponse;
    }

    /**
     * Savemanual pair fcm response.
     *
     * @param tempResp the temp resp
     */
//Uses the Live data to communicate between activity and fragment
    public void saveManualPairFcmResponse(ManualPairResponse tempResp) {
        // Must run on the main thread. The last response is redelivered to observers that attach
        // later.
        mDeviceManualPairFcmResponse.setValue(tempResp);
    }

    /**
     * Gets device manual pair fcm response.
     *
     * @return the device manual pair fcm response
     */
//To store the fcm response of manual edit
    public LiveData<ManualPairResponse> getDeviceManualPairFcmResponse() {
        if (mDeviceManualPairFcmResponse == null)
            return new MutableLiveData<>();
        return mDeviceManualPairFcmResponse;
    }

    /**
     * Observe bridge offline.
     *
     * @return the live data
     */
    public LiveData<Boolean> getBridgeOfflineObserver() {
        // Creates and stores the instance on first use after a null, so BridgeOfflineObserver
        // publishes to the object returned here.
        if (mBridgeOfflineObserver == null)
            mBridgeOfflineObserver = new MutableLiveData<>();
        return mBridgeOfflineObserver;
    }

    /**
     * Observe bridge offline.
     *
     * @param value the value
     */
    public void BridgeOfflineObserver(boolean value) {
        // Must run on the main thread. Observers are notified even when the value is unchanged.
        mBridgeOfflineObserver.setValue(value);
    }

    /**
     * Observe migration status.
     *
     * @return the live data
     */
    public LiveData<String> getMigrationStatusObserver() {
        // Stored when created, so setMigrationStatusObserver and its observers use the same
        // object.
        if (mMigrationStatusObserver == null)
            mMigrationStatusObserver = new MutableLiveData<>();
        return mMigrationStatusObserver;
    }

    /**
     * Observe migration status.
     *
     * @param data the data
     */
    public void setMigrationStatusObserver(String data) {
        mMigrationStatusObserver.setValue(data);
    }

    /**
     * Factory reset status observer.
     *
     * @return the live data
     */
    public LiveData<FactoryResetResponse> getFactoryResetStatusObsrver() {
        // Stored when created, so setFactoryResetStatusObserver reaches the observers of the
        // returned object.
        if (mFactoryResetStatusObserver == null)
            mFactoryResetStatusObserver = new MutableLiveData<>();
        return mFactoryResetStatusObserver;
    }

    /**
     * Set factory reset status observer.
     *
     * @param data the data
     */
    public void setFactoryResetStatusObserver(FactoryResetResponse data) {
        // Must run on the main thread. A null response is published to observers as null.
        mFactoryResetStatusObserver.setValue(data);
    }

    /**
     * Returns the factory reset status received flag.
     *
     * @return the boolean
     */

    public boolean isFactoryResetStatusReceived() {
        return isFactoryResetStatusReceived;
    }

    /**
     * Sets factory reset status received.
     *
     * @param factoryResetStatus
     */
    public void setFactoryResetStatusReceived(boolean factoryResetStatus) {
        // Stays set until a caller passes false.
        isFactoryResetStatusReceived = factoryResetStatus;
    }

    /**
     * Notify the corresponding page regarding the device unpaired , triggered from FCMService
     *
     * @return the device unpair fcm response
     */
    public LiveData<DeviceUnpairResponse> getDeviceUnpairFcmResponse() {

        // When the field is null, the returned instance is not kept, so saveUnPairFcmResponse
        // never reaches its observers.
        return (mDeviceUnpairFcmResponse == null) ? new MutableLiveData<>() : mDeviceUnpairFcmResponse;
    }

    /**
     * Save unpaired fcm response.
     *
     * @param tempResp the temp resp
     */
    public void saveUnPairFcmResponse(DeviceUnpairResponse tempResp) {
        // Must run on the main thread. The last response is redelivered to observers that attach
        // later.
        mDeviceUnpairFcmResponse.setValue(tempResp);
    }

    /**
     * Save button observer.
     *
     * @param value the value
     */
//Sets the status to communicate between activity and fragment
    public void saveButtonObserver(boolean value) {
        // Each call notifies observers, even when the value is unchanged.
        saveObserve.setValue(value);
    }

    /**
     * Returns live data observatory.This needs to update the status of Save button in app
     *
     * @return the savebutton observer
     */
//Gets the updated save status
    public LiveData<Boolean> getSavebuttonObserver() {
        // Stored when created, so saveButtonObserver publishes to the object observers hold.
        if (saveObserve == null)
            saveObserve = new MutableLiveData<>();
        return saveObserve;
    }

    /**
     * Hide save button.
     *
     * @param value the value
     */
//hide the save button during specific time to avoid confusion
    public void hideSaveButton(boolean value) {
        hideSaveButton.setValue(value);
    }

    /**
     * Hide save button
     *
     * @return the livedataobservatory
     */
//status of hide save button
    public LiveData<Boolean> hidesaveButtonObserver() {
        // Stored when created, so hideSaveButton(boolean) reaches its observers.
        if (hideSaveButton == null)
            hideSaveButton = new MutableLiveData<>();
        return hideSaveButton;
    }

    /**
     * Notify the change in the add / remove of bridge information
     *
     * @param value the value
     */
//flag to notify the change in add / edit bridge
    public void setChangedBridgeDetails(String value) {
        // Holds the edited bridge details as a string. getUpdatedBridgeDetails returns this same
        // field.
        mChangedBridgeDetails = value;
    }

    /**
     * Fetch the updated add / edit/ bridge information
     *
     * @return the updated bridge details
     */
//return the flag to indicate the change in add/remove bridge
    public String getUpdatedBridgeDetails() {
        // Returns "" until setChangedBridgeDetails is called.
        return mChangedBridgeDetails;
    }

    /**
     * Ftech the API information of the bridge details
     *
     * @return the api bridge detaails
     */
//To track the API bridge not added or added information
    public String getApiBridgeDetaails() {
        return mApiBridgeDetails;
    }

    /**
     * Sets api bridge details. Keep the API response of the bridge details
     *
     * @param value the value
     */
    public void setApiBridgeDetails(String value) {
        mApiBridgeDetails = value;
    }

    /**
     * Observe resync fcm.
     *
     * @return the live data
     */
//Observes the status of the resync FCM
    public LiveData<String> resyncFcmObserver() {
        // Stored when created, so setResyncFcmObserver publishes to the returned object.
        if (mResyncFcmObserver == null)
            mResyncFcmObserver = new MutableLiveData<>();
        return mResyncFcmObserver;
    }

    public MutableLiveData<String> getmRefreshTokensObserver() {
        // Returned as MutableLiveData, so callers can also publish values directly, not only
        // through setmRefreshTokensObserver.
        if (mRefreshTokensObserver == null)
            mRefreshTokensObserver = new MutableLiveData<>();
        return mRefreshTokensObserver;
    }
    /**
     * **Save resync FCM*
     *
     * @param data the data
     */
    public void setResyncFcmObserver(String data) {
        // Must run on the main thread. The last value is redelivered to observers that attach
        // later.
        mResyncFcmObserver.setValue(data);
    }
    public void setmRefreshTokensObserver(String data) {
        mRefreshTokensObserver.setValue(data);
    }

    /**
     * Updates the restore status
     *
     * @param data the data
     */
//Save restore status in success cases
    public void restoreaction(String data) {
        // Must run on the main thread. The last action is redelivered to observers that attach
        // later.
        mRestoreAction.setValue(data);
    }

    /**
     * Return the bridge id whose restoration to happen
     *
     * @return the restore bridge id
     */
//To get the Bridge Id for restore
    public String getRestoreBridgeId() {
        return restoreBridgeId;
    }

    /**
     * Updates the bridge id wheer restoration happened
     *
     * @param id the id
     */
//Save Bridge id
    public void setRestoreBridgeId(String id) {
        restoreBridgeId = id;
    }

    /**
     * Used to make call to site common toolbar update
     *
     * @param data the data
     */
    //To maintain sync betwn multiple activity/framgnet ToolBarTitle
    public void setToolBarTitle(String data) {
        // Must run on the main thread. Every call notifies observers, even when the title is
        // unchanged.
        ToolBarTitle.setValue(data);
    }

    /**
     * Gets tool bar title. Used to return the Site common tool bar related information and track the changes
     *
     * @return the tool bar title
     */
    //To maintain sync betwn multiple activity/framgnet ToolBarTitle
    public LiveData<String> getToolBarTitle() {

        // Exposed as read-only LiveData. Only setToolBarTitle, or a direct write to the public
        // field, publishes new titles.
        return ToolBarTitle;
    }

    /**
     * Gets device details product id.
     *
     * @return the device details product id
     */
    public String getmDeviceDetailsProductId() {
        return mDeviceDetailsProductId;
    }

    /**
     * Sets device details product id.
     *
     * @param data the data
     */
// Stores product id information for internal  usage
    public void setmDeviceDetailsProductId(String data) {
        // Separate from mProductId; setProductID does not change this value.
        mDeviceDetailsProductId = data;
    }

    /**
     * Returns the notification trigger device Id
     *
     * @return the notification trigger device Id
     */
    public String getmNotificationTriggerDeviceId() {
        return mNotificationTriggerDeviceId;
    }

    /**
     * Set the notification trigger Device Id
     *
     * @param deviceID the device iD
     */
    public void setmNotificationTriggerDeviceId(String deviceID) {
        this.mNotificationTriggerDeviceId = deviceID;
    }

    /**
     * Returns the ADD API calling status
     *
     * @return the m is add api called
     */
    public boolean ismIsAddApiCalled() {
        return mIsAddApiCalled;
    }

    /**
     * Sets ad api called status
     *
     * @param addApiCalledStatus the add api called status
     */
    public void setmIsAddApiCalled(boolean addApiCalledStatus) {
        // Stays set until a caller passes false; nothing here resets it.
        this.mIsAddApiCalled = addApiCalledStatus;
    }

    /**
     * Gets api notification trigger details.
     *
     * @return the api notification trigger details
     */
//Returns API response of the Notification trigger details
    public String getmApiNotificationTriggerDetails() {
        return mApiNotificationTriggerDetails;
    }

    /**
     * Sets api notification trigger details.
     *
     * @param apiNotificationTriggerDetails the api notification trigger details
     */
//Updates the API response so that changes can  be notifeied in App
    public void setmApiNotificationTriggerDetails(String apiNotificationTriggerDetails) {
        // Kept separately from the changed-details field, so callers can compare the API response
        // with the user's edits.
        this.mApiNotificationTriggerDetails = apiNotificationTriggerDetails;
    }

    /**
     * Gets changed notification trigger details.
     *
     * @return the changed notification trigger details
     */
    /*Gets the updated details of Notification trigger details */
    public String getmChangedNotificationTriggerDetails() {
        return mChangedNotificationTriggerDetails;
    }

    /**
     * Sets changed notification trigger details.
     *
     * @param changedNotificationTriggerDetails the changed notification trigger details
     */
// Updates the Notification Trigger details
    public void setmChangedNotificationTriggerDetails(String changedNotificationTriggerDetails) {
        // Paired with mApiNotificationTriggerDetails; neither setter touches the other field.
        this.mChangedNotificationTriggerDetails = changedNotificationTriggerDetails;
    }

    /**
     * The scene notification trigger section
     *
     * @return the scene notification trigger details
     */
    public String getmApiSceneNotificationTriggerDetails() {
        return mApiSceneNotificationTriggerDetails;
    }

    /**
     * Sets api scene notification trigger details.
     *
     * @param apiSceneNotificationTriggerDetails the api scene notification trigger details
     */
//Updates the API response so that changes can  be notificed in App
    public void setmApiSceneNotificationTriggerDetails(String apiSceneNotificationTriggerDetails) {
        // Paired with mChangedSceneNotificationTriggerDetails; neither setter touches the other
        // field.
        this.mApiSceneNotificationTriggerDetails = apiSceneNotificationTriggerDetails;
    }

    /**
     * Gets changed scene notification trigger details.
     *
     * @return the changed scene notification trigger details
     */
    /*Gets the updated details of Scene Notification trigger details */
    public String getmChangedSceneNotificationTriggerDetails() {
        return mChangedSceneNotificationTriggerDetails;
    }

    /**
     * Sets changed scene notification trigger details.
     *
     * @param changedNotificationTriggerDetails the changed notification trigger details
     */
// Updates the Scene Notification Trigger details
    public void setmChangedSceneNotificationTriggerDetails(String changedNotificationTriggerDetails) {
        this.mChangedSceneNotificationTriggerDetails = changedNotificationTriggerDetails;
    }

    /**
     * Gets notification trigger id.
     *
     * @return the notification trigger id
     */
    public String getmNotificationTriggerId() {
        return mNotificationTriggerId;
    }

    /**
     * Sets notification trigger id.
     *
     * @param notificationTriggerId the notification trigger id
     */
    public void setmNotificationTriggerId(String notificationTriggerId) {
        this.mNotificationTriggerId = notificationTriggerId;
    }

    /**
     * Gets notification tringgerDevice name.
     *
     * @return the notification tringger name
     */
    public String getmNotificationTringgerDeviceName() {
        return mNotificationTringgerDeviceName;
    }

    /**
     * Sets notification trigger device name.
     *
     * @param mNotificationTringgerDeviceName the notification trigger device name
     */
    public void setmNotificationTringgerDeviceName(String mNotificationTringgerDeviceName) {
        this.mNotificationTringgerDeviceName = mNotificationTringgerDeviceName;
    }

    /**
     * Gets notification tringgerDevice type.
     *
     * @return the notification tringger type
     */
    public String getmNotificationTringgerDeviceType() {
        return mNotificationTringgerDeviceType;
    }

    /**
     * Sets notification tringgerDevice type.
     *
     * @param mNotificationTringgerDeviceType the notification tringger type
     */
    public void setmNotificationTringgerDeviceType(String mNotificationTringgerDeviceType) {
        this.mNotificationTringgerDeviceType = mNotificationTringgerDeviceType;
    }

    /**
     * Returns the newly added scene
     *
     * @return the add new scene
     */
    //Return the newly added scene
    public Scene getmAddedNewScene() {
        return mAddedNewScene;
    }

    /**
     * Added new scene
     *
     * @param addedNewScene the added new scene
     */
    /*Update the new scene added by the user */
    public void setmAddedNewScene(Scene addedNewScene) {
        // Passing null makes getmAddedNewScene return null instead of the initial empty Scene.
        this.mAddedNewScene = addedNewScene;
    }

    /**
     * Gets initial scene details state.
     *
     * @return the initial scene details state
     */
//stors the scene details
    public String getmInitialSceneDetailsState() {
        return mInitialSceneDetailsState;
    }

    /**
     * Sets initial scene details state.
     *
     * @param mInitialSceneDetailsState the m initial scene details state
     */
    public void setmInitialSceneDetailsState(String mInitialSceneDetailsState) {
        this.mInitialSceneDetailsState = mInitialSceneDetailsState;
    }

    /**
     * Gete the editing scen names
     *
     * @return the editing scene name
     */
    public String getmEditingSceneName() {
        return mEditingSceneName;
    }

    /**
     * Sets editing scene name.
     *
     * @param mEditingSceneName the m editing scene name
     */
    public void setmEditingSceneName(String mEditingSceneName) {
        this.mEditingSceneName = mEditingSceneName;
    }

    /**
     * Returns the Scene list
     *
     * @return the scene list
     */
    public List<Scene> getmSceneList() {
        // The shared list itself, not a copy.
        return mSceneList;
    }

    /**
     * Sets scene list.
     *
     * @param mSceneList the m scene list
     */
//Update the scene list
    public void setmSceneList(List<Scene> mSceneList) {
        // Stores the reference as given; null is kept.
        this.mSceneList = mSceneList;
    }

    /**
     * Returns fetched list of all shade levels
     *
     * @return the initial shade list
     */
    public List<Shade> getInitialShadeList() {
        // The shared list itself, not a copy.
        return initialShadeList;
    }

    /**
     * sets initial shade list.
     *
     * @param initialShadeList the initial shade list
     */
//set  all shade levels
    public void setInitialShadeList(List<Shade> initialShadeList) {
        // Stores the reference as given; null is kept.
        this.initialShadeList = initialShadeList;
    }

    /*Saves the initial shade select state of the device in the scene*/

    /**
     * Gets initial shade select state.
     *
     * @return the initial shade select state
     */
    public String getmInitialShadeSelectState() {
        // Starts as null rather than "" like most strings here, so callers must handle null until
        // the setter runs.
        return mInitialShadeSelectState;
    }

    /**
     * Sets initial shade select state.
     *
     * @param mInitialShadeSelectState the m initial shade select state
     */
    public void setmInitialShadeSelectState(String mInitialShadeSelectState) {
        this.mInitialShadeSelectState = mInitialShadeSelectState;
    }


//API call status of api  notification
    /**
     * Gets api enable notification details.
     *
     * @return the api enable notification details
     */

    public String getmApiEnableNotificationDetails() {
        return mApiEnableNotificationDetails;
    }

    /**
     * Sets api enable notification details.
     *
     * @param mApiEnableNotificationDetails the m api enable notification details
     */
    public void setmApiEnableNotificationDetails(String mApiEnableNotificationDetails) {
        // Paired with mChangedEnableNotificationDetails; neither setter touches the other field.
        this.mApiEnableNotificationDetails = mApiEnableNotificationDetails;
    }

    /**
     * Gets changed enable notification details.
     *
     * @return the changed enable notification details
     */
    public String getmChangedEnableNotificationDetails() {
        return mChangedEnableNotificationDetails;
    }

    /**
     * Sets changed enable notification details.
     *
     * @param mChangedEnableNotificationDetails the m changed enable notification details
     */
    public void setmChangedEnableNotificationDetails(String mChangedEnableNotificationDetails) {
        this.mChangedEnableNotificationDetails = mChangedEnableNotificationDetails;
    }

    /**
     * IS the scene reload status
     *
     * @return the boolean
     */
    public boolean isRelodSceneListStatus() {
        return isRelodSceneListStatus;
    }

    /**
     * Sets relod scene list status.
     *
     * @param relodSceneListStatus the relod scene list status
     */
    public void setRelodSceneListStatus(boolean relodSceneListStatus) {
        isRelodSceneListStatus = relodSceneListStatus;
    }



    public boolean isResyncNotificationReceived() {
        return isResyncNotificationReceived;
    }

    /**
     * Set resync notification received.
     *
     * @param isFactoryResetStatusReceived the resync notification received status
     */
    public void setResyncNotificationReceived(boolean isFactoryResetStatusReceived) {
        // Stays set until a caller passes false.
        isResyncNotificationReceived = isFactoryResetStatusReceived;
    }

    /**
     * Returns the list of refreshed bridge list
     *
     * @return
     */
    public ArrayList<AutoDetectBridge> getAutoDetectBridgeList() {
        // Returns null until setAutoDetectBridgeList is called, unlike the other lists here, which
        // start empty.
        return autoDetectBridgeList;
    }

    /**
     * Sets auto detect bridge list.
     *
     * @param auotoDetectBridgeList the auoto detect bridge list
     */
    public void setAutoDetectBridgeList(ArrayList<AutoDetectBridge> auotoDetectBridgeList) {
        // Stores the reference as given; null puts the field back in its initial state.
        this.autoDetectBridgeList = auotoDetectBridgeList;
    }

    /**
     * Gets total product list map.
     *
     * @return the total product list map
     */
/*This is used for storing produt list*/
    public Map<String, List<Datum>> getTotalProductListMap() {
        // The shared HashMap itself. Entries put through it are visible to all callers, and a
        // missing key yields null from get.
        return totalProductListMap;
    }

    /**
     * Sets total product list map.
     *
     * @param totalProductListMap the total product list map
     */
    public void setTotalProductListMap(Map<String, List<Datum>> totalProductListMap) {
        // Replaces the whole map with the caller's reference; null is kept.
        this.totalProductListMap = totalProductListMap;
    }

    /**
     * Gets total scene list map.
     *
     * @return the total scene list map
     */
    public Map<String, List<Scene>> getTotalSceneListMap() {
        // The shared HashMap itself, not a copy.
        return totalSceneListMap;
    }

    /**
     * Sets total scene list map.
     *
     * @param totalSceneListMap the total scene list map
     */
    public void setTotalSceneListMap(Map<String, List<Scene>> totalSceneListMap) {
        // Replaces the whole map with the caller's reference; null is kept.
        this.totalSceneListMap = totalSceneListMap;
    }

    /**
     * Gets m home page highlighted bridge.
     *
     * @return the m home page highlighted bridge
     */
    public String getmHomePageHighlightedBridge() {
        return mHomePageHighlightedBridge;
    }

    /**
     * Sets m home page highlighted bridge.
     *
     * @param mHomePageHighlightedBridge the m home page highlighted bridge
     */
    public void setmHomePageHighlightedBridge(String mHomePageHighlightedBridge) {
        this.mHomePageHighlightedBridge = mHomePageHighlightedBridge;
    }

    /**
     * Ismis fcm token update boolean.
     *
     * @return the boolean
     */
    public boolean ismIsFcmTokenUpdate() {
        return mIsFcmTokenUpdate;
    }

    /**
     * Sets mis fcm token update.
     *
     * @param mIsFcmTokenUpdate the m is fcm token update
     */
    public void setmIsFcmTokenUpdate(boolean mIsFcmTokenUpdate) {
        // Stays set until a caller passes false.
        this.mIsFcmTokenUpdate = mIsFcmTokenUpdate;
    }

    public void selectedPosition(int pos) {
        // Stores the value returned by getPosition. It starts at 0 and is not range-checked.
        position= pos;
    }
    public int getPosition() {
        return position;
    }

}
