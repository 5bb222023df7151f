/*
 * Wraps each backend call in a static method that builds a repository from isEnvTest and, for most
 * calls, a token, starts the request, and turns the Retrofit result into one call on an
 * ApiCallBack. Most methods read a 200 body as text and parse it with Gson, and some first wrap a
 * bare array under a key. A listed set of error codes has its JSON error body searched for
 * "message", which goes with the HTTP code into a new response object delivered through
 * onResponse. Network failures and most unlisted codes end in onFailure(), so callers read
 * statusCode to tell success from a reported error.
 */
package com.dralalor.android.api;

import android.util.Log;

import com.google.gson.Gson;
import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailPasswordRepository;
import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailRequest;
import com.dralalor.android.account.changeemailandpassword.model.ChangeEmailResponse;
import com.dralalor.android.account.changeemailandpassword.model.ChangePasswordRequest;
import com.dralalor.android.account.changeemailandpassword.model.ChangePasswordResponse;
import com.dralalor.android.account.deletion.DeleteAccountResponse;
import com.dralalor.android.account.deletion.DeleteAccountRespository;
import com.dralalor.android.account.globalnotification.model.GlobalNotificationRepository;
import com.dralalor.android.account.globalnotification.model.GlobalNotificationResponse;
import com.dralalor.android.account.globalnotification.model.SaveGlobalNotificationRequest;
import com.dralalor.android.account.globalnotification.model.SaveGlobalNotificationResponse;
import com.dralalor.android.activitylog.model.ActivityLogRepository;
import com.dralalor.android.activitylog.model.ActivityLogRequest;
import com.dralalor.android.activitylog.model.ActivityLogResponse;
import com.dralalor.android.addProduct.DeviceDetails.deviceDetails.DeviceDetailsRepository;
import com.dralalor.android.addProduct.DeviceDetails.deviceDetails.DeviceDetailsResponse;
import com.dralalor.android.addProduct.DeviceDetails.edit.EditDeviceRepository;
import com.dralalor.android.addProduct.DeviceDetails.edit.EditDeviceRequest;
import com.dralalor.android.addProduct.DeviceDetails.edit.EditDeviceResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add.NotificationTriggerAddRepository;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add.NotificationTriggerAddRequest;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.add.NotificationTriggerAddResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete.NotificationTriggerDeleteRepository;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete.NotificationTriggerDeleteRequest;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.delete.NotificationTriggerDeleteResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit.NotificationTriggerEditRepository;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit.NotificationTriggerEditRequest;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.edit.NotificationTriggerEditResponse;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.get.NotificationTriggerGetDetailsRepository;
import com.dralalor.android.addProduct.DeviceDetails.notificationtrigger.model.get.NotificationTriggerGetDetailsResponse;
import com.dralalor.android.addProduct.DeviceDetails.remove.RemoveDeviceRepository;
import com.dralalor.android.addProduct.DeviceDetails.remove.RemoveDeviceRequest;
import com.dralalor.android.addProduct.DeviceDetails.remove.RemoveDeviceResponse;
import com.dralalor.android.addProduct.DeviceDetails.unPair.UnPairDeviceRequest;
import com.dralalor.android.addProduct.DeviceDetails.unPair.UnpairDeviceRepository;
import com.dralalor.android.addProduct.DeviceDetails.unPair.UnpairDeviceResponse;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate.UpdateBridgeRepository;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate.UpdateBridgeRequest;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.bridgeUpdate.UpdateBridgeResponse;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.getDetails.BridgeDetailsRepository;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.getDetails.BridgeDetailsResponse;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge.RemoveBridgeRepository;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge.RemoveBridgeRequest;
import com.dralalor.android.addProduct.bridgeDetailsFragment.model.removeBridge.RemoveBridgeResponse;
import com.dralalor.android.addProduct.devices.model.addDeviceName.AddDeviceNameRequest;
import com.dralalor.android.addProduct.devices.model.addDeviceName.AddDeviceRepository;
import com.dralalor.android.addProduct.devices.model.addDeviceName.AddDeviceResponse;
import com.dralalor.android.addProduct.devices.model.addProductName.AddProductRepository;
import com.dralalor.android.addProduct.devices.model.addProductName.AddProductRequest;
import com.dralalor.android.addProduct.devices.model.addProductName.AddProductResponse;
import com.dralalor.android.addProduct.devices.model.blindupdown.BlindUpDownRepository;
import com.dralalor.android.addProduct.devices.model.blindupdown.BlindUpDownResponse;
import com.dralalor.android.addProduct.devices.model.blindupdown.BlindUpdownRequest;
import com.dralalor.android.addProduct.devices.model.deviceDelete.DeviceDeleteRepository;
import com.dralalor.android.addProduct.devices.model.deviceDelete.DeviceDeleteRequest;
import com.dralalor.android.addProduct.devices.model.deviceDelete.DeviceDeleteResponse;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncRepository;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncRequest;
import com.dralalor.android.addProduct.devices.model.deviceSync.DeviceSyncResponse;
import com.dralalor.android.addProduct.devices.model.shadeopenclose.ShadeOpenCloseRepository;
import com.dralalor.android.addProduct.devices.model.shadeopenclose.ShadeOpenCloseRequest;
import com.dralalor.android.addProduct.devices.model.shadeopenclose.ShadeOpenCloseResponse;
import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceNameRequest;
import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceRepository;
import com.dralalor.android.addProduct.devices.model.unassignedadd.UnAssignedAddDeviceResponse;
import com.dralalor.android.addProduct.products.model.ProductByTypeRepository;
import com.dralalor.android.addProduct.products.model.ProductByTypeResponse;
import com.dralalor.android.addProduct.products.model.RenameProductRepository;
import com.dralalor.android.addProduct.products.model.RenameProductRequest;
import com.dralalor.android.addProduct.products.model.deleteProduct.DeleteProductRepository;
import com.dralalor.android.addProduct.products.model.deleteProduct.DeleteProductRequest;
import com.dralalor.android.addProduct.products.model.deleteProduct.DeleteProductResponse;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model.AddExtraBridgeApiRequest;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model.AddExtraBridgeApiResponse;
import com.dralalor.android.addProduct.selectYourProductList.addextrabridge.model.AddExtraBridgeRepository;
import com.dralalor.android.help.model.HelpResponse;
import com.dralalor.android.help.viewmodel.HelpContentRepository;
import com.dralalor.android.home.model.LogoutRepository;
import com.dralalor.android.home.model.LogoutRequest;
import com.dralalor.android.home.model.LogoutResponse;
import com.dralalor.android.home.model.bridgeList.BridgeListRepository;
import com.dralalor.android.home.model.bridgeList.BridgeListResponse;
import com.dralalor.android.home.model.products.CommonShadePositionRepository;
import com.dralalor.android.home.model.products.CommonShadePositionRequest;
import com.dralalor.android.home.model.products.CommonShadePositionResponse;
import com.dralalor.android.home.model.products.ProductListRepository;
import com.dralalor.android.home.model.products.productListResponse.ProductListResponse;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenRepository;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenRequest;
import com.dralalor.android.home.model.refreshtoken.RefreshTokenResponse;
import com.dralalor.android.home.model.registerFcm.RegisterFcmRepository;
import com.dralalor.android.home.model.registerFcm.RegisterFcmRequest;
import com.dralalor.android.home.model.registerFcm.RegisterFcmResponse;
import com.dralalor.android.migration.model.MigrationStatusSendingRepository;
import com.dralalor.android.migration.model.MigrationStatusSendingRequest;
import com.dralalor.android.migration.model.MigrationStatusSendingResponse;
import com.dralalor.android.pairbridge.model.AddBridgeNameApiRequest;
import com.dralalor.android.pairbridge.model.AddBridgeNameRepository;
import com.dralalor.android.pairbridge.model.AddBridgeNameResponse;
import com.dralalor.android.restoreanddownloadbridge.model.DbDownloadbridgeRepository;
import com.dralalor.android.restoreanddownloadbridge.model.RestoreApiResponse;
import com.dralalor.android.restoreanddownloadbridge.viewmodel.RestoreDBApiRequest;
import com.dralalor.android.restorebackuplist.model.DbRestoreRepository;
import com.dralalor.android.scenes.model.addscene.AddSceneRepository;
import com.dralalor.android.scenes.model.addscene.AddSceneRequest;
import com.dralalor.android.scenes.model.addscene.AddSceneResponse;
import com.dralalor.android.scenes.model.deletescene.DeleteSceneRepository;
import com.dralalor.android.scenes.model.deletescene.DeleteSceneRequest;
import com.dralalor.android.scenes.model.deletescene.DeleteSceneResponse;
import com.dralalor.android.scenes.model.getsceneList.SceneListRepository;
import com.dralalor.android.scenes.model.getsceneList.SceneListResponse;
import com.dralalor.android.scenes.model.playscene.PlaySceneRepository;
import com.dralalor.android.scenes.model.playscene.PlaySceneRequest;
import com.dralalor.android.scenes.model.playscene.PlaySceneResponse;
import com.dralalor.android.scenes.model.scenedetails.SceneDetailRepository;
import com.dralalor.android.scenes.model.scenedetails.SceneDetailsResponse;
import com.dralalor.android.scenes.model.updatescene.UpdateSceneRepository;
import com.dralalor.android.scenes.model.updatescene.UpdateSceneRequest;
import com.dralalor.android.scenes.model.updatescene.UpdateSceneResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add.SceneNotificationTriggerAddRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add.SceneNotificationTriggerAddRequest;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.add.SceneNotificationTriggerAddResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete.SceneNotificationTriggerDeleteRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete.SceneNotificationTriggerDeleteRequest;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.delete.SceneNotificationTriggerDeleteResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.get.SceneNotificationTriggerGetDetailsResponse;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update.SceneNotificationTriggerUpdateRepository;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update.SceneNotificationTriggerUpdateRequest;
import com.dralalor.android.scenes.scenedetails.notificationtrigger.model.update.SceneNotificationTriggerUpdateResponse;
import com.dralalor.android.uservalidation.forgotpassword.model.ForgotPasswordRepository;
import com.dralalor.android.uservalidation.forgotpassword.model.ForgotPasswordRequest;
import com.dralalor.android.uservalidation.forgotpassword.model.ForgotPasswordResponse;
import com.dralalor.android.uservalidation.signin.model.RemoveSessionRequest;
import com.dralalor.android.uservalidation.signin.model.Session;
import com.dralalor.android.uservalidation.signin.model.SessionRemoveResponse;
import com.dralalor.android.uservalidation.signin.model.SignInRepository;
import com.dralalor.android.uservalidation.signin.model.SignInRequest;
import com.dralalor.android.uservalidation.signin.model.SignInResponse;
import com.dralalor.android.uservalidation.signup.model.SignUpRepository;
import com.dralalor.android.uservalidation.signup.model.SignUpRequest;
import com.dralalor.android.uservalidation.signup.model.SignUpResponse;
import com.dralalor.android.utils.ContentManager;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, so callers use ApiCall.signIn(...) and the like with no instance. The
 * methods return void and hand their results back only through the ApiCallBack they are given.
 * Each call builds its own repository and anonymous Callback, so no request object is shared
 * between calls. The only static field is TAG, and the only outside state touched is the
 * ContentManager flag in getDbRestoreContent.
 */
public class ApiCall {

    /**
     * The log tag used by the Log.d calls in the onFailure handlers. It is public, so code outside
     * this class can log under the same tag.
     */
    public static final String TAG = "ApiCall";

