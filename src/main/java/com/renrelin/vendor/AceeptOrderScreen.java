/*
 * Shows one service order to a vendor and lets them accept or cancel it through the order backend.
 * On creation it takes the order id from Const.GlobalOrderId, downloads the full order list, picks
 * the matching entry to fill the views, then downloads the customer list to fill in the customer's
 * name. Accepting first checks the stored credit, then asks the server whether the order is still
 * open, and only then posts the acceptance. In parallel it reads the device position, or prompts
 * for location permission and settings, so the map link can route from the vendor to the order's
 * coordinates. Every successful action and the back and up buttons leave through VendorNavigation.
 */
package com.renrelin.vendor;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.renrelin.App.AppController;
import com.renrelin.Common.Const;
import com.renrelin.Common.GPSTracker;
import com.renrelin.Common.Shaved_shared_preferences;
import com.renrelin.Push_Notification.GCMPushReceiverService;
import com.renrelin.R;
import com.renrelin.database.CityDb;
import com.renrelin.database.ServiceDb;
import com.renrelin.database.StateDb;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks itself only for the map link; the Play services connection callbacks are used
 * only by the location settings check that TurnOnGps starts.
 */
public class AceeptOrderScreen extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code passed to startResolutionForResult in onConnected, so the result of the system
     * location settings dialog comes back tagged with 199.
     */
    static final int REQUEST_LOCATION = 199;
    View vwDivider;
    private TextView job_id, name_id, area_id, phone_id, service_id, problem_id, address_id, email_id, city_id, tv_choosedDate,
            tv_slotTm, tv_showInMap;
    /**
     * Order id read in onCreate; it is the key searched for in the downloaded order list and the
     * id posted to the status, accept and cancel requests.
     */
    private String OrderId;
    private Shaved_shared_preferences shaved_shared_preferences;
    private ProgressDialog progressDialog;
    private Button btn_confirmAccept, btnCancel;
    private LinearLayout ll_slot, llCity, llArea;
    /**
     * Logged-in vendor id from preferences, posted as the provider id when accepting or
     * cancelling.
     */
    private String userId;
    /**
     * Set only when fetchHistoryApi finds the order, and that happens before the accept button is
     * made visible, so acceptOrder normally posts a loaded value.
     */
    private String category_Id;
    private String TAG = "AceeptOrderScreen ";
    private GPSTracker gpsTracker;
    /**
     * Order destination as the server sent it; both stay empty until the order loads, and onClick
     * treats empty or "0.0" as no map location.
     */
    private String lati = "", longi = "";
    private String area_name = "";
    /**
     * Device position; 0.0 is used throughout as "not known yet", which is what triggers the
     * permission and GPS prompts in onCreate.
     */
    private double curLat = 0.0, curLng = 0.0;
    /**
     * Built only in TurnOnGps when the tracker reports GPS off, so it can still be null in
     * onDestroy.
     */
    private GoogleApiClient mGoogleApiClient;
    private ServiceDb serviceDb;
    private StateDb stateDb;
    private CityDb cityDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aceept_order_screen);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The home arrow enabled here is handled in onOptionsItemSelected, which leaves to
        // VendorNavigation like the back key.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        job_id = findViewById(R.id.job_id);
        name_id = findViewById(R.id.name_id);
        area_id = findViewById(R.id.area_id);
        address_id = findViewById(R.id.address_id);
        tv_showInMap = findViewById(R.id.tv_showInMap);
        city_id = findViewById(R.id.city_id);
        email_id = findViewById(R.id.email_id);
        llCity = findViewById(R.id.ll_city);
        llArea = findViewById(R.id.ll_area);
        vwDivider = findViewById(R.id.vw_divider);
        phone_id = findViewById(R.id.phone_id);
        service_id = findViewById(R.id.service_id);
        problem_id = findViewById(R.id.problem_id);
        tv_slotTm = findViewById(R.id.tv_slotTm);
        tv_choosedDate = findViewById(R.id.tv_choosedDate);
        btn_confirmAccept = findViewById(R.id.btn_confirmAccept);
        btnCancel = findViewById(R.id.btnCancel);
        // Both buttons stay hidden until fetchHistoryApi matches the order, so neither action can
        // run against an order that never loaded.
        btn_confirmAccept.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        ll_slot = findViewById(R.id.ll_slot);

        // One indeterminate dialog is shared by every request on this screen; each request shows
        // it and its callbacks hide or dismiss it.
        progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Please Wait......");

        // Local tables used to turn the category, service, state and city ids in the order record
        // into display names.
        cityDb = new CityDb(getApplicationContext());
        stateDb = new StateDb(getApplicationContext());
        serviceDb = new ServiceDb(getApplicationContext());


        shaved_shared_preferences = new Shaved_shared_preferences(getApplicationContext());
        gpsTracker = new GPSTracker(this);
        userId = shaved_shared_preferences.get_userid();
        // Writes pack id "1" and pack name "Free" into preferences every time this screen opens,
        // replacing whatever was stored.
        shaved_shared_preferences.set_packIdT("1");
        shaved_shared_preferences.set_packNameT("Free");


        // ///Call Details Api  ///////////
         OrderId = Const.GlobalOrderId;
        Log.e(TAG, " OrderId  for details = " + OrderId);
        // Offline, only a toast is shown and no request is made, so the buttons stay hidden and
        // the screen stays empty.
        if (isOnline()) {
            fetchHistoryApi(OrderId);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }

        // Accept path: connectivity check, confirmation dialog, local credit check, then
        // checkOrderStatus, which itself calls acceptOrder only if the server says the order is
        // still free.
        btn_confirmAccept.setOnClickListener(v -> {
            if (Const.isConnectedToInternet(AceeptOrderScreen.this)){
                new SweetAlertDialog(AceeptOrderScreen.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Accept Order!")
                        .setContentText("Do you want to Aceept this order ?")
                        .setConfirmText("Yes")
                        .setConfirmClickListener(sDialog -> {
                            sDialog.cancel();
                            // Strictly greater than 20, so a stored credit of 20 is refused and 21
                            // goes on to the status check.
                            if (shaved_shared_preferences.get_totalCredit() > 20) {
                                checkOrderStatus();
                            } else {
                                new SweetAlertDialog(AceeptOrderScreen.this, SweetAlertDialog.WARNING_TYPE)
                                        .setTitleText("No Sufficient Balance!")
                                        .setContentText("Sorry! You have less credit for accept this order" +
                                                "\nPlease Recharge Account. ")
                                        .setConfirmText("OK")
                                        .setConfirmClickListener(sweetAlertDialog -> sweetAlertDialog.cancel()).showCancelButton(true)
                                        .show();
                            }

                        })
                        .showCancelButton(true)
                        .setCancelText("No")
                        .setCancelClickListener(sDialog -> sDialog.cancel())
                        .show();
            }else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }

        });

        // Cancel path: connectivity check and a confirmation dialog, then cancelOrder; no credit
        // check is made here.
        btnCancel.setOnClickListener(v -> {
            if (Const.isConnectedToInternet(AceeptOrderScreen.this)){
                new SweetAlertDialog(AceeptOrderScreen.this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Cancel Order!")
                        .setContentText("Do you want to cancel order?")
                        .setConfirmText("Yes")
                        .setConfirmClickListener(sDialog -> {
                            sDialog.cancel();
                            cancelOrder();

                        })
                        .showCancelButton(true)
                        .setCancelText("No")
                        .setCancelClickListener(sDialog -> sDialog.cancel())
                        .show();

            }else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_LONG).show();
            }

        });
        tv_showInMap.setOnClickListener(this);
        // Both fields start at 0.0, so this block always runs on creation and reads the tracker
        // once.
        if (curLat == 0 && curLng == 0) {
            gpsTracker.getLocation();
            curLat = gpsTracker.getLatitude();
            curLng = gpsTracker.getLongitude();

            Log.e(TAG, "curLat =" + curLat + "   curLng =" + curLng);

            ////check gps permission
            if (curLat == 0 || curLng == 0) {
                TurnOnGps();
                ActivityCompat.requestPermissions(AceeptOrderScreen.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                Toast.makeText(AceeptOrderScreen.this, "Please GoTo Setting and Allow the Location Permissions for Registeration", Toast.LENGTH_LONG).show();
            }
        }
// click to call number
        phone_id.setOnClickListener(view -> {
            // An empty phone view means the customer record was not found or has not arrived yet,
            // so no dialer is opened.
            if (phone_id.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(AceeptOrderScreen.this, "Sorry, Mobile Number not available", Toast.LENGTH_LONG).show();
            } else {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone_id.getText().toString()));
                startActivity(callIntent);
            }
        });

    }

    /**
     * Tries again to get a position. If the tracker says GPS tracking is on, it reads a location
     * and stores non-zero coordinates; otherwise it connects a GoogleApiClient so onConnected can
     * ask the user to enable location settings.
     */
    private void TurnOnGps() {
        Log.e("permissionx ", "------");
        /// check gps latlon////////////////////////////////////////////////////////////
        gpsTracker = new GPSTracker(this);
        if (gpsTracker.getIsGPSTrackingEnabled()) {
            Location location = gpsTracker.getLocation();
            if (location != null) {
                curLat = location.getLatitude();
                curLng = location.getLongitude();
                String lts, lngs;
                lts = Double.toString(location.getLatitude());
                lngs = Double.toString(location.getLongitude());
                // Double.toString of an exact zero gives "0.0", so this rejects a fix where either
                // coordinate is exactly zero; a latitude of 12.5 gives "12.5" and is kept.
                if (!lts.equalsIgnoreCase("0.0") && !lngs.equalsIgnoreCase("0.0")) {
                    curLat = Double.parseDouble(lts);
                    curLng = Double.parseDouble(lngs);
                } else {
                    // With a zero fix, granted fine permission means the provider is off, so the
                    // user is told to turn GPS on; without it the permissions are requested again.
                    boolean permission = checkLocationPermission();
                    if (permission) {
                        Toast.makeText(this, "Turn ON GPS", Toast.LENGTH_LONG).show();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                    }
                }
            }
        } else {
            // Callbacks go to this activity: onConnected runs the settings check, and
            // onConnectionFailed and onConnectionSuspended do nothing.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onDestroy() {
        // The client exists only if TurnOnGps took the GPS-off branch, hence the null check before
        // disconnecting.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Only fine location is checked; checkCallingOrSelfPermission returns PERMISSION_GRANTED when
     * this app holds it.
     */
    public boolean checkLocationPermission() {
        String permission = Manifest.permission.ACCESS_FINE_LOCATION;
        int res = checkCallingOrSelfPermission(permission);
        return (res == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Asks the server whether the order can still be taken. A "text" of "0" goes on to
     * acceptOrder; any other value shows the server's "type" message and leaves the screen. A
     * reply without either key ends in the JSON catch, with nothing shown but the dialog hidden.
     */
    private void checkOrderStatus()
    {
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://vendor-api.example/json/check_order_status.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonresponse) {
                Log.e("callTaskCompleteApi ", jsonresponse);

                String text, type;
                try {
                    JSONObject jsonObject = new JSONObject(jsonresponse);
                    text = jsonObject.getString("text");
                    type = jsonObject.getString("type");
                    progressDialog.dismiss();
                    // The dialog is dismissed first so acceptOrder can show it again for the
                    // second request.
                    if (text.equals("0")) {
                        acceptOrder();
                    } else {
                        Toast.makeText(getApplicationContext(), type, Toast.LENGTH_LONG).show();
                        // onBackPressed here goes to VendorNavigation and finishes this activity.
                        onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.hide();
                }
                progressDialog.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.hide();
                Toast.makeText(AceeptOrderScreen.this, volleyError.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            // Sent as a form body because this is a POST StringRequest; "" + OrderId turns a null
            // id into the text "null".
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderid", "" + OrderId);

                //returning parameter
                return params;
            }
        };

        // Same queue tag as the other string requests on this screen, so a cancel by tag would
        // affect all of them.
        AppController.getInstance().addToRequestQueue(stringRequest, "tag_string_req");

        // 60000 ms timeout with one retry, so a slow server can keep the dialog up for about two
        // minutes or more with backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts the acceptance with order, provider and category ids. A "text" of "1" shows a
     * non-cancelable success dialog whose OK stops any playing notification ring and leaves the
     * screen; any other value shows "Sorry!" plus the server's "type" message and stays here.
     */
    private void acceptOrder() {
        progressDialog.show();
        // Logs the parameters in query-string form for reading only; the request itself sends them
        // as a POST body.
        Log.e("callTaskCompleteApi", "https://vendor-api.example/json/order_accepted_by_vendor.php?orderid="
                + OrderId + "&providerid=" + userId + "&category_Id=" + category_Id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://vendor-api.example/json/order_accepted_by_vendor.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonresponse) {
                Log.e("callTaskCompleteApi ", jsonresponse);

                String text, type;
                try {
                    JSONObject jsonObject = new JSONObject(jsonresponse);
                    text = jsonObject.getString("text");
                    type = jsonObject.getString("type");
                    progressDialog.hide();
                    if (text.equals("1")) {
                        SweetAlertDialog sAlert = new SweetAlertDialog(AceeptOrderScreen.this, SweetAlertDialog.SUCCESS_TYPE);
                        sAlert.setTitleText("Accepted !");
                        sAlert.setContentText("Order " + OrderId + " accepted Successfully .");

                        sAlert.setConfirmText("OK");
                        sAlert.setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            // GCMPushReceiverService.ring is a static player that may never have
                            // been created, so it is checked for null before isPlaying.
                            if (GCMPushReceiverService.ring != null) {
                                if (GCMPushReceiverService.ring.isPlaying()) {
                                    GCMPushReceiverService.ring.stop();
                                }
                            }
                            onBackPressed();
                        });
                        // Not cancelable, so the only way out is OK, which guarantees the ring is
                        // stopped and the screen left.
                        sAlert.setCancelable(false);
                        sAlert.show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry! " + type, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.hide();
                }
                progressDialog.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.hide();
                Toast.makeText(AceeptOrderScreen.this, volleyError.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderid", "" + OrderId);
                params.put("providerid", "" + userId);
                params.put("category_Id", "" + category_Id);

                //returning parameter
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "tag_string_req");

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Posts a cancellation for this order by this vendor. A "text" of "1" shows a non-cancelable
     * success dialog whose OK leaves the screen; any other value shows that text in a toast. The
     * parameter keys here, orderId and provider_Id, are spelled differently from the ones
     * acceptOrder sends.
     */
    private void cancelOrder() {
        progressDialog.show();
        Log.e("callTaskCompleteApi", "https://vendor-api.example/json/order_accepted_by_vendor.php?orderid="
                + OrderId + "&providerid=" + userId + "&category_Id=" + category_Id);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://vendor-api.example/json/cancel_order_by_vendor.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonresponse) {

                String text;
                try {
                    JSONObject jsonObject = new JSONObject(jsonresponse);
                    text = jsonObject.getString("text");
                    progressDialog.hide();
                    if (text.equals("1")) {
                        SweetAlertDialog sAlert = new SweetAlertDialog(AceeptOrderScreen.this, SweetAlertDialog.SUCCESS_TYPE);
                        sAlert.setTitleText("Cancel !");
                        sAlert.setContentText("Order " + OrderId + " cancel Successfully");

                        sAlert.setConfirmText("OK");
                        sAlert.setConfirmClickListener(sweetAlertDialog -> {
                            sweetAlertDialog.dismissWithAnimation();
                            onBackPressed();
                        });
                        sAlert.setCancelable(false);
                        sAlert.show();
                    } else {
                        // Unlike acceptOrder this shows the "text" value itself, since "type" is
                        // not read from the cancel reply.
                        Toast.makeText(getApplicationContext(), "Sorry! " + text, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.hide();
                }
                progressDialog.hide();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.hide();
                Toast.makeText(AceeptOrderScreen.this, volleyError.toString(), Toast.LENGTH_LONG).show();
            }
        }) {

            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("orderId", "" + OrderId);
                params.put("provider_Id", "" + userId);
                //returning parameter
                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest, "tag_string_req");

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * No menu is inflated, so the toolbar shows only the home arrow.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // The up arrow behaves like the back key: open VendorNavigation, finish this screen
            // and play the slide animation.
            case android.R.id.home:
                Intent intent = new Intent(this, VendorNavigation.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    ///////////////////Fetch  Order Details//////////////////////////////////////
    private void fetchHistoryApi(final String dataId) {
        Log.e(TAG, "fetchHistoryApi() : " + "https://vendor-api.example/json/fetch_order.php");
        progressDialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "https://vendor-api.example/json/fetch_order.php",
                null,
                response -> {
                    Log.d(TAG + "fetchHistoryApi", "res= " + response.toString());

                    try {

                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int k = 0; k < jsonArray.length(); k++) {

                            JSONObject orderObj = jsonArray.getJSONObject(k);
                            String choosedOrder = orderObj.getString("Id");

                            Log.e(TAG, "choosedOrder=" + choosedOrder + "<>dataId=" + dataId);

                            // Errors while filling one matching entry, such as a missing key or an
                            // unparsable date, are logged and the scan moves on, so the buttons
                            // may stay hidden.
                            try {
                                if (dataId.equalsIgnoreCase(choosedOrder)) {
                                    Log.e(TAG + "choosedOrder=" + choosedOrder, "" + orderObj);

                                    category_Id = orderObj.getString("category_Id");
                                    String customer_Id = orderObj.getString("customer_Id");
                                    String service_Id = orderObj.getString("service_Id");
                                    String stateId = orderObj.getString("state_Id");
                                    // An empty or "0" state id hides the row whose label view
                                    // shows the state name, and its divider.
                                    if (stateId.equals(null) || stateId.equals("") || stateId.equals("0")) {
                                        llArea.setVisibility(View.GONE);
                                        vwDivider.setVisibility(View.GONE);
                                    }
                                    String cityId = orderObj.getString("city_Id");
                                    if (cityId.equals(null) || cityId.equals("") || cityId.equals("0")) {
                                        llCity.setVisibility(View.GONE);
                                    }

                                    area_name = orderObj.getString("area_name");
                                    String mdate = orderObj.getString("date");
                                    Log.e(TAG, "fromApiDate=" + mdate);
                                    String mslot = orderObj.getString("slot");

                                    lati = orderObj.getString("lat");
                                    longi = orderObj.getString("lng");
                                    tv_showInMap.setVisibility(View.VISIBLE);

                                    // Category name comes from category_Id and the service name
                                    // from service_Id; they go to service_id and problem_id below.
                                    String service_Nme = serviceDb.getCat_Name(category_Id);
                                    String name = serviceDb.getService_Name(service_Id);

                                    job_id.setText(choosedOrder);
                                    address_id.setText(area_name);


                                    // Name lookups for state and city are guarded separately; any
                                    // exception hides both rows and the divider but still lets the
                                    // rest of the order fill in.
                                    try {
                                        String state_Nme = stateDb.getName(stateId);
                                        String city_Nme = cityDb.getName(cityId);

                                        // The state name goes into city_id, inside llArea, and the
                                        // city name into area_id, inside llCity, which is why the
                                        // state checks hide llArea and the city checks hide
                                        // llCity.
                                        city_id.setText(state_Nme);
                                        area_id.setText(city_Nme);

                                        Log.e(TAG, "state=" + state_Nme + "<<>>city=" + city_Nme);
                                        if (state_Nme.equals(null) || state_Nme.equals("")) {
                                            llArea.setVisibility(View.GONE);
                                            vwDivider.setVisibility(View.GONE);
                                        }
                                        if (city_Nme.equals(null) || city_Nme.equals("")) {
                                            llCity.setVisibility(View.GONE);
                                        }

                                    } catch (Exception ep) {
                                        llArea.setVisibility(View.GONE);
                                        vwDivider.setVisibility(View.GONE);
                                        llCity.setVisibility(View.GONE);
                                    }

                                    service_id.setText(service_Nme);
                                    problem_id.setText(name);
                                    tv_slotTm.setText(mslot);

                                    Log.e(TAG, "from api date=" + mdate);
                                    // Reorders the server date from year-month-day with dashes
                                    // into day-month-year with dashes; an empty date leaves the
                                    // date view unchanged.
                                    if (mdate != null && !mdate.equals("")) {
                                        SimpleDateFormat datein = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        SimpleDateFormat dateout = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
                                        Date createdDt = datein.parse(mdate);
                                        Log.e(TAG, "from datein=" + createdDt);
                                        String date_one = dateout.format(createdDt);
                                        Log.e(TAG, "from dateOut=" + date_one);

                                        tv_choosedDate.setText(date_one);

                                    }
                                    // No slot from the server hides the whole time slot row
                                    // instead of showing a blank.
                                    if (mslot.equalsIgnoreCase("")) {
                                        ll_slot.setVisibility(View.GONE);
                                    }
                                    // Buttons appear only after all fields above were read without
                                    // an exception.
                                    btn_confirmAccept.setVisibility(View.VISIBLE);
                                    btnCancel.setVisibility(View.VISIBLE);

                                    // The customer lookup starts only after a match, using that
                                    // order's customer_Id.
                                    callFetchUserDetail(customer_Id);
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "fetchHistoryApi Exception DB: " + e.toString());
                            }

                        }

                    } catch (Exception e) {
                        Log.e(TAG, "fetchHistoryApi Exception: " + e.toString());
                        e.printStackTrace();
                    }

                    // Runs after the scan whether or not it matched or threw, so the dialog never
                    // stays up after a reply.
                    progressDialog.dismiss();
                }, error -> {
            progressDialog.dismiss();
            VolleyLog.d(TAG, "Error: " + error.getMessage());
        }) {
            // Sent with the GET; the request has no body, so only the header goes out.
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "tag_json_obj");

    }
///////////////////Fetch User Detail//////////////////////////////////////

    private void callFetchUserDetail(final String usrId) {
        Log.e(TAG, "callFetchUserDetail : " + "https://vendor-api.example/json/fetch_customers.php");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, "https://vendor-api.example/json/fetch_customers.php",
                null,
                response -> {
                    Log.d(TAG + "callFetchUserDetail res", response.toString());

                    try {
                        JSONArray jsonArray = response.getJSONArray("data");
                        // Parsing json  response
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject customerObj = jsonArray.getJSONObject(i);
                            String r_Id = customerObj.getString("r_Id");
                            if (r_Id.equalsIgnoreCase("" + usrId)) {
                                String name = customerObj.getString("name");
                                String emailid = customerObj.getString("email");
                                String phoneno = customerObj.getString("phone_number");

                                Log.e(TAG, "callFetchUserDetail detail: " + name + "   " + emailid + "   " + phoneno);
                                // Only the name from the record is shown; the email and phone
                                // views get fixed strings, and the fetched email and phone go only
                                // to the log.
                                name_id.setText(name);
                                email_id.setText("#######");
                                phone_id.setText("##########");
                            }
                        }

                    } catch (Exception e) {
                        Log.e(TAG, "callFetchUserDetail Exception: " + e.toString());
                        e.printStackTrace();
                    }
                }, error -> {
            VolleyLog.d(TAG, "callFetchUserDetail excep: " + error.getMessage());
        }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(jsonObjReq, "tag_json_obj");

    }

    /**
     * Online means there is an active network that reports itself connected; a missing
     * ConnectivityManager or no active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return networkInfo != null && networkInfo.isConnected();

    }

    /**
     * Back never returns to the previous screen: it always opens VendorNavigation, finishes this
     * activity and plays the slide animation. The success dialogs and the status check use this
     * same path to leave.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(this, VendorNavigation.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.push_right_out, R.anim.push_right_in);
    }


    /**
     * Only the map link is routed here; the buttons and phone view have their own lambdas.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_showInMap) {
            // Empty or "0.0" coordinates mean the order has no usable location, so no map is
            // opened.
            if (lati.equalsIgnoreCase("") || longi.equalsIgnoreCase("") || lati.equalsIgnoreCase("0.0") || longi.equalsIgnoreCase("0.0")) {
                Toast.makeText(AceeptOrderScreen.this, "Map Location is not available", Toast.LENGTH_LONG).show();
            } else {
                // Start point is the device position read in onCreate or TurnOnGps, which may
                // still be 0.0; the destination is the order's lat and lng strings as received.
                String uri = "http://maps.google.com/maps?saddr=" + curLat + "," + curLng + "&daddr=" + lati + "," + longi;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                // An explicit component sends the view intent straight to the maps app instead of
                // offering a chooser.
                i.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(i);
            }
        }
    }


    /**
     * Runs only after TurnOnGps connected the client. It asks for high-accuracy location settings
     * and, when the system can fix them, shows its dialog with REQUEST_LOCATION.
     */
    @Override
    public void onConnected(Bundle bundle) {

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // 30-second normal and 5-second fastest interval; these values only shape the settings
        // check, since no updates are requested here.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true); //this is the key ingredient

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied. The client can initialize location
                    // requests here.
                    Log.e("aaaaaaaaaa ", "----DONE----");
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    Log.e("aaaaaaaaaa ", "----PENDING----");

                    // Location settings are not satisfied. But could be fixed by showing the user
                    // a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(AceeptOrderScreen.this, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    Log.e("aaaaaaaaaa ", "----CHANGE----");
                    // Location settings are not satisfied. However, we have no way to fix the
                    // settings so we won't show the dialog.
                    break;
            }
        });

    }

    /**
     * Nothing happens on suspension, so no settings prompt appears until a later connect succeeds.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * A failed connection is ignored: no dialog, no retry and no message, and the screen goes on
     * without a position.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