    /**
     * Signs in with signInRequest. On 200 the parsed SignInResponse gets statusCode 411 or 200,
     * depending on its status field. An HTTP 411 yields the message, the user id and a list of
     * sessions. 401, 403, 409, 410 and 500 yield the message and the code. Any other code, and an
     * error body whose JSON lacks a required key, calls onFailure(). A result that carries a code
     * arrives through onResponse, so the caller must branch on statusCode.
     */
    public static void signIn(final SignInRequest signInRequest, final ApiCallBack<SignInResponse> signInResponseApiCallBack, boolean isEnvTest) {
        // The second constructor argument is the token slot. It is filled with a literal here,
        // while sessionRemove fills it with the caller's pToken. isEnvTest is passed on unchanged.
        SignInRepository signInModel = new SignInRepository(isEnvTest, "");

        // The Callback receives the raw ResponseBody, so all JSON handling happens in this class
        // rather than in a Retrofit converter. That lets each branch choose between Gson for
        // success bodies and org.json for error bodies.
        signInModel.signIn(signInRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The branch is chosen by HTTP code alone. Each body is read inside its branch
                // because an OkHttp ResponseBody can be consumed only once.
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                // bytes() loads the whole body into memory and consumes it. The
                                // String constructor decodes with the platform default charset,
                                // which is UTF-8 on Android.
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Gson maps JSON keys onto SignInResponse fields by name. Keys
                                // with no matching field are ignored, and fields with no key keep
                                // their defaults.
                                SignInResponse signInResponse = gson.fromJson(bodyString, SignInResponse.class);
                                // A successful call can still report an active session limit through its status field
                                if(signInResponse.getStatus() != null && signInResponse.getStatus().equals("411")){
                                    signInResponse.setStatusCode(411);
                                }
                                else {
                                    signInResponse.setStatusCode(200);
                                }

                                // Callers can get statusCode 411 from two places: this 200 path,
                                // and the HTTP 411 branch, which also fills userId and the session
                                // list. Code that handles 411 must allow for either shape.
                                signInResponseApiCallBack.onResponse(signInResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    // These five codes count as errors the server reported. The caller receives a
                    // response object through onResponse rather than a call to onFailure(), and
                    // the code is in statusCode.
                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                // For non-2xx codes Retrofit leaves body() null and puts the raw
                                // payload in errorBody(), so the message can only come from here.
                                String bodyString = new String(response.errorBody().bytes());
                                // getString throws JSONException when the error body has no
                                // "message" key, and so does a body that is not a JSON object. The
                                // JSONException catch below reports it through onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));
                                SignInResponse signInResponse = new SignInResponse();
                                signInResponse.setMessage(message);
                                // The real HTTP code is copied, so a caller can tell, say, 409
                                // from 410 even when both carry the same message text.
                                signInResponse.setStatusCode(response.code());
                                signInResponseApiCallBack.onResponse(signInResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            signInResponseApiCallBack.onFailure();
                        }
                        break;
                    // HTTP 411 has its own branch because its error body carries more than a
                    // message: a user id and an optional array of sessions, which are turned into
                    // Session objects.
                    case 411 :
                        // Too many sessions: the error body lists the sessions that are still active
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // The whole error body must be a JSON object. An array or plain
                                // text throws JSONException here, and the catch below turns that
                                // into onFailure().
                                JSONObject jsonObject = new JSONObject(bodyString);
                                // The list starts empty. A body with no "sessionarray" key
                                // therefore still delivers an empty, non-null list.
                                ArrayList<Session> sessionList = new ArrayList<>();
                                SignInResponse signInResponse = new SignInResponse();
                                // Both "message" and "userid" are required. If either is missing,
                                // the JSONException ends in onFailure(), even when the session
                                // array is well formed.
                                signInResponse.setMessage(jsonObject.getString("message"));
                                signInResponse.setStatusCode(response.code());
                                signInResponse.setUserId(jsonObject.getString("userid"));
                                // has() only checks that the key exists. If "sessionarray" holds
                                // something other than an array, such as a string, getJSONArray
                                // throws and the catch calls onFailure().
                                if(jsonObject.has("sessionarray")){
                                    JSONArray jsonArray = jsonObject.getJSONArray("sessionarray");
                                    if(jsonArray != null){
                                        // Each entry needs both "hostname" and "sessionid". One
                                        // incomplete entry aborts the whole parse, and onFailure()
                                        // is called. Example: an array of three complete entries
                                        // yields three Session objects, in server order.
                                        for(int i = 0; i < jsonArray.length();i++){
                                            Session session = new Session();
                                            // getJSONObject(i) throws when entry i is not an
                                            // object, for example a bare string in the array. That
                                            // also ends in onFailure(), with no response
                                            // delivered.
                                            session.setHostname(jsonArray.getJSONObject(i).getString("hostname"));
                                            session.setSessionid(jsonArray.getJSONObject(i).getString("sessionid"));
                                            sessionList.add(session);
                                        }
                                    }
                                }
                                // The list is attached only after the loop has finished, so the
                                // caller receives either every session in the array or, after any
                                // exception, no response at all. It never receives a partial list.
                                signInResponse.setSessionList(sessionList);
                                signInResponseApiCallBack.onResponse(signInResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            signInResponseApiCallBack.onFailure();
                        }
                        break;
                    // Any code not listed above, such as 404 or 502, calls onFailure() with no
                    // detail. A 2xx other than 200, such as 201 or 204, also lands here.
                    default:
                        response.body();
                        signInResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Retrofit calls this when no HTTP response was obtained, for example on a network
                // error or a timeout, or when building the request or handling the response threw.
                // The throwable's message is only logged; the caller gets onFailure() with no
                // detail.
                Log.d(TAG, "onFailure: " + t.getMessage());
                signInResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Registers an account from signUpRequest. 200 delivers the parsed SignUpResponse with
     * statusCode 200. 401, 403, 409, 410 and 500 deliver the server's message with the code. Any
     * other code, and an error body without a "message" key, calls onFailure().
     */
    public static void signUp(final SignUpRequest signUpRequest, final ApiCallBack<SignUpResponse> signUpResponseApiCallBack, boolean isEnvTest) {
        // Unlike most methods here, the repository is built from the environment flag alone and
        // takes no token.
        SignUpRepository signUpModel = new SignUpRepository(isEnvTest);

        signUpModel.signUp(signUpRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                SignUpResponse signUpResponse = gson.fromJson(bodyString, SignUpResponse.class);
                                // statusCode is written after fromJson, so on this path the caller
                                // reads 200 whatever the body held for that field.
                                signUpResponse.setStatusCode(200);
                                signUpResponseApiCallBack.onResponse(signUpResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Android's org.json getString converts a non-string value to
                                // text, so a numeric message such as 42 arrives as "42". An absent
                                // key throws, and that leads to onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));
                                SignUpResponse signUpResponse = new SignUpResponse();
                                signUpResponse.setMessage(message);
                                signUpResponse.setStatusCode(response.code());
                                signUpResponseApiCallBack.onResponse(signUpResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            signUpResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        signUpResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the other handlers, this one logs a fixed text without the throwable's
                // message.
                Log.d(TAG, "onFailure: ");
                signUpResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends removeSessionRequest through SignInRepository.sessionRemove, the same repository class
     * signIn uses, but built with the caller's pToken. 200 delivers the parsed
     * SessionRemoveResponse with statusCode 200. The five listed codes deliver message and code.
     * Any other code, and an error body lacking "message", calls onFailure().
     */
    public static void sessionRemove(final RemoveSessionRequest removeSessionRequest, final ApiCallBack<SessionRemoveResponse> sessionRemoveResponseApiCallBack, boolean isEnvTest, String pToken) {
        // The token is a constructor argument, so each call builds a repository bound to the token
        // it was given. No repository is kept between calls.
        SignInRepository signInModel = new SignInRepository(isEnvTest, pToken);

        signInModel.sessionRemove(removeSessionRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // The parsed object keeps every field Gson could match. Only
                                // statusCode is forced, on the next line.
                                SessionRemoveResponse sessionRemoveResponse = gson.fromJson(bodyString, SessionRemoveResponse.class);
                                sessionRemoveResponse.setStatusCode(200);
                                sessionRemoveResponseApiCallBack.onResponse(sessionRemoveResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // new JSONObject throws for a body that is not a JSON object, such
                                // as an HTML error page. The JSONException catch then reports
                                // onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));
                                SessionRemoveResponse sessionRemoveResponse = new SessionRemoveResponse();
                                sessionRemoveResponse.setMessage(message);
                                sessionRemoveResponse.setStatusCode(response.code());
                                sessionRemoveResponseApiCallBack.onResponse(sessionRemoveResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sessionRemoveResponseApiCallBack.onFailure();
                        }
                        break;
                    default:
                        response.body();
                        sessionRemoveResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                sessionRemoveResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends a ForgotPasswordRequest. 200 and the five listed error codes map as in signUp. Any
     * other code calls onFailure().
     */
    public static void forgotPassword(final ForgotPasswordRequest forgotPasswordRequest, final ApiCallBack<ForgotPasswordResponse> forgotPasswordResponseApiCallBack, boolean isEnvTest) {
        // No token is passed, as in signUp, so this call is built from the environment flag alone.
        ForgotPasswordRepository forgotPasswordModel = new ForgotPasswordRepository(isEnvTest);

        forgotPasswordModel.forgotPassword(forgotPasswordRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // A body of {} still parses to a ForgotPasswordResponse with
                                // default fields, which then gets statusCode 200 and is delivered
                                // as a success.
                                ForgotPasswordResponse forgotPasswordResponse = gson.fromJson(bodyString, ForgotPasswordResponse.class);
                                forgotPasswordResponse.setStatusCode(200);
                                forgotPasswordResponseApiCallBack.onResponse(forgotPasswordResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // An error body such as {"message":"m"} with code 410 yields
                                // message "m" and statusCode 410. A body that is not a JSON object
                                // throws here, and the catch calls onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));
                                ForgotPasswordResponse forgotPasswordResponse = new ForgotPasswordResponse();
                                forgotPasswordResponse.setMessage(message);
                                forgotPasswordResponse.setStatusCode(response.code());
                                forgotPasswordResponseApiCallBack.onResponse(forgotPasswordResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            forgotPasswordResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        forgotPasswordResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                forgotPasswordResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Fetches the bridge list for pQuery. The 200 body is a bare array and is wrapped before
     * parsing. The listed error codes deliver whatever message the server gave, or an empty one.
     * Codes outside 200 and the five listed call onFailure().
     */
    public static void getBridgeList(String pQuery, final ApiCallBack<BridgeListResponse> bridgeListResponseApiCallBack, boolean isEnvTest, String pToken){
        // isEnvTest and pToken go to the repository constructor. pQuery goes to getBridgeList, and
        // nothing in this class reads or changes it.
        BridgeListRepository bridgeListRespository = new BridgeListRepository(isEnvTest, pToken);

        bridgeListRespository.getBridgeList(pQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                // The body is a bare JSON array, wrapped so it maps onto the response model
                                String bodyString = "{\"bridgeList\":" + new String(response.body().bytes()) + "}";
                                Gson gson = new Gson();
                                // Example: a body of [{...},{...}] becomes
                                // {"bridgeList":[{...},{...}]}, so the bridgeList key carries both
                                // entries into the model. A body of [] gives an empty list with
                                // statusCode 200.
                                BridgeListResponse bridgeListResponse = gson.fromJson(bodyString, BridgeListResponse.class);
                                bridgeListResponse.setStatusCode(200);
                                bridgeListResponseApiCallBack.onResponse(bridgeListResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                JSONObject jsonObject = new JSONObject(bodyString);
                                // A missing "message" gives an empty message instead of skipping
                                // the callback. A body that is not a JSON object still throws, and
                                // onFailure() is called.
                                String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                                BridgeListResponse bridgeListResponse = new BridgeListResponse();
                                bridgeListResponse.setMessage(message);
                                // The response carries the real code, so a caller that gets an
                                // empty message can still act on statusCode, for example 401
                                // against 500.
                                bridgeListResponse.setStatusCode(response.code());
                                bridgeListResponseApiCallBack.onResponse(bridgeListResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bridgeListResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        bridgeListResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                bridgeListResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Fetches the details of one bridge for pQuery. 200 delivers the parsed BridgeDetailsResponse
     * with statusCode 200. The five listed codes deliver message and code. Any other code, and an
     * error body lacking "message", calls onFailure().
     */
    public static void getBridgeDetails(String pQuery, final ApiCallBack<BridgeDetailsResponse> bridgeDetailsResponseApiCallBack, boolean isEnvTest, String pToken){
        BridgeDetailsRepository bridgeDetailsRepository = new BridgeDetailsRepository(isEnvTest, pToken);

        bridgeDetailsRepository.getBridgeDetails(pQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // The body is parsed as it stands, with no wrapping as in
                                // getBridgeList, so this endpoint's body is read as a single JSON
                                // object.
                                BridgeDetailsResponse bridgeDetailsResponse = gson.fromJson(bodyString, BridgeDetailsResponse.class);
                                bridgeDetailsResponse.setStatusCode(200);
                                bridgeDetailsResponseApiCallBack.onResponse(bridgeDetailsResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            String bodyString = new String(response.errorBody().bytes());
                            BridgeDetailsResponse bridgeDetailsResponse = new BridgeDetailsResponse();
                            // A missing "message" key throws before onResponse is reached. The
                            // caller then gets onFailure() rather than a response with an empty
                            // message.
                            bridgeDetailsResponse.setMessage((new JSONObject(bodyString).getString("message")));
                            bridgeDetailsResponse.setStatusCode(response.code());
                            bridgeDetailsResponseApiCallBack.onResponse(bridgeDetailsResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bridgeDetailsResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        bridgeDetailsResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                bridgeDetailsResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends an UpdateBridgeRequest. On 200 the body is parsed, and status and statusCode are both
     * forced to 200. The listed error codes deliver the message and code. Other codes call
     * onFailure().
     */
    public static void updateBridge(final UpdateBridgeRequest pUpdateBridgeRequest, final ApiCallBack<UpdateBridgeResponse> bridgeUpdateResponseApiCallBack, boolean isEnvTest, String pToken){
        UpdateBridgeRepository updateBridgeRepository = new UpdateBridgeRepository(isEnvTest, pToken);
        // The request object is handed on as it stands; this class never reads its fields.
        updateBridgeRepository.updateBridge(pUpdateBridgeRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            String bodyString = new String(response.body().bytes());
                            Gson gson = new Gson();
                            UpdateBridgeResponse updateBridgeResponse = gson.fromJson(bodyString, UpdateBridgeResponse.class);
                            // Here setStatus takes an int, while EditDeviceResponse.setStatus in
                            // editDevice takes a String. Each response class defines its own field
                            // types.
                            updateBridgeResponse.setStatus(200);
                            updateBridgeResponse.setStatusCode(200);
                            bridgeUpdateResponseApiCallBack.onResponse(updateBridgeResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                UpdateBridgeResponse updateBridgeResponse = new UpdateBridgeResponse();
                                // An error body with extra keys, such as
                                // {"message":"m","detail":"d"}, yields message "m" and the code.
                                // Keys other than "message" are not read.
                                updateBridgeResponse.setMessage((new JSONObject(bodyString).getString("message")));
                                updateBridgeResponse.setStatusCode(response.code());
                                bridgeUpdateResponseApiCallBack.onResponse(updateBridgeResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bridgeUpdateResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        bridgeUpdateResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                bridgeUpdateResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Removes a bridge. 200 delivers the parsed RemoveBridgeResponse with statusCode 200. 401,
     * 403, 409, 410 and 500 deliver the message and code. Any other code, and an error
     * body that lacks "message", calls onFailure().
     */
    public static void removeBridge(final RemoveBridgeRequest pRemoveBridgeRequest, final ApiCallBack<RemoveBridgeResponse> bridgeBriefResponseApiCallBack, boolean isEnvTest, String pToken){
        RemoveBridgeRepository removeBridgeModel = new RemoveBridgeRepository(isEnvTest,pToken);
        removeBridgeModel.removeBridge(pRemoveBridgeRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Example: a 200 body of {"message":"done"} parses to an object
                                // carrying that message, if the model has a message field, and
                                // statusCode is then set to 200.
                                RemoveBridgeResponse removeBridgeResponse = gson.fromJson(bodyString, RemoveBridgeResponse.class);
                                removeBridgeResponse.setStatusCode(200);
                                bridgeBriefResponseApiCallBack.onResponse(removeBridgeResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                String message = (new JSONObject(bodyString).getString("message"));
                                RemoveBridgeResponse removeBridgeResponse = new RemoveBridgeResponse();
                                removeBridgeResponse.setMessage(message);
                                // Example: a 409 with body {"message":"m"} delivers message "m"
                                // and statusCode 409 through onResponse. A 409 whose body is
                                // {"error":"m"} calls onFailure() instead.
                                removeBridgeResponse.setStatusCode(response.code());
                                bridgeBriefResponseApiCallBack.onResponse(removeBridgeResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            bridgeBriefResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        bridgeBriefResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                bridgeBriefResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends an UnPairDeviceRequest. The mapping is this: a parsed response on 200,
     * message and code on the five listed codes, and onFailure() for other codes or when the error
     * body lacks "message".
     */
    public static void unPairDevice(final UnPairDeviceRequest pUnPairDeviceReq, final ApiCallBack<UnpairDeviceResponse> unpairDeviceResponseApiCallBack, boolean isEnvTest, String pToken){
        // The repository is built per call from isEnvTest and pToken. Its unpairDevice method
        // receives the request and this anonymous callback.
        UnpairDeviceRepository unpairDeviceModel = new UnpairDeviceRepository(isEnvTest, pToken);
        unpairDeviceModel.unpairDevice(pUnPairDeviceReq, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Keys in the body with no matching field in UnpairDeviceResponse
                                // are skipped by Gson rather than failing the parse.
                                UnpairDeviceResponse unpairDeviceResponse = gson.fromJson(bodyString, UnpairDeviceResponse.class);
                                unpairDeviceResponse.setStatusCode(200);
                                unpairDeviceResponseApiCallBack.onResponse(unpairDeviceResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // The error JSON must be an object that contains "message". Other
                                // keys, even a message under a different name, are ignored.
                                String message = (new JSONObject(bodyString).getString("message"));
                                UnpairDeviceResponse unpairDeviceResponse = new UnpairDeviceResponse();
                                unpairDeviceResponse.setMessage(message);
                                unpairDeviceResponse.setStatusCode(response.code());
                                unpairDeviceResponseApiCallBack.onResponse(unpairDeviceResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            unpairDeviceResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        unpairDeviceResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                unpairDeviceResponseApiCallBack.onFailure();
            }
        });

    }

    /**
     * Sends an AddBridgeNameApiRequest. 200 delivers the parsed AddBridgeNameResponse with
     * statusCode 200. The five listed codes share one branch that delivers the message and code.
     * Other codes call onFailure().
     */
    public static void addBridgeName(final AddBridgeNameApiRequest pAddBridgeNameApiRequest, final ApiCallBack<AddBridgeNameResponse> addBridgeNameResponseApiCallBack, boolean isEnvTest, String pToken){

        AddBridgeNameRepository addBridgeModel=new AddBridgeNameRepository(isEnvTest,pToken);
        // The repository method is addBridge. It receives the request as it stands, along with
        // this callback.
        addBridgeModel.addBridge(pAddBridgeNameApiRequest, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()){
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());
                                Gson gson = new Gson();
                                // The parsed AddBridgeNameResponse keeps whatever fields Gson
                                // matched. statusCode is then overwritten with 200 before
                                // delivery.
                                AddBridgeNameResponse addBridgeResponse = gson.fromJson(bodyString, AddBridgeNameResponse.class);
                                addBridgeResponse.setStatusCode(200);
                                addBridgeNameResponseApiCallBack.onResponse(addBridgeResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    // The case labels are ordered 401, 403, 500, 409, 410, with a blank line in
                    // between. The order has no effect, because all five fall through to the
                    // single branch below.
                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            String errorResponse = new String(response.errorBody().bytes());

                            AddBridgeNameResponse addBridgeResponse = new AddBridgeNameResponse();
                            // new JSONObject throws for an error body that is empty or not a JSON
                            // object, and the JSONException catch turns that into onFailure().
                            addBridgeResponse.setMessage((new JSONObject(errorResponse).getString("message")));
                            addBridgeResponse.setStatusCode(response.code());
                            addBridgeNameResponseApiCallBack.onResponse(addBridgeResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            addBridgeNameResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        addBridgeNameResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                addBridgeNameResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends a RenameProductRequest. The result type is AddProductResponse, the same type
     * addProduct delivers. 200 gives the parsed body with statusCode 200, the five listed codes
     * give message and code, and other codes call onFailure().
     */
    public static void renameProduct(final RenameProductRequest pRenameProductRequest, final ApiCallBack<AddProductResponse> addProductModelApiCallBack, boolean isEnvTest, String pToken){
        RenameProductRepository addProductModel = new RenameProductRepository(isEnvTest, pToken);
        // The request goes to renameProduct on a RenameProductRepository. Only the response type
        // is shared with addProduct.
        addProductModel.renameProduct(pRenameProductRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            String bodyString = new String(response.body().bytes());

                            Gson gson = new Gson();
                            // AddProductResponse is the parse target here as well, so any field
                            // the rename reply lacks keeps the Gson default.
                            AddProductResponse addProductResponse = gson.fromJson(bodyString, AddProductResponse.class);
                            addProductResponse.setStatusCode(200);
                            addProductModelApiCallBack.onResponse(addProductResponse);

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :
                        try {
                            String bodyString = new String(response.errorBody().bytes());
                            AddProductResponse addProductResponse = new AddProductResponse();
                            // An error body of {"message":"m","code":5} yields message "m" and the
                            // HTTP code, not 5. The extra key is ignored.
                            addProductResponse.setMessage((new JSONObject(bodyString).getString("message")));
                            addProductResponse.setStatusCode(response.code());
                            addProductModelApiCallBack.onResponse(addProductResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            addProductModelApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        addProductModelApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                addProductModelApiCallBack.onFailure();
            }
        });

    }

    /**
     * Fetches products of one type for pQuery. 200 delivers a parsed ProductByTypeResponse with
     * statusCode 200. The five listed codes deliver message and code. Any other code, and an error
     * body lacking "message", calls onFailure().
     */
    public static void getProductByType(final String pQuery, final ApiCallBack<ProductByTypeResponse> productByTypeResponseApiCallBack, boolean isEnvTest, String pToken){

        // pQuery goes to the repository constructor here and is also passed to getProductByType on
        // the next call.
        ProductByTypeRepository productByTypeRepository = new ProductByTypeRepository(isEnvTest,pToken,pQuery);

        productByTypeRepository.getProductByType(pQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                ProductByTypeResponse productByTypeResponse = gson.fromJson(bodyString, ProductByTypeResponse.class);
                                ProductByTypeResponse productByTypeResponse1 = gson.fromJson(bodyString, ProductByTypeResponse.class);
                                productByTypeResponse1.setStatusCode(200);
                                productByTypeResponseApiCallBack.onResponse(productByTypeResponse1);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // A body such as {"message":"m"} with code 403 yields message "m"
                                // and statusCode 403. A body without the key calls onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));
                                ProductByTypeResponse productByTypeResponse = new ProductByTypeResponse();
                                productByTypeResponse.setMessage(message);
                                productByTypeResponse.setStatusCode(response.code());
                                productByTypeResponseApiCallBack.onResponse(productByTypeResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            productByTypeResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        productByTypeResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                productByTypeResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Fetches the product list for pQuery. The 200 body is a bare array, wrapped under "data"
     * before parsing. The error branch tolerates a missing "message". Other codes call
     * onFailure().
     */
    public static void getProductList(String pQuery, final ApiCallBack<ProductListResponse> productListResponseApiCallBack, boolean isEnvTest, String pToken){
        // The repository is built per call with isEnvTest and pToken. pQuery goes to
        // getProductList as it stands.
        ProductListRepository productListModel = new ProductListRepository(isEnvTest, pToken);

        productListModel.getProductList(pQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response!=null) {
                    switch (response.code()) {
                        case 200 :
                            try {
                                if (response.body() != null) {
                                    // The body is a bare JSON array, wrapped so it maps onto the response model
                                    String bodyString = "{\"data\":" + new String(response.body().bytes()) + "}";
                                    // Prints the whole wrapped body to standard output, which
                                    // Android sends to logcat.
                                    System.out.println("Product list ApiCall.onResponse " + bodyString);

                                    Gson gson = new Gson();
                                    // Example: a body of [] becomes {"data":[]} and gives a
                                    // response with an empty data list and statusCode 200. A body
                                    // of [{...}] gives one entry.
                                    ProductListResponse productListResponse = gson.fromJson(bodyString, ProductListResponse.class);
                                    productListResponse.setStatusCode(200);
                                    productListResponseApiCallBack.onResponse(productListResponse);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            break;

                        case 401 :
                        case 403 :
                        case 409 :
                        case 410 :
                        case 500 :

                            try {
                                if (response.errorBody() != null) {
                                    String bodyString = new String(response.errorBody().bytes());
                                    JSONObject jsonObject = new JSONObject(bodyString);
                                    // As in getBridgeList, a missing "message" yields an empty
                                    // message rather than onFailure(). Example: {"error":"x"} with
                                    // code 403 delivers an empty message and statusCode 403.
                                    String message = jsonObject.has("message") ? jsonObject.getString("message") : "";

                                    ProductListResponse productListResponse = new ProductListResponse();
                                    productListResponse.setMessage(message);
                                    productListResponse.setStatusCode(response.code());
                                    productListResponseApiCallBack.onResponse(productListResponse);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                productListResponseApiCallBack.onFailure();
                            }
                            break;

                        default:
                            response.body();
                            productListResponseApiCallBack.onFailure();
                            break;
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                productListResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Deletes a product. 200 delivers the parsed DeleteProductResponse with statusCode 200. 401,
     * 403, 500, 409 and 410 deliver message and code. Any other code, and an error body lacking
     * "message", calls onFailure(). The request parameter is not final because the callback never
     * refers to it.
     */
    public static void deleteProduct(DeleteProductRequest pDeleteProductRequest, final ApiCallBack<DeleteProductResponse> deleteProductResponseApiCallBack, boolean isEnvTest, String pToken) {
        DeleteProductRepository deleteProductRepository = new DeleteProductRepository(isEnvTest, pToken);

        deleteProductRepository.deleteProduct(pDeleteProductRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {

                    case 200:
                        try {
                            String bodyString = new String(response.body().bytes());
                            Gson gson = new Gson();
                            // The parsed object is delivered after statusCode is set to 200,
                            // whatever other fields the body filled.
                            DeleteProductResponse deleteProductResponse = gson.fromJson(bodyString, DeleteProductResponse.class);
                            deleteProductResponse.setStatusCode(200);
                            deleteProductResponseApiCallBack.onResponse(deleteProductResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    // The codes are listed in the order 401, 403, 500, 409, 410. Case order does
                    // not matter, since all of them fall through to the same branch.
                    case 401 :
                    case 403 :
                    case 500 :
                    case 409 :

                    case 410 :
                        try {

                            if (response.errorBody() != null) {
                                String errorResponse = new String(response.errorBody().bytes());

                                // Example: an error body {"message":"m"} with code 500 yields
                                // message "m" and statusCode 500. A body {} throws, and the caller
                                // gets onFailure().
                                String message = new JSONObject(errorResponse).getString("message");
                                DeleteProductResponse deleteProductResponse = new DeleteProductResponse();
                                deleteProductResponse.setMessage(message);
                                deleteProductResponse.setStatusCode(response.code());
                                deleteProductResponseApiCallBack.onResponse(deleteProductResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            deleteProductResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        deleteProductResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                deleteProductResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Adds a product and delivers AddProductResponse, the same type renameProduct delivers. 200
     * gives the parsed body with statusCode 200. 401, 403, 500, 409 and 410 give message and code.
     * Any other code, and an error body lacking "message", calls onFailure().
     */
    public static void addProduct(AddProductRequest pAddProductRequest, final ApiCallBack<AddProductResponse> addProductModelApiCallBack, boolean isEnvTest, String pToken){
        AddProductRepository addProductRepository = new AddProductRepository(isEnvTest, pToken);
        addProductRepository.addProduct(pAddProductRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Gson fills the fields it can match from the body, and the next
                                // line forces statusCode to 200 before delivery.
                                AddProductResponse addProductResponse = gson.fromJson(bodyString, AddProductResponse.class);
                                addProductResponse.setStatusCode(200);
                                addProductModelApiCallBack.onResponse(addProductResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 500 :

                    case 409 :
                    case 410 :
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // The message is the only value read from the error body, and it
                                // must be present, or the catch calls onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));
                                AddProductResponse addProductResponse = new AddProductResponse();
                                addProductResponse.setMessage(message);
                                addProductResponse.setStatusCode(response.code());
                                addProductModelApiCallBack.onResponse(addProductResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            addProductModelApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        addProductModelApiCallBack.onFailure();
                        break;
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the other onFailure handlers, this one logs nothing before it notifies
                // the caller.
                addProductModelApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends an AddDeviceNameRequest through addDevice. 200 delivers the parsed AddDeviceResponse
     * with statusCode 200. 401, 403, 410, 500 and 409 share the error branch. Other codes call
     * onFailure().
     */
    public static void addDeviceName(final AddDeviceNameRequest pAddDeviceNameApiRequest, final ApiCallBack<AddDeviceResponse> addDeviceResponseApiCallBack, boolean isEnvTest, String pToken){

        AddDeviceRepository addDeviceModel=new AddDeviceRepository(isEnvTest,pToken);
        // The repository method is addDevice. It gets the AddDeviceNameRequest as it stands, and
        // this class reads none of its fields.
        addDeviceModel.addDevice(pAddDeviceNameApiRequest, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Example: a body of {} yields an AddDeviceResponse with default
                                // fields, which still reaches onResponse with statusCode 200.
                                AddDeviceResponse addDeviceResponse = gson.fromJson(bodyString, AddDeviceResponse.class);
                                addDeviceResponse.setStatusCode(200);
                                addDeviceResponseApiCallBack.onResponse(addDeviceResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();

                        }

                        break;

                    case 401 :
                    case 403 :

                    // The five error codes are written as 401, 403, 410, 500, 409, with a blank
                    // line. They all share the one branch below.
                    case 410 :
                    case 500 :
                    case 409 :
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                String message = (new JSONObject(bodyString).getString("message"));

                                AddDeviceResponse addDeviceResponse = new AddDeviceResponse();
                                addDeviceResponse.setMessage(message);
                                addDeviceResponse.setStatusCode(response.code());
                                // The caller receives the server message together with the real
                                // HTTP code, for example 409 with "m" from {"message":"m"}.
                                addDeviceResponseApiCallBack.onResponse(addDeviceResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            addDeviceResponseApiCallBack.onFailure();
                        }
                        break;


                    default:
                        response.body();
                        addDeviceResponseApiCallBack.onFailure();
                        break;
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                addDeviceResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Adds a device by name outside any assignment, going by the request type, through
     * UnAssignedAddDeviceRepository.addUnAssignedDevice. 200 delivers the parsed
     * UnAssignedAddDeviceResponse with statusCode 200. 401, 403, 500, 409 and 410 deliver message
     * and code. Any other code, and an error body lacking "message", calls onFailure().
     */
    public static void addUnAssignedDeviceName(final UnAssignedAddDeviceNameRequest pUnAssignedAddDeviceNameRequest, final ApiCallBack<UnAssignedAddDeviceResponse> unAssignedAddDeviceResponseApiCallBack, boolean isEnvTest, String pToken){

        UnAssignedAddDeviceRepository unAssignedAddDeviceModel=new UnAssignedAddDeviceRepository(isEnvTest,pToken);
        unAssignedAddDeviceModel.addUnAssignedDevice(pUnAssignedAddDeviceNameRequest, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // The body is parsed as a single JSON object, and statusCode is
                                // forced to 200 afterwards.
                                UnAssignedAddDeviceResponse unAssignedAddDeviceResponse = gson.fromJson(bodyString, UnAssignedAddDeviceResponse.class);
                                unAssignedAddDeviceResponse.setStatusCode(200);
                                unAssignedAddDeviceResponseApiCallBack.onResponse(unAssignedAddDeviceResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 500 :
                    case 409 :
                    case 410 :
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // A message of any JSON type is turned into text by getString. A
                                // missing key ends in onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));

                                UnAssignedAddDeviceResponse unAssignedAddDeviceResponse = new UnAssignedAddDeviceResponse();
                                unAssignedAddDeviceResponse.setMessage(message);
                                unAssignedAddDeviceResponse.setStatusCode(response.code());
                                unAssignedAddDeviceResponseApiCallBack.onResponse(unAssignedAddDeviceResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            unAssignedAddDeviceResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        unAssignedAddDeviceResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                unAssignedAddDeviceResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Fetches the details of one device for pQuery. 200 delivers the parsed DeviceDetailsResponse
     * with statusCode 200. The five listed codes deliver message and code. Any other code, and an
     * error body lacking "message", calls onFailure().
     */
    public static void getDeviceDetails(String pQuery, final ApiCallBack<DeviceDetailsResponse> deviceDetailsResponseApiCallBack, boolean isEnvTest, String pToken){
        DeviceDetailsRepository deviceDetailsModel = new DeviceDetailsRepository(isEnvTest, pToken);

        deviceDetailsModel.getDeviceDetails(pQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // No wrapping is applied, unlike the list calls, so the body maps
                                // straight onto DeviceDetailsResponse.
                                DeviceDetailsResponse deviceDetailsResponse = gson.fromJson(bodyString, DeviceDetailsResponse.class);
                                deviceDetailsResponse.setStatusCode(200);
                                deviceDetailsResponseApiCallBack.onResponse(deviceDetailsResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            String bodyString = new String(response.errorBody().bytes());
                            DeviceDetailsResponse deviceDetailsResponse = new DeviceDetailsResponse();
                            // The message is read and stored in one step. If the key is missing,
                            // JSONException skips onResponse and the catch calls onFailure().
                            deviceDetailsResponse.setMessage((new JSONObject(bodyString).getString("message")));
                            deviceDetailsResponse.setStatusCode(response.code());
                            deviceDetailsResponseApiCallBack.onResponse(deviceDetailsResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            deviceDetailsResponseApiCallBack.onFailure();
                        }
                        break;
                    default:
                        response.body();
                        deviceDetailsResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                deviceDetailsResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends a RemoveDeviceRequest. 200 delivers the parsed RemoveDeviceResponse with statusCode
     * 200. The five listed codes deliver message and code. Other codes call onFailure().
     */
    public static void removeDevice(final RemoveDeviceRequest pRemoveDeviceRequest, final ApiCallBack<RemoveDeviceResponse> removeDeviceResponseApiCallBack, boolean isEnvTest, String pToken){
        // The repository is built from isEnvTest and pToken. Its removeDevice method takes the
        // request as it stands.
        RemoveDeviceRepository removeDeviceModel = new RemoveDeviceRepository(isEnvTest,pToken);
        removeDeviceModel.removeDevice(pRemoveDeviceRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Fields in the body that RemoveDeviceResponse lacks are dropped
                                // by Gson. statusCode is then set to 200.
                                RemoveDeviceResponse removeDeviceResponse = gson.fromJson(bodyString, RemoveDeviceResponse.class);
                                removeDeviceResponse.setStatusCode(200);
                                removeDeviceResponseApiCallBack.onResponse(removeDeviceResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: a 403 body {"message":"m"} gives message "m" and
                                // statusCode 403 through onResponse.
                                String message = (new JSONObject(bodyString).getString("message"));
                                RemoveDeviceResponse removeDeviceResponse = new RemoveDeviceResponse();
                                removeDeviceResponse.setMessage(message);
                                removeDeviceResponse.setStatusCode(response.code());
                                removeDeviceResponseApiCallBack.onResponse(removeDeviceResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            removeDeviceResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        removeDeviceResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                removeDeviceResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends an EditDeviceRequest through the repository. 200 delivers the parsed
     * EditDeviceResponse with statusCode 200. The five listed codes deliver message and code.
     * Unlike most methods here, any other code delivers a response through onResponse instead of
     * calling onFailure(), as set in the default branch.
     */
    public static void editDevice(final EditDeviceRequest pEditDeviceApiRequest, final ApiCallBack<EditDeviceResponse> editDeviceResponseApiCallBack, boolean isEnvTest, String pToken){
        EditDeviceRepository editDeviceModel = new EditDeviceRepository(isEnvTest,pToken);
        editDeviceModel.eidtDevice(pEditDeviceApiRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            String bodyString = new String(response.body().bytes());

                            Gson gson = new Gson();
                            // The parsed EditDeviceResponse is handed on after statusCode is set
                            // to 200.
                            EditDeviceResponse editDeviceResponse = gson.fromJson(bodyString, EditDeviceResponse.class);
                            editDeviceResponse.setStatusCode(200);
                            editDeviceResponseApiCallBack.onResponse(editDeviceResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            String bodyString = new String(response.errorBody().bytes());
                            EditDeviceResponse editDeviceResponse = new EditDeviceResponse();
                            // A missing "message" throws before onResponse is reached, and the
                            // caller gets onFailure().
                            editDeviceResponse.setMessage((new JSONObject(bodyString).getString("message")));
                            editDeviceResponse.setStatusCode(response.code());
                            editDeviceResponseApiCallBack.onResponse(editDeviceResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            editDeviceResponseApiCallBack.onFailure();
                        }
                        break;

                    // Unlisted codes still reach onResponse. Message and status are both set to
                    // the text "404" whatever the real code was, so a 502 also reports "404", and
                    // statusCode is not set on this path.
                    default:
                        EditDeviceResponse editDeviceResponse = new EditDeviceResponse();
                        editDeviceResponse.setMessage("404");
                        editDeviceResponse.setStatus("404");
                        editDeviceResponseApiCallBack.onResponse(editDeviceResponse);

                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                editDeviceResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends a ShadeOpenCloseRequest through ShadeOpenCloseRepository.callShadeOpenClose. 200
     * delivers the parsed ShadeOpenCloseResponse with statusCode 200. 401, 403, 500, 409 and 410
     * deliver message and code. Any other code, and an error body lacking "message", calls
     * onFailure().
     */
    public static void callShadeOpenClose(final ShadeOpenCloseRequest request, final ApiCallBack<ShadeOpenCloseResponse> shadeOpenCloseResponseApiCallBack, boolean isEnvTest, String pToken){
        ShadeOpenCloseRepository shadeModel=new ShadeOpenCloseRepository(isEnvTest,pToken);
        shadeModel.callShadeOpenClose(request, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());
                                Gson gson = new Gson();
                                // The whole body is read as one JSON object matching
                                // ShadeOpenCloseResponse. Unmatched keys are ignored.
                                ShadeOpenCloseResponse shadeOpenCloseResponse = gson.fromJson(bodyString, ShadeOpenCloseResponse.class);
                                shadeOpenCloseResponse.setStatusCode(200);
                                shadeOpenCloseResponseApiCallBack.onResponse(shadeOpenCloseResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: an error body {"message":"m"} with code 410 delivers
                                // message "m" and statusCode 410.
                                String message=(new JSONObject(bodyString).getString("message"));

                                ShadeOpenCloseResponse shadeOpenCloseResponse=new ShadeOpenCloseResponse();
                                shadeOpenCloseResponse.setMessage(message);
                                shadeOpenCloseResponse.setStatusCode(response.code());
                                shadeOpenCloseResponseApiCallBack.onResponse(shadeOpenCloseResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            shadeOpenCloseResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        shadeOpenCloseResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                shadeOpenCloseResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends a CommonShadePositionRequest through the repository's setCommonShadePosition. 200
     * delivers the parsed CommonShadePositionResponse with statusCode 200. 401, 403, 500, 409 and
     * 410 deliver message and code. Any other code, and an error body lacking "message", calls
     * onFailure().
     */
    public static void commonShadePosition(final CommonShadePositionRequest request, final ApiCallBack<CommonShadePositionResponse> commonShadePositionResponseApiCallBack, boolean isEnvTest, String pToken){
        CommonShadePositionRepository commonShadePositionRepository=new CommonShadePositionRepository(isEnvTest,pToken);

        commonShadePositionRepository.setCommonShadePosition(request, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());
                                Gson gson = new Gson();
                                // The parsed response is delivered after statusCode is set, so a
                                // caller can test for 200 on every object from this path.
                                CommonShadePositionResponse commonShadePositionResponse = gson.fromJson(bodyString, CommonShadePositionResponse.class);
                                commonShadePositionResponse.setStatusCode(200);
                                commonShadePositionResponseApiCallBack.onResponse(commonShadePositionResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // A body that is not a JSON object, or has no "message", throws
                                // here, and the catch calls onFailure().
                                String message=(new JSONObject(bodyString).getString("message"));

                                CommonShadePositionResponse commonShadePositionResponse=new CommonShadePositionResponse();
                                commonShadePositionResponse.setMessage(message);
                                commonShadePositionResponse.setStatusCode(response.code());
                                commonShadePositionResponseApiCallBack.onResponse(commonShadePositionResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            commonShadePositionResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        commonShadePositionResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                commonShadePositionResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends a BlindUpdownRequest through callBlindUpdDown. 200 delivers the parsed
     * BlindUpDownResponse with statusCode 200. The five listed codes deliver message and code.
     * Other codes call onFailure().
     */
    public static void callBlindUpDownApi(final BlindUpdownRequest pBlindUpdownRequest, final ApiCallBack<BlindUpDownResponse> blindUpDownResponseApiCallBack, boolean isEnvTest, String pToken){
        BlindUpDownRepository blindUpDownRepository=new BlindUpDownRepository(isEnvTest,pToken);

        // The repository method is callBlindUpdDown. It receives the request as it stands, and
        // this class never inspects the request.
        blindUpDownRepository.callBlindUpdDown(pBlindUpdownRequest, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                switch (response.code()) {
                    case 200:

                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());
                                Gson gson = new Gson();
                                // Example: a body of {} yields a BlindUpDownResponse with default
                                // fields and statusCode 200.
                                BlindUpDownResponse blindUpDownResponse  = gson.fromJson(bodyString, BlindUpDownResponse.class);
                                blindUpDownResponse.setStatusCode(200);
                                blindUpDownResponseApiCallBack.onResponse(blindUpDownResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Only "message" is taken from the error JSON. Together with the
                                // code it becomes the delivered response.
                                String message=(new JSONObject(bodyString).getString("message"));

                                BlindUpDownResponse blindUpDownResponse  =new BlindUpDownResponse();
                                blindUpDownResponse.setMessage(message);
                                blindUpDownResponse.setStatusCode(response.code());
                                blindUpDownResponseApiCallBack.onResponse(blindUpDownResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            blindUpDownResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        blindUpDownResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                blindUpDownResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Fetches the backup list for restoreQuery. The result type is the RestoreApiResponse in
     * restorebackuplist.model.restore, written with its full name because the RestoreApiResponse
     * imported above comes from restoreanddownloadbridge. 200 wraps the bare array under "data",
     * sets ContentManager's backup-list flag to true and delivers the parsed object. The five
     * listed codes deliver an empty response, and other codes call onFailure().
     */
    public static void getDbRestoreContent(String restoreQuery, final ApiCallBack<com.dralalor.android.restorebackuplist.model.restore.RestoreApiResponse> restoreApiResponseApiCallBack, boolean isEnvTest, String pToken){
        DbRestoreRepository dbRestoreRepository = new DbRestoreRepository(isEnvTest, pToken);

        dbRestoreRepository.getdbrestore(restoreQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                // The body is a bare JSON array, wrapped so it maps onto the response model
                                String bodyString = "{\"data\":" + new String(response.body().bytes()) + "}";
                                System.out.println("Restore ApiCall.onResponse " + bodyString);
                                Gson gson = new Gson();
                                // Example: a body of [{...},{...}] becomes {"data":[{...},{...}]}
                                // and parses into a response with two entries. A body of [] parses
                                // into a response with an empty list.
                                com.dralalor.android.restorebackuplist.model.restore.RestoreApiResponse restoreApiResponse = gson.fromJson(bodyString, com.dralalor.android.restorebackuplist.model.restore.RestoreApiResponse.class);
                                // The singleton flag is set before the caller's onResponse runs,
                                // so the caller can already read getbackuplist() as true inside
                                // its callback. It is set only on this 200 path, and nothing in
                                // this class sets it back.
                                ContentManager.getInstance().setbackuplist(true);
                                // response.body() here prints the ResponseBody object itself
                                // rather than its content, which bytes() has already consumed.
                                System.out.println("restore response >>" +restoreApiResponse+"<< Response body >> "+response.body());
                                System.out.println("ContentManager.getInstance().getbackuplist()  >> " +ContentManager.getInstance().getbackuplist());

                                // Unlike most 200 branches, no status code is set before delivery.
                                restoreApiResponseApiCallBack.onResponse(restoreApiResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        // The error body is not read. The caller gets a newly built response with
                        // no message and no code, so a 401 and a 500 look the same to it.
                        try {
                            com.dralalor.android.restorebackuplist.model.restore.RestoreApiResponse restoreApiResponse = new com.dralalor.android.restorebackuplist.model.restore.RestoreApiResponse();
                            restoreApiResponseApiCallBack.onResponse(restoreApiResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        response.body();
                        restoreApiResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                restoreApiResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends an AddSceneRequest. 200 delivers the parsed AddSceneResponse with statusCode 200. The
     * five listed codes deliver message and code. Other codes call onFailure().
     */
    public static void callAddSceneApi(final AddSceneRequest pAddSceneRequest, final ApiCallBack<AddSceneResponse> addSceneResponseApiCallBack, boolean isEnvTest, String pToken){
        AddSceneRepository addSceneModel=new AddSceneRepository(isEnvTest,pToken);
        // The repository is built per call from isEnvTest and pToken. Its addScene method receives
        // the request as it stands.
        addSceneModel.addScene(pAddSceneRequest, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Gson maps the body onto AddSceneResponse, and statusCode is then
                                // forced to 200.
                                AddSceneResponse addSceneResponse  = gson.fromJson(bodyString, AddSceneResponse.class);
                                addSceneResponse.setStatusCode(200);
                                addSceneResponseApiCallBack.onResponse(addSceneResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: {"message":"m"} with code 401 yields message "m" and
                                // statusCode 401. {"msg":"m"} throws, and the caller gets
                                // onFailure().
                                String message=(new JSONObject(bodyString).getString("message"));

                                AddSceneResponse addSceneResponse  =new AddSceneResponse();
                                addSceneResponse.setMessage(message);
                                addSceneResponse.setStatusCode(response.code());
                                addSceneResponseApiCallBack.onResponse(addSceneResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            addSceneResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        addSceneResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                addSceneResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Fetches the scene list for pQuery. 200 wraps the bare array under "data" and delivers the
     * parsed SceneListResponse with statusCode 200. The five listed codes deliver message and
     * code. Any other code, and an error body lacking "message", calls onFailure().
     */
    public static void getSceneList(String pQuery, final ApiCallBack<SceneListResponse> sceneListResponseApiCallBack, boolean isEnvTest, String pToken){
        SceneListRepository sceneListModel = new SceneListRepository(isEnvTest, pToken);

        sceneListModel.getSceneList(pQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                // The body is a bare JSON array, wrapped so it maps onto the response model
                                String bodyString = "{\"data\":" + new String(response.body().bytes()) + "}";
                                // Prints the wrapped body to standard output, which Android sends
                                // to logcat.
                                System.out.println("ApiCall.onResponse " + bodyString);

                                Gson gson = new Gson();
                                // Example: a body of [] becomes {"data":[]} and yields an empty
                                // data list with statusCode 200. Each array element becomes one
                                // entry, in server order.
                                SceneListResponse sceneListResponse = gson.fromJson(bodyString, SceneListResponse.class);
                                sceneListResponse.setStatusCode(200);
                                sceneListResponseApiCallBack.onResponse(sceneListResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Unlike getProductList, a missing "message" is not tolerated
                                // here. It throws and leads to onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));
                                SceneListResponse sceneListResponse = new SceneListResponse();
                                sceneListResponse.setMessage(message);
                                sceneListResponse.setStatusCode(response.code());
                                sceneListResponseApiCallBack.onResponse(sceneListResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sceneListResponseApiCallBack.onFailure();
                        }
                        break;
                    default:
                        response.body();
                        sceneListResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                sceneListResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends a DeleteSceneRequest. 200 delivers the parsed DeleteSceneResponse with statusCode 200.
     * The five listed codes deliver message and code. Other codes call onFailure().
     */
    public static void callDeleteScene(final DeleteSceneRequest pDeleteSceneRequest, final ApiCallBack<DeleteSceneResponse> deleteSceneResponseApiCallBack, boolean isEnvTest, String pToken){
        DeleteSceneRepository deleteSceneModel=new DeleteSceneRepository(isEnvTest,pToken);
        // The repository method deleteScene receives the request as it stands, along with this
        // callback.
        deleteSceneModel.deleteScene(pDeleteSceneRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // The parsed response is delivered with statusCode forced to 200.
                                DeleteSceneResponse deleteSceneResponse  = gson.fromJson(bodyString, DeleteSceneResponse.class);
                                deleteSceneResponse.setStatusCode(200);
                                deleteSceneResponseApiCallBack.onResponse(deleteSceneResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: a 409 error body {"message":"m"} yields message "m" and
                                // statusCode 409 through onResponse.
                                String message=(new JSONObject(bodyString).getString("message"));

                                DeleteSceneResponse deleteSceneResponse  =new DeleteSceneResponse();
                                deleteSceneResponse.setMessage(message);
                                deleteSceneResponse.setStatusCode(response.code());
                                deleteSceneResponseApiCallBack.onResponse(deleteSceneResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            deleteSceneResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        deleteSceneResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                deleteSceneResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Fetches the details of one scene for pQuery. 200 delivers the parsed SceneDetailsResponse
     * with statusCode 200. The five listed codes deliver message and code. Any other code, and an
     * error body lacking "message", calls onFailure().
     */
    public static void getSceneDetail(String pQuery, final ApiCallBack<SceneDetailsResponse> sceneDetailsResponseApiCallBack, boolean isEnvTest, String pToken){
        SceneDetailRepository sceneDetailModel = new SceneDetailRepository(isEnvTest, pToken);

        sceneDetailModel.getSceneDetail(pQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // No wrapping is applied, so the body maps directly onto
                                // SceneDetailsResponse.
                                SceneDetailsResponse sceneDetailsResponse = gson.fromJson(bodyString, SceneDetailsResponse.class);
                                sceneDetailsResponse.setStatusCode(200);
                                sceneDetailsResponseApiCallBack.onResponse(sceneDetailsResponse);

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;
                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            String bodyString = new String(response.errorBody().bytes());
                            SceneDetailsResponse sceneDetailsResponse = new SceneDetailsResponse();
                            // The message is read and stored in one step. A missing key throws
                            // before onResponse, and the caller gets onFailure().
                            sceneDetailsResponse.setMessage(new JSONObject(bodyString).getString("message"));
                            sceneDetailsResponse.setStatusCode(response.code());
                            sceneDetailsResponseApiCallBack.onResponse(sceneDetailsResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sceneDetailsResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        sceneDetailsResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                sceneDetailsResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends an UpdateSceneRequest. 200 delivers the parsed UpdateSceneResponse with statusCode
     * 200. The five listed codes deliver message and code. Other codes call onFailure().
     */
    public static void callUpdateSceneApi(final UpdateSceneRequest pUpdateSceneRequest, final ApiCallBack<UpdateSceneResponse> updateSceneResponseApiCallBack, boolean isEnvTest, String pToken){
        UpdateSceneRepository updateSceneModel = new UpdateSceneRepository(isEnvTest,pToken);
        // The repository method updateScene receives the request as it stands, along with this
        // callback.
        updateSceneModel.updateScene(pUpdateSceneRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Gson fills the UpdateSceneResponse fields it can match, and
                                // statusCode is then forced to 200.
                                UpdateSceneResponse updateSceneResponse = gson.fromJson(bodyString, UpdateSceneResponse.class);
                                updateSceneResponse.setStatusCode(200);
                                updateSceneResponseApiCallBack.onResponse(updateSceneResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // A body that is not a JSON object, or lacks "message", throws
                                // here, and the catch turns that into onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));

                                UpdateSceneResponse updateSceneResponse  = new UpdateSceneResponse();
                                updateSceneResponse.setMessage(message);
                                updateSceneResponse.setStatusCode(response.code());
                                updateSceneResponseApiCallBack.onResponse(updateSceneResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            updateSceneResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        updateSceneResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                updateSceneResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends a PlaySceneRequest. 200 delivers the parsed PlaySceneResponse with statusCode 200. The
     * five listed codes deliver message and code. Other codes call onFailure().
     */
    public static void callPlayScene(final PlaySceneRequest pPlaySceneRequest, final ApiCallBack<PlaySceneResponse> playSceneResponseApiCallBack, boolean isEnvTest, String pToken){
        PlaySceneRepository playSceneModel = new PlaySceneRepository(isEnvTest,pToken);
        // The repository method playScene receives the request as it stands, along with this
        // callback.
        playSceneModel.playScene(pPlaySceneRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Example: a body of {} yields a PlaySceneResponse with default
                                // fields and statusCode 200.
                                PlaySceneResponse playSceneResponse  = gson.fromJson(bodyString, PlaySceneResponse.class);
                                playSceneResponse.setStatusCode(200);
                                playSceneResponseApiCallBack.onResponse(playSceneResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Only the "message" key is read. An error body such as
                                // {"message":"m","x":1} with code 500 gives message "m" and
                                // statusCode 500.
                                String message=(new JSONObject(bodyString).getString("message"));

                                PlaySceneResponse playSceneResponse  =new PlaySceneResponse();
                                playSceneResponse.setMessage(message);
                                playSceneResponse.setStatusCode(response.code());
                                playSceneResponseApiCallBack.onResponse(playSceneResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            playSceneResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        playSceneResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                playSceneResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Adds a notification trigger through NotificationTriggerAddRepository. 200 delivers the
     * parsed NotificationTriggerAddResponse with statusCode 200. 401, 403, 500, 409 and 410
     * deliver message and code. Any other code, and an error body lacking "message", calls
     * onFailure().
     */
    public static void  addNotificationTrigger(final NotificationTriggerAddRequest pNotificationTriggerAddReq, final ApiCallBack<NotificationTriggerAddResponse> notificationTriggerAddApicallback, boolean isEnvTest, String pToken){
        NotificationTriggerAddRepository notificationTriggerModel = new NotificationTriggerAddRepository(isEnvTest,pToken);

        notificationTriggerModel.addNotificationtrigger(pNotificationTriggerAddReq, new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        switch (response.code()) {
                            case 200:
                                try {
                                    if (response.body() != null) {
                                        String bodyString = new String(response.body().bytes());

                                        Gson gson = new Gson();
                                        // The parsed object is delivered after statusCode is set
                                        // to 200.
                                        NotificationTriggerAddResponse notificationTriggerAddResponse = gson.fromJson(bodyString, NotificationTriggerAddResponse.class);
                                        notificationTriggerAddResponse.setStatusCode(200);
                                        notificationTriggerAddApicallback.onResponse(notificationTriggerAddResponse);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                break;

                            case 401:
                            case 403:
                            case 500:

                            case 409:
                            case 410:
                                try {
                                    if (response.errorBody() != null) {
                                        String bodyString = new String(response.errorBody().bytes());
                                        // Example: {"message":"m"} with code 403 yields message
                                        // "m" and statusCode 403. An empty error body throws, and
                                        // the caller gets onFailure().
                                        String message = (new JSONObject(bodyString).getString("message"));

                                        NotificationTriggerAddResponse notificationTriggerAddResponse = new NotificationTriggerAddResponse();
                                        notificationTriggerAddResponse.setMessage(message);
                                        notificationTriggerAddResponse.setStatusCode(response.code());
                                        notificationTriggerAddApicallback.onResponse(notificationTriggerAddResponse);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    notificationTriggerAddApicallback.onFailure();
                                }
                                break;
                            default:
                                response.body();
                                notificationTriggerAddApicallback.onFailure();
                                break;
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        Log.d(TAG,"onFailure: "+t.getMessage());
                        notificationTriggerAddApicallback.onFailure();
                    }

                });
            }
    /**
     * Edits a notification trigger through NotificationTriggerEditRepository. 200 delivers the
     * parsed NotificationTriggerEditResponse with statusCode 200. 401, 403, 500, 409 and 410
     * deliver message and code. Any other code, and an error body lacking "message", calls
     * onFailure().
     */
    public static void editNotificationTrigger(final NotificationTriggerEditRequest pNotificationTriggerEditRequest, final ApiCallBack<NotificationTriggerEditResponse> notificationTriggerEditResponseApicallback, boolean isEnvTest, String pToken){

        NotificationTriggerEditRepository notificationTriggerEditRepository=new NotificationTriggerEditRepository(isEnvTest,pToken);
        notificationTriggerEditRepository.editNotificationtrigger(pNotificationTriggerEditRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Gson maps the body onto NotificationTriggerEditResponse, and
                                // statusCode is forced to 200 before delivery.
                                NotificationTriggerEditResponse notificationTriggerEditResponse = gson.fromJson(bodyString, NotificationTriggerEditResponse.class);
                                notificationTriggerEditResponse.setStatusCode(200);
                                notificationTriggerEditResponseApicallback.onResponse(notificationTriggerEditResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Only "message" is read from the error JSON. It is delivered with
                                // the real HTTP code.
                                String message = (new JSONObject(bodyString).getString("message"));

                                NotificationTriggerEditResponse notificationTriggerEditResponse = new NotificationTriggerEditResponse();
                                notificationTriggerEditResponse.setMessage(message);
                                notificationTriggerEditResponse.setStatusCode(response.code());
                                notificationTriggerEditResponseApicallback.onResponse(notificationTriggerEditResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notificationTriggerEditResponseApicallback.onFailure();
                        }
                        break;
                    default:
                        response.body();
                        notificationTriggerEditResponseApicallback.onFailure();
                        break;
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.d(TAG,"onFailure: "+t.getMessage());
                notificationTriggerEditResponseApicallback.onFailure();
            }
        });
    }

    /**
     * Fetches notification trigger details for pQuery. 200 delivers the parsed
     * NotificationTriggerGetDetailsResponse with statusCode 200. 401, 403, 500, 409 and 410
     * deliver message and code. Any other code, and an error body lacking "message", calls
     * onFailure().
     */
    public static void  getNotificationTriggerDetails(String pQuery, final ApiCallBack<NotificationTriggerGetDetailsResponse> notificationTriggerGetDetailsResponseApicallback, boolean isEnvTest, String pToken){

        NotificationTriggerGetDetailsRepository notificationTriggerModel =new NotificationTriggerGetDetailsRepository(isEnvTest,pToken);

        notificationTriggerModel.getNotificationTriggerDetails(pQuery, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());
                                NotificationTriggerGetDetailsResponse notificationTriggerGetDetailsResponse=new Gson().fromJson(bodyString,NotificationTriggerGetDetailsResponse.class);
                                notificationTriggerGetDetailsResponse = new Gson().fromJson(bodyString,NotificationTriggerGetDetailsResponse.class);
                                // The object handed to the caller is the parsed one, with
                                // statusCode set to 200.
                                notificationTriggerGetDetailsResponse.setStatusCode(200);
                                notificationTriggerGetDetailsResponseApicallback.onResponse(notificationTriggerGetDetailsResponse);

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // A missing "message" throws here, and the catch calls onFailure()
                                // instead of delivering a response.
                                String message = (new JSONObject(bodyString).getString("message"));

                                NotificationTriggerGetDetailsResponse notificationTriggerGetDetailsResponse  =new NotificationTriggerGetDetailsResponse();
                                notificationTriggerGetDetailsResponse.setMessage(message);
                                notificationTriggerGetDetailsResponse.setStatusCode(response.code());
                                notificationTriggerGetDetailsResponseApicallback.onResponse(notificationTriggerGetDetailsResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notificationTriggerGetDetailsResponseApicallback.onFailure();
                        }
                        break;
                    default:
                        response.body();
                        notificationTriggerGetDetailsResponseApicallback.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG,"onFailure: "+t.getMessage());
                notificationTriggerGetDetailsResponseApicallback.onFailure();
            }
        });
    }

    /**
     * Deletes a device notification trigger. 200 delivers the parsed
     * NotificationTriggerDeleteResponse with statusCode 200. Only 403, 500, 409 and 410 are
     * handled as reported errors. Any other code, and an error body lacking "message", calls
     * onFailure().
     */
    public static void  deleteNotificationTrigger(final NotificationTriggerDeleteRequest pNotificationTriggerDeleteReq, final ApiCallBack<NotificationTriggerDeleteResponse> notificationTriggerDeleteResponseApicallback, boolean isEnvTest, String pToken){

        NotificationTriggerDeleteRepository notificationTriggerDeleteRepository = new NotificationTriggerDeleteRepository(isEnvTest,pToken);
        notificationTriggerDeleteRepository.deleteNotificationTrigger(pNotificationTriggerDeleteReq, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                NotificationTriggerDeleteResponse notificationTriggerDeleteResponse = gson.fromJson(bodyString, NotificationTriggerDeleteResponse.class);
                                notificationTriggerDeleteResponse.setStatusCode(200);
                                notificationTriggerDeleteResponseApicallback.onResponse(notificationTriggerDeleteResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    // 401 has no case of its own here, so a 401 reaches default and calls
                    // onFailure() without its message being read, unlike most methods in this
                    // class.
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: a 410 body {"message":"m"} gives message "m" and
                                // statusCode 410. A 401 with the same body never reaches this
                                // line.
                                String message = (new JSONObject(bodyString).getString("message"));

                                NotificationTriggerDeleteResponse notificationTriggerDeleteResponse = new NotificationTriggerDeleteResponse();
                                notificationTriggerDeleteResponse.setMessage(message);
                                notificationTriggerDeleteResponse.setStatusCode(response.code());
                                notificationTriggerDeleteResponseApicallback.onResponse(notificationTriggerDeleteResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notificationTriggerDeleteResponseApicallback.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        notificationTriggerDeleteResponseApicallback.onFailure();
                        break;

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.d(TAG,"onFailure: "+t.getMessage());
                notificationTriggerDeleteResponseApicallback.onFailure();
            }
        });
    }

    /**
     * Deletes a device through DeviceDeleteRepository. 200 delivers the parsed
     * DeviceDeleteResponse with statusCode 200. 401, 403, 500, 409 and 410 deliver message and
     * code when the error JSON holds "message". Any other code calls onFailure().
     */
    public static void deviceDelete(final DeviceDeleteRequest pDeviceDeleteRequest, final ApiCallBack<DeviceDeleteResponse> deviceDeleteResponseApicallback, boolean isEnvTest, String pToken){
        DeviceDeleteRepository deviceDeleteRepository=new DeviceDeleteRepository(isEnvTest,pToken);
        deviceDeleteRepository.deviceDelete(pDeviceDeleteRequest, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code())
                {
                    case 200:
                        try
                        {
                            if (response.body() != null)
                            {
                                String bodyString = new String(response.body().bytes());
                                // A new Gson instance is created inline for the one parse. Gson's
                                // default settings apply.
                                DeviceDeleteResponse deviceDeleteResponse = new Gson().fromJson(bodyString, DeviceDeleteResponse.class);
                                deviceDeleteResponse.setStatusCode(200);
                                deviceDeleteResponseApicallback.onResponse(deviceDeleteResponse);
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    case 401:
                    case 403:
                    case 500:
                    case 409:
                    case 410:
                        try
                        {
                            if(response.errorBody() != null)
                            {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: {"message":"m"} with code 500 yields message "m" and
                                // statusCode 500 through onResponse.
                                String message = (new JSONObject(bodyString).getString("message"));
                                DeviceDeleteResponse deviceDeleteResponse = new DeviceDeleteResponse();
                                deviceDeleteResponse.setMessage(message);
                                deviceDeleteResponse.setStatusCode(response.code());
                                deviceDeleteResponseApicallback.onResponse(deviceDeleteResponse);
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        response.body();
                        deviceDeleteResponseApicallback.onFailure();
                        break;
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.d(TAG,"onFailure: "+t.getMessage());
                deviceDeleteResponseApicallback.onFailure();
            }
        });
    }

    /**
     * Sends a DeviceSyncRequest through DeviceSyncRepository. 200 delivers the parsed
     * DeviceSyncResponse with statusCode 200. 401, 403, 500, 409 and 410 deliver message and code
     * when the error JSON holds "message". Any other code calls onFailure().
     */
    public static void deviceSync(final DeviceSyncRequest pDeviceSyncRequest, final ApiCallBack<DeviceSyncResponse> deviceSyncResponseApicallback, boolean isEnvTest, String pToken){
        DeviceSyncRepository deviceSyncRepository=new DeviceSyncRepository(isEnvTest,pToken);
        deviceSyncRepository.deviceSync(pDeviceSyncRequest, new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code())
                {
                    case 200:
                        try
                        {
                            if (response.body() != null)
                            {
                                String bodyString = new String(response.body().bytes());
                                // Gson maps the body onto DeviceSyncResponse with default
                                // settings, and statusCode is then set to 200.
                                DeviceSyncResponse deviceSyncResponse = new Gson().fromJson(bodyString, DeviceSyncResponse.class);
                                deviceSyncResponse.setStatusCode(200);
                                deviceSyncResponseApicallback.onResponse(deviceSyncResponse);
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    case 401:
                    case 403:
                    case 500:
                    case 409:
                    case 410:
                        try
                        {
                            if(response.errorBody() != null)
                            {
                                String bodyString = new String(response.errorBody().bytes());
                                // Only the "message" key is taken from the error body, together
                                // with the real HTTP code.
                                String message = (new JSONObject(bodyString).getString("message"));
                                DeviceSyncResponse deviceSyncResponse = new DeviceSyncResponse();
                                deviceSyncResponse.setMessage(message);
                                deviceSyncResponse.setStatusCode(response.code());
                                deviceSyncResponseApicallback.onResponse(deviceSyncResponse);
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        response.body();
                        deviceSyncResponseApicallback.onFailure();
                        break;
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.d(TAG,"onFailure: "+t.getMessage());
                deviceSyncResponseApicallback.onFailure();
            }
        });
    }

    /**
     * Posts a RestoreDBApiRequest through postdbrestore. The result type is the RestoreApiResponse
     * imported from restoreanddownloadbridge, not the one getDbRestoreContent uses. The caller
     * gets the parsed body on 200, or a response holding only the message on the five listed
     * codes. Other codes call onFailure().
     */
    public static void callREStoreAPI(RestoreDBApiRequest restoreBridgeDbApiRequest, final ApiCallBack<RestoreApiResponse> restoreApiResponseApicallback, boolean isEnvTest, String pToken){
        // The repository is built per call from isEnvTest and pToken, and its postdbrestore method
        // receives the request as it stands.
        DbDownloadbridgeRepository dbDownloadbridgeRepository=new DbDownloadbridgeRepository(isEnvTest,pToken);

        dbDownloadbridgeRepository.postdbrestore(restoreBridgeDbApiRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                switch (response.code())
                {
                    case 200:
                        try
                        {
                            if (response.body() != null)
                            {
                                String bodyString = new String(response.body().bytes());
                                Gson gson=new Gson();
                                // The object is passed on exactly as Gson built it. No status code
                                // is set on this path or on the error path, so the caller tells
                                // them apart by the message and the parsed fields.
                                RestoreApiResponse restoreApiResponse=gson.fromJson(bodyString,RestoreApiResponse.class);
                                // Prints the raw body to standard output, which Android sends to
                                // logcat.
                                System.out.println("API.call"+bodyString);
                                restoreApiResponseApicallback.onResponse(restoreApiResponse);
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();

                        }
                        break;
                    case 401:
                    case 403:

                    case 409:
                    case 410:
                    case 500:
                        try
                        {
                            if(response.errorBody() != null)
                            {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: a 500 body {"message":"m"} delivers a
                                // RestoreApiResponse with message "m" and nothing else set.
                                String message = (new JSONObject(bodyString).getString("message"));
                                RestoreApiResponse restoreApiResponse=new RestoreApiResponse();
                                restoreApiResponse.setMessage(message);
                                restoreApiResponseApicallback.onResponse(restoreApiResponse);
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        response.body();
                        restoreApiResponseApicallback.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG,"onFailure: "+t.getMessage());
                restoreApiResponseApicallback.onFailure();
            }
        });
    }

    /**
     * Fetches global notification settings for pQuery. 200 wraps the bare array under "data" and
     * delivers the parsed GlobalNotificationResponse with statusCode 200. 401, 403, 500, 409 and
     * 410 deliver message and code. Any other code, and an error body lacking "message", calls
     * onFailure().
     */
    public static void getGlobalNotification(String pQuery, final ApiCallBack<GlobalNotificationResponse> globalNotificationResponseApiCallBack, boolean isEnvTest, String pToken){
        GlobalNotificationRepository globalNotificationModel =new GlobalNotificationRepository(isEnvTest,pToken);

        globalNotificationModel.getGlobalNotifications(pQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code())
                {
                    case 200:
                        try {
                            if (response.body() != null)
                            {
                                // The body is a bare JSON array, wrapped so it maps onto the response model
                                String bodyString = "{\"data\":" + new String(response.body().bytes()) + "}";
                                // Prints the wrapped body to standard output, which Android sends
                                // to logcat.
                                System.out.println("ApiCall.onResponse " + bodyString);

                                Gson gson = new Gson();
                                // Example: a body of [{...}] becomes {"data":[{...}]}, giving one
                                // entry. [] gives an empty list, still with statusCode 200.
                                GlobalNotificationResponse globalNotificationResponse =gson.fromJson(bodyString,GlobalNotificationResponse.class);
                                globalNotificationResponse.setStatusCode(200);
                                globalNotificationResponseApiCallBack.onResponse(globalNotificationResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Unlike getProductList, a missing "message" is not tolerated. It
                                // throws, and the caller gets onFailure().
                                String message=(new JSONObject(bodyString).getString("message"));

                                GlobalNotificationResponse globalNotificationResponse = new GlobalNotificationResponse();
                                globalNotificationResponse.setMessage(message);
                                globalNotificationResponse.setStatusCode(response.code());
                                globalNotificationResponseApiCallBack.onResponse(globalNotificationResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            globalNotificationResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        globalNotificationResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                globalNotificationResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Saves global notification settings through the same GlobalNotificationRepository class that
     * getGlobalNotification uses, via its saveGlobalNotifications method. 200 wraps the body under
     * "data" and delivers the parsed SaveGlobalNotificationResponse with statusCode 200. The five
     * listed codes deliver message and code. Any other code, and an error body lacking "message",
     * calls onFailure().
     */
    public static void saveGlobalNotification(final SaveGlobalNotificationRequest pSaveGlobalNotificationReq, final ApiCallBack<SaveGlobalNotificationResponse> saveGlobalNotificationResponseApicallback, boolean isEnvTest, String pToken){
        GlobalNotificationRepository saveGlobalNotificationModel =new GlobalNotificationRepository(isEnvTest,pToken);
        saveGlobalNotificationModel.saveGlobalNotifications(pSaveGlobalNotificationReq, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                switch (response.code())
                {
                    case 200:
                        try {
                            if (response.body() != null)
                            {
                                // The body is wrapped so it maps onto the response model
                                String bodyString = "{\"data\":" + new String(response.body().bytes()) + "}";
                                System.out.println("ApiCall.onResponse " + bodyString);

                                Gson gson = new Gson();
                                // The body is wrapped whatever its shape. An object such as
                                // {"ok":true} becomes {"data":{"ok":true}}, and an array sits
                                // under "data" the same way.
                                SaveGlobalNotificationResponse saveGlobalNotificationResponse =gson.fromJson(bodyString,SaveGlobalNotificationResponse.class);
                                saveGlobalNotificationResponse.setStatusCode(200);
                                saveGlobalNotificationResponseApicallback.onResponse(saveGlobalNotificationResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: {"message":"m"} with code 403 yields message "m" and
                                // statusCode 403 through onResponse.
                                String message=(new JSONObject(bodyString).getString("message"));

                                SaveGlobalNotificationResponse saveGlobalNotificationResponse = new SaveGlobalNotificationResponse();
                                saveGlobalNotificationResponse.setMessage(message);
                                saveGlobalNotificationResponse.setStatusCode(response.code());
                                saveGlobalNotificationResponseApicallback.onResponse(saveGlobalNotificationResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            saveGlobalNotificationResponseApicallback.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        saveGlobalNotificationResponseApicallback.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                saveGlobalNotificationResponseApicallback.onFailure();
            }
        });
    }

    /**
     * Sends a LogoutRequest. 200 delivers the converted LogoutResponse with statusCode 200. The
     * five listed codes deliver the code, plus the message when present. Other codes call
     * onFailure().
     */
    public static void logout(final LogoutRequest pLogoutRequest, final ApiCallBack<LogoutResponse> logoutResponseApiCallBack, boolean isEnvTest, String pToken){
        LogoutRepository logoutModel=new LogoutRepository(isEnvTest, pToken);
        // Unlike the other methods, the Callback is typed to LogoutResponse, so Retrofit's
        // converter has already turned a 200 body into an object and no Gson call is needed here.
        logoutModel.logout(pLogoutRequest, new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {

                switch (response.code()) {
                    case 200:
                        if (response.body() != null) {
                            // The object from body() is changed in place by setStatusCode and then
                            // handed to the caller.
                            LogoutResponse logoutResponse = response.body();
                            logoutResponse.setStatusCode(200);
                            logoutResponseApiCallBack.onResponse(logoutResponse);
                        }
                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                JSONObject jsonObject=new JSONObject(bodyString);
                                LogoutResponse logoutResponse = new LogoutResponse();
                                // has() keeps a message-less body from failing. For example, {}
                                // with code 410 delivers statusCode 410 and leaves message unset.
                                if(jsonObject.has("message")){
                                    logoutResponse.setMessage(jsonObject.getString("message"));
                                }
                                logoutResponse.setStatusCode(response.code());
                                logoutResponseApiCallBack.onResponse(logoutResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            logoutResponseApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        logoutResponseApiCallBack.onFailure();
                        break;
                }

            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                logoutResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Sends registerFcmRequest through RegisterFcmRepository. 200 delivers the parsed
     * RegisterFcmResponse with statusCode 200. 401, 403, 500, 409 and 410 deliver message and
     * code. Any other code still delivers a response, whose message is the text "404" and whose
     * statusCode is not set.
     */
    public static void registerFcm(final RegisterFcmRequest registerFcmRequest, final ApiCallBack<RegisterFcmResponse> registerFcmResponseApiCallBack, boolean isEnvTest, String pToken){
        RegisterFcmRepository registerFcmModel = new RegisterFcmRepository(isEnvTest,pToken);
        registerFcmModel.registerFcm(registerFcmRequest, new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                switch (response.code()) {
                    case 200:
                        try {
                                String bodyString = new String(response.body().bytes());
                                Gson gson = new Gson();
                                // Gson maps the body onto RegisterFcmResponse, and statusCode is
                                // then forced to 200.
                                RegisterFcmResponse registerFcmResponse = gson.fromJson(bodyString, RegisterFcmResponse.class);
                                registerFcmResponse.setStatusCode(200);
                                registerFcmResponseApiCallBack.onResponse(registerFcmResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                                String bodyString = new String(response.errorBody().bytes());
                                // A missing "message" throws here, and the catch turns that into
                                // onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));

                                RegisterFcmResponse registerFcmResponse = new RegisterFcmResponse();
                                registerFcmResponse.setMessage(message);
                                registerFcmResponse.setStatusCode(response.code());
                                registerFcmResponseApiCallBack.onResponse(registerFcmResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            registerFcmResponseApiCallBack.onFailure();
                        }
                        break;
                    default:
                        // Example: a 404 and a 502 both deliver message "404" through onResponse.
                        // Unlike editDevice, no status field is set, only the message.
                        RegisterFcmResponse registerFcmResponse = new RegisterFcmResponse();
                        registerFcmResponse.setMessage("404");
                        registerFcmResponseApiCallBack.onResponse(registerFcmResponse);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t)
            {
                Log.d(TAG, "onFailure: " + t.getMessage());
                registerFcmResponseApiCallBack.onFailure();
            }
        });

    }

    /**
     * Changes the password through ChangeEmailPasswordRepository.changePassword. 200 wraps the
     * body under "data" and delivers the parsed ChangePasswordResponse with statusCode 200. 401,
     * 403, 500, 409 and 410 deliver message and code. Any other code, and an error body lacking
     * "message", calls onFailure().
     */
    public static void changePassword(final ChangePasswordRequest pChangePasswordReq, final ApiCallBack<ChangePasswordResponse> changePasswordResponseApiCallback, boolean isEnvTest, String pToken){
        // changeEmail builds its own instance of this repository class. The two calls share no
        // instance.
        ChangeEmailPasswordRepository getChangePasswordRequest = new ChangeEmailPasswordRepository(isEnvTest,pToken);
        getChangePasswordRequest.changePassword(pChangePasswordReq, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code())
                {
                    case 200:
                        try {
                            if (response.body() != null)
                            {
                                // The body is wrapped so it maps onto the response model
                                String bodyString = "{\"data\":" + new String(response.body().bytes()) + "}";
                                System.out.println("ApiCall.onResponse " + bodyString);

                                Gson gson = new Gson();
                                // Example: a body of {"message":"m"} becomes
                                // {"data":{"message":"m"}}, so the server fields sit under the
                                // data key of the model rather than at its top level.
                                ChangePasswordResponse changePasswordResponse =gson.fromJson(bodyString, ChangePasswordResponse.class);
                                changePasswordResponse.setStatusCode(200);
                                changePasswordResponseApiCallback.onResponse(changePasswordResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Only "message" is read from the error JSON. It is delivered with
                                // the HTTP code, for example 409 and "m".
                                String message=(new JSONObject(bodyString).getString("message"));

                                ChangePasswordResponse changePasswordResponse = new ChangePasswordResponse();
                                changePasswordResponse.setMessage(message);
                                changePasswordResponse.setStatusCode(response.code());
                                changePasswordResponseApiCallback.onResponse(changePasswordResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            changePasswordResponseApiCallback.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        changePasswordResponseApiCallback.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                changePasswordResponseApiCallback.onFailure();
            }
        });
    }

    /**
     * Changes the e-mail address through ChangeEmailPasswordRepository.changeEmail. 200 wraps the
     * body under "data" and delivers the parsed ChangeEmailResponse with statusCode 200. 401, 403,
     * 500, 409 and 410 deliver message and code. Any other code, and an error body lacking
     * "message", calls onFailure().
     */
    public static void changeEmail(final ChangeEmailRequest pChangeEmailRequest, final ApiCallBack<ChangeEmailResponse> changeEmailResponseApiCallback, boolean isEnvTest, String pToken){
        ChangeEmailPasswordRepository getChangeEmailRequest = new ChangeEmailPasswordRepository(isEnvTest,pToken);
        getChangeEmailRequest.changeEmail(pChangeEmailRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code())
                {
                    case 200:
                        try {
                            if (response.body() != null)
                            {
                                // The body is wrapped so it maps onto the response model
                                String bodyString = "{\"data\":" + new String(response.body().bytes()) + "}";
                                System.out.println("ApiCall.onResponse " + bodyString);

                                Gson gson = new Gson();
                                // As in changePassword, the whole server body lands under "data",
                                // so the fields the caller reads sit one level down in
                                // ChangeEmailResponse.
                                ChangeEmailResponse changeEmailResponse =gson.fromJson(bodyString, ChangeEmailResponse.class);
                                changeEmailResponse.setStatusCode(200);
                                changeEmailResponseApiCallback.onResponse(changeEmailResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // A body that is not a JSON object, or has no "message", throws
                                // here, and the catch calls onFailure().
                                String message=(new JSONObject(bodyString).getString("message"));

                                ChangeEmailResponse changeEmailResponse = new ChangeEmailResponse();
                                changeEmailResponse.setMessage(message);
                                changeEmailResponse.setStatusCode(response.code());
                                changeEmailResponseApiCallback.onResponse(changeEmailResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            changeEmailResponseApiCallback.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        changeEmailResponseApiCallback.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                changeEmailResponseApiCallback.onFailure();
            }
        });
    }

    /**
     * Deletes the account. deleteAccountRequest is a plain String handed to the repository
     * unchanged. 200 delivers the parsed DeleteAccountResponse with statusCode 200. The five
     * listed codes deliver message and code. Other codes call onFailure().
     */
    public static void callToDeleteAccount(String deleteAccountRequest, final ApiCallBack<DeleteAccountResponse> deleteAccountResponseApiCallback, boolean isEnvTest, String pToken){
        DeleteAccountRespository getDeleteAccountRequest = new DeleteAccountRespository(isEnvTest, pToken);
        getDeleteAccountRequest.deleteAccount(deleteAccountRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Prints the Response's toString, which shows the protocol, code, message and URL,
                // not the body content.
                System.out.println("Delete Resposne string 111 "+response);

                switch (response.code())
                {
                    case 200:
                        try {
                            if (response.body() != null)
                            {

                                System.out.println("Delete Resposne string "+response);
                                String bodyString = new String(response.body().bytes());
                                Gson gson = new Gson();
                                // Gson maps the body onto DeleteAccountResponse, and statusCode is
                                // then forced to 200.
                                DeleteAccountResponse deleteAccountResponse =gson.fromJson(bodyString, DeleteAccountResponse.class);
                                deleteAccountResponse.setStatusCode(200);
                                deleteAccountResponseApiCallback.onResponse(deleteAccountResponse);

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: a 401 error body {"message":"m"} yields message "m" and
                                // statusCode 401 through onResponse.
                                String message=(new JSONObject(bodyString).getString("message"));

                                DeleteAccountResponse deleteAccountResponse = new DeleteAccountResponse();
                                deleteAccountResponse.setMessage(message);
                                deleteAccountResponse.setStatusCode(response.code());
                                deleteAccountResponseApiCallback.onResponse(deleteAccountResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            deleteAccountResponseApiCallback.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        deleteAccountResponseApiCallback.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                deleteAccountResponseApiCallback.onFailure();
            }
        });
    }

    /**
     * Fetches activity logs for an ActivityLogRequest. 200 delivers the parsed ActivityLogResponse
     * with statusCode 200. The five listed codes deliver the code, with the message when present.
     * Other codes call onFailure().
     */
    public static void callGetActivityLogs(ActivityLogRequest activityLogRequest, final ApiCallBack<ActivityLogResponse> activityLogResponseApiCallback, boolean isEnvTest, String pToken){
        // The repository is built per call from isEnvTest and pToken. Its getLogs method receives
        // the request as it stands.
        ActivityLogRepository activityLogRepository = new ActivityLogRepository(isEnvTest, pToken);
        activityLogRepository.getLogs(activityLogRequest, new Callback<ResponseBody>()
        {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
            {
                switch (response.code())
                {
                    case 200:
                        try
                        {
                            if (response.body() != null)
                            {
                                String bodyString = new String(response.body().bytes());
                                Gson gson = new Gson();
                                // The body is parsed as one JSON object, and statusCode is set to
                                // 200 before delivery.
                                ActivityLogResponse activityLogResponse = gson.fromJson(bodyString, ActivityLogResponse.class);
                                activityLogResponse.setStatusCode(200);
                                activityLogResponseApiCallback.onResponse(activityLogResponse);
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try
                        {
                            if (response.errorBody() != null)
                            {
                                String bodyString = new String(response.errorBody().bytes());
                                JSONObject jsonObject=new JSONObject(bodyString);
                                // The message starts empty and is replaced only when the key
                                // exists. For example, an error body {} with code 500 delivers an
                                // empty message and statusCode 500.
                                String message = "";
                                if(jsonObject.has("message")){
                                    message = jsonObject.getString("message");
                                }

                                ActivityLogResponse activityLogResponse = new ActivityLogResponse();
                                activityLogResponse.setMessage(message);
                                activityLogResponse.setStatusCode(response.code());
                                activityLogResponseApiCallback.onResponse(activityLogResponse);
                            }
                        } catch (IOException e)
                        {
                            e.printStackTrace();
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        break;


                    default:
                        response.body();
                        activityLogResponseApiCallback.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                activityLogResponseApiCallback.onFailure();
            }
        });
    }

    /**
     * Sends a migration status request through
     * MigrationStatusSendingRepository.migrationStatusSending. On 200 the body is only checked for
     * presence and never read. The caller gets a new MigrationStatusSendingResponse whose only set
     * field is statusCode 200. 401, 403, 500, 409 and 410 deliver message and code. Any other
     * code, and an error body lacking "message", calls onFailure().
     */
    public static void migrationStatusSending(final MigrationStatusSendingRequest migrationStatusSendingRequest, final ApiCallBack<MigrationStatusSendingResponse> migrationStatusSendingResponseApiCallback,boolean isEnvTest, String pToken){
        MigrationStatusSendingRepository migrationStatusSendingRequestApi = new MigrationStatusSendingRepository(isEnvTest, pToken);
        migrationStatusSendingRequestApi.migrationStatusSending(migrationStatusSendingRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code())
                {
                    case 200:
                        try {
                            if (response.body() != null)
                            {
                                // The body content is ignored, so any server fields are lost. Only
                                // the fact of a 200 with a body is passed on.
                                MigrationStatusSendingResponse migrationStatusSendingResponse = new MigrationStatusSendingResponse();
                                migrationStatusSendingResponse.setStatusCode(200);
                                migrationStatusSendingResponseApiCallback.onResponse(migrationStatusSendingResponse);
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: {"message":"m"} with code 410 gives message "m" and
                                // statusCode 410.
                                String message=(new JSONObject(bodyString).getString("message"));

                                MigrationStatusSendingResponse migrationStatusSendingResponse = new MigrationStatusSendingResponse();
                                migrationStatusSendingResponse.setMessage(message);
                                migrationStatusSendingResponse.setStatusCode(response.code());
                                migrationStatusSendingResponseApiCallback.onResponse(migrationStatusSendingResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            migrationStatusSendingResponseApiCallback.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        migrationStatusSendingResponseApiCallback.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                migrationStatusSendingResponseApiCallback.onFailure();
            }
        });
    }

    /**
     * Sends a RefreshTokenRequest through RefreshTokenRepository, built with the current pToken.
     * 200 delivers the parsed RefreshTokenResponse with statusCode 200. The five listed codes
     * deliver message and code. Any other code, and an error body lacking "message", calls
     * onFailure().
     */
    public static void callRefreshToken(final RefreshTokenRequest refreshTokenRequest, final ApiCallBack<RefreshTokenResponse> refreshTokenResponseApiCallBack, boolean isEnvTest, String pToken){
        RefreshTokenRepository refreshTokenRepository = new RefreshTokenRepository(isEnvTest,pToken);
        refreshTokenRepository.refreshToken(refreshTokenRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // Gson fills whatever RefreshTokenResponse fields match the body,
                                // and statusCode is then forced to 200.
                                RefreshTokenResponse refreshTokenResponse = gson.fromJson(bodyString, RefreshTokenResponse.class);
                                refreshTokenResponse.setStatusCode(200);
                                refreshTokenResponseApiCallBack.onResponse(refreshTokenResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401 :
                    case 403 :
                    case 409 :
                    case 410 :
                    case 500 :

                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: a 401 body {"message":"m"} gives message "m" and
                                // statusCode 401. A body without the key leads to onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));
                                RefreshTokenResponse refreshTokenResponse = new RefreshTokenResponse();
                                refreshTokenResponse.setMessage(message);
                                refreshTokenResponse.setStatusCode(response.code());
                                refreshTokenResponseApiCallBack.onResponse(refreshTokenResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            refreshTokenResponseApiCallBack.onFailure();
                        }
                        break;
                    default:
                        response.body();
                        refreshTokenResponseApiCallBack.onFailure();
                        break;
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG,"onFailure: "+t.getMessage());
                refreshTokenResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Adds a scene notification trigger through
     * SceneNotificationTriggerAddRepository.addNotificationTrigger. 200 delivers the parsed
     * SceneNotificationTriggerAddResponse with statusCode 200. 401, 403, 500, 409 and 410 deliver
     * message and code. Any other code, and an error body lacking "message", calls onFailure().
     */
    public static void addSceneNotificationTrigger(final SceneNotificationTriggerAddRequest sceneNotificationTriggerAddRequest, final ApiCallBack<SceneNotificationTriggerAddResponse> addSceneNotificationTriggerResponseCallBack, boolean isEnvTest, String pToken){
        SceneNotificationTriggerAddRepository sceneNotificationTriggerAddRepository = new SceneNotificationTriggerAddRepository(isEnvTest,pToken);
        sceneNotificationTriggerAddRepository.addNotificationTrigger(sceneNotificationTriggerAddRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // The body maps onto SceneNotificationTriggerAddResponse, and
                                // statusCode is forced to 200.
                                SceneNotificationTriggerAddResponse sceneNotificationTriggerAddResponse = gson.fromJson(bodyString, SceneNotificationTriggerAddResponse.class);
                                sceneNotificationTriggerAddResponse.setStatusCode(200);
                                addSceneNotificationTriggerResponseCallBack.onResponse(sceneNotificationTriggerAddResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Only "message" is read from the error body, and it must be
                                // present, or the catch calls onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));

                                SceneNotificationTriggerAddResponse sceneNotificationTriggerAddResponse = new SceneNotificationTriggerAddResponse();
                                sceneNotificationTriggerAddResponse.setMessage(message);
                                sceneNotificationTriggerAddResponse.setStatusCode(response.code());
                                addSceneNotificationTriggerResponseCallBack.onResponse(sceneNotificationTriggerAddResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            addSceneNotificationTriggerResponseCallBack.onFailure();
                        }
                        break;
                    default:
                        response.body();
                        addSceneNotificationTriggerResponseCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.d(TAG,"onFailure: "+t.getMessage());
                addSceneNotificationTriggerResponseCallBack.onFailure();
            }
        });
    }

    /**
     * Fetches scene notification trigger details for pQuery through
     * NotificationTriggerGetDetailsRepository.getNotificationTriggerDetails, the same repository
     * and method getNotificationTriggerDetails uses. Only the Gson target differs. 200 delivers
     * the parsed SceneNotificationTriggerGetDetailsResponse with statusCode 200. The five listed
     * codes deliver message and code. Other codes call onFailure().
     */
    public static void getSceneNotificationTriggerDetails(String pQuery, final ApiCallBack<SceneNotificationTriggerGetDetailsResponse> sceneNotificationTriggerGetDetailsResponseApiCallBack, boolean isEnvTest, String pToken){
        // With the repository shared, pQuery alone decides what the server returns; this method
        // only chooses how the reply is parsed.
        NotificationTriggerGetDetailsRepository notificationTriggerGetDetailsRepository =new NotificationTriggerGetDetailsRepository(isEnvTest,pToken);
        notificationTriggerGetDetailsRepository.getNotificationTriggerDetails(pQuery, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());
                                SceneNotificationTriggerGetDetailsResponse sceneNotificationTriggerGetDetailsResponse=new Gson().fromJson(bodyString,SceneNotificationTriggerGetDetailsResponse.class);
                                sceneNotificationTriggerGetDetailsResponse = new Gson().fromJson(bodyString,SceneNotificationTriggerGetDetailsResponse.class);
                                // The object handed on is the parsed one, with statusCode set to
                                // 200.
                                sceneNotificationTriggerGetDetailsResponse.setStatusCode(200);
                                sceneNotificationTriggerGetDetailsResponseApiCallBack.onResponse(sceneNotificationTriggerGetDetailsResponse);

                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // A missing "message" throws here, and the catch turns that into
                                // onFailure().
                                String message = (new JSONObject(bodyString).getString("message"));

                                SceneNotificationTriggerGetDetailsResponse sceneNotificationTriggerGetDetailsResponse  =new SceneNotificationTriggerGetDetailsResponse();
                                sceneNotificationTriggerGetDetailsResponse.setMessage(message);
                                sceneNotificationTriggerGetDetailsResponse.setStatusCode(response.code());
                                sceneNotificationTriggerGetDetailsResponseApiCallBack.onResponse(sceneNotificationTriggerGetDetailsResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sceneNotificationTriggerGetDetailsResponseApiCallBack.onFailure();
                        }
                        break;
                    default:
                        response.body();
                        sceneNotificationTriggerGetDetailsResponseApiCallBack.onFailure();
                        break;
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG,"onFailure: "+t.getMessage());
                sceneNotificationTriggerGetDetailsResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Updates a scene notification trigger through SceneNotificationTriggerUpdateRepository. 200
     * delivers the parsed SceneNotificationTriggerUpdateResponse with statusCode 200. 401, 403,
     * 500, 409 and 410 deliver message and code. Any other code, and an error body lacking
     * "message", calls onFailure().
     */
    public static void updateSceneNotificationTrigger(final SceneNotificationTriggerUpdateRequest sceneNotificationTriggerEditRequest, final ApiCallBack<SceneNotificationTriggerUpdateResponse> updateSceneNotificationTriggerCallBack, boolean isEnvTest, String pToken){

        SceneNotificationTriggerUpdateRepository sceneNotificationTriggerEditRepository = new SceneNotificationTriggerUpdateRepository(isEnvTest,pToken);
        sceneNotificationTriggerEditRepository.upddateSceneNotificationTrigger(sceneNotificationTriggerEditRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                               // Gson maps the body onto SceneNotificationTriggerUpdateResponse,
                               // and statusCode is then forced to 200.
                               SceneNotificationTriggerUpdateResponse sceneNotificationTriggerUpdateResponse = gson.fromJson(bodyString, SceneNotificationTriggerUpdateResponse.class);
                                sceneNotificationTriggerUpdateResponse.setStatusCode(200);
                                updateSceneNotificationTriggerCallBack.onResponse(sceneNotificationTriggerUpdateResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: {"message":"m"} with code 409 gives message "m" and
                                // statusCode 409 through onResponse.
                                String message = (new JSONObject(bodyString).getString("message"));

                                SceneNotificationTriggerUpdateResponse editSceneNotificationTriggerResponse = new SceneNotificationTriggerUpdateResponse();
                                editSceneNotificationTriggerResponse.setMessage(message);
                                editSceneNotificationTriggerResponse.setStatusCode(response.code());
                                updateSceneNotificationTriggerCallBack.onResponse(editSceneNotificationTriggerResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            updateSceneNotificationTriggerCallBack.onFailure();
                        }
                        break;
                    default:
                        response.body();
                        updateSceneNotificationTriggerCallBack.onFailure();
                        break;
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.d(TAG,"onFailure: "+t.getMessage());
                updateSceneNotificationTriggerCallBack.onFailure();
            }
        });
    }

    /**
     * Deletes a scene notification trigger. 200 delivers the parsed
     * SceneNotificationTriggerDeleteResponse with statusCode 200. Only 403, 500, 409 and 410 are
     * handled as reported errors. Any other code, and an error body lacking "message", calls
     * onFailure().
     */
    public static void deleteSceneNotificationTrigger(final SceneNotificationTriggerDeleteRequest sceneNotificationTriggerDeleteRequest, final ApiCallBack<SceneNotificationTriggerDeleteResponse> sceneNotificationTriggerDeleteApiCallBack, boolean isEnvTest, String pToken){

        SceneNotificationTriggerDeleteRepository sceneNotificationTriggerDeleteRepository = new SceneNotificationTriggerDeleteRepository(isEnvTest,pToken);
        sceneNotificationTriggerDeleteRepository.deleteSceneNotificationTrigger(sceneNotificationTriggerDeleteRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                SceneNotificationTriggerDeleteResponse sceneNotificationTriggerDeleteResponse = gson.fromJson(bodyString, SceneNotificationTriggerDeleteResponse.class);
                                sceneNotificationTriggerDeleteResponse.setStatusCode(200);
                                sceneNotificationTriggerDeleteApiCallBack.onResponse(sceneNotificationTriggerDeleteResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    // As in deleteNotificationTrigger, 401 has no case here, so a 401 reaches
                    // default and calls onFailure() without its message being read.
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            if (response.errorBody() != null) {
                                String bodyString = new String(response.errorBody().bytes());
                                // Example: a 500 body {"message":"m"} yields message "m" and
                                // statusCode 500.
                                String message = (new JSONObject(bodyString).getString("message"));

                                SceneNotificationTriggerDeleteResponse sceneNotificationTriggerDeleteResponse = new SceneNotificationTriggerDeleteResponse();
                                sceneNotificationTriggerDeleteResponse.setMessage(message);
                                sceneNotificationTriggerDeleteResponse.setStatusCode(response.code());
                                sceneNotificationTriggerDeleteApiCallBack.onResponse(sceneNotificationTriggerDeleteResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            sceneNotificationTriggerDeleteApiCallBack.onFailure();
                        }
                        break;

                    default:
                        response.body();
                        sceneNotificationTriggerDeleteApiCallBack.onFailure();
                        break;

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.d(TAG,"onFailure: "+t.getMessage());
                sceneNotificationTriggerDeleteApiCallBack.onFailure();
            }
        });
    }

    /**
     * Fetches help content for pQuery. 200 delivers the parsed HelpResponse without setting any
     * status code. The five listed codes deliver a newly built HelpResponse without reading the
     * error body. Other codes call onFailure(). The callback parameter is not declared final, but
     * the anonymous class may still use it because it is effectively final.
     */
    public static void getHelpContents(String pQuery, ApiCallBack<HelpResponse> helpResponseApiCallBack, boolean isEnvTest, String pToken) {
        HelpContentRepository helpContentRepository=new HelpContentRepository(isEnvTest,pToken);
        helpContentRepository.getHelpDetails(pQuery  , new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200 :
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());

                                Gson gson = new Gson();
                                // No setStatusCode call follows, so the caller has no code to read
                                // on this path.
                                HelpResponse helpResponse = gson.fromJson(bodyString, HelpResponse.class);
                                helpResponseApiCallBack.onResponse(helpResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                                // The error body is not read, so every one of the five codes gives
                                // the caller the same empty HelpResponse.
                                HelpResponse helpResponse = new HelpResponse();
                                helpResponseApiCallBack.onResponse(helpResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    default:
                        response.body();
                        helpResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                helpResponseApiCallBack.onFailure();
            }
        });
    }

    /**
     * Adds another bridge through AddExtraBridgeRepository. The environment flag is named isTest
     * here and is passed on as it stands. 200 delivers the parsed AddExtraBridgeApiResponse with
     * statusCode 200. 401, 403, 500, 409 and 410 deliver message and code. Any other code, and an
     * error body lacking "message", calls onFailure().
     */
    public static void addExtraBridge(AddExtraBridgeApiRequest addExtraBridgeApiRequest, final ApiCallBack<AddExtraBridgeApiResponse> addExtraBridgeApiResponseApiCallBack, boolean isTest, String pToken) {
        AddExtraBridgeRepository addExtraBridgeRepository=new AddExtraBridgeRepository(isTest,pToken);
        addExtraBridgeRepository.addExtraBridge(addExtraBridgeApiRequest, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                switch (response.code()) {
                    case 200:
                        try {
                            if (response.body() != null) {
                                String bodyString = new String(response.body().bytes());
                                Gson gson = new Gson();
                                // Gson maps the body onto AddExtraBridgeApiResponse, and
                                // statusCode is forced to 200 before delivery.
                                AddExtraBridgeApiResponse addExtraBridgeApiResponse = gson.fromJson(bodyString, AddExtraBridgeApiResponse.class);
                                addExtraBridgeApiResponse.setStatusCode(200);
                                addExtraBridgeApiResponseApiCallBack.onResponse(addExtraBridgeApiResponse);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        break;

                    case 401:
                    case 403:
                    case 500:

                    case 409:
                    case 410:
                        try {
                            String bodyString = new String(response.errorBody().bytes());
                            // Example: {"message":"m"} with code 403 gives message "m" and
                            // statusCode 403. A body that is not a JSON object throws, and the
                            // caller gets onFailure().
                            String message=(new JSONObject(bodyString).getString("message"));

                            AddExtraBridgeApiResponse addExtraBridgeApiResponse=new AddExtraBridgeApiResponse();
                            addExtraBridgeApiResponse.setMessage(message);
                            addExtraBridgeApiResponse.setStatusCode(response.code());
                            addExtraBridgeApiResponseApiCallBack.onResponse(addExtraBridgeApiResponse);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            addExtraBridgeApiResponseApiCallBack.onFailure();
                        }
                        break;


                    default:
                        response.body();
                        addExtraBridgeApiResponseApiCallBack.onFailure();
                        break;
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Log.d(TAG, "onFailure: " + t.getMessage());
                addExtraBridgeApiResponseApiCallBack.onFailure();
            }
        });
    }
}
