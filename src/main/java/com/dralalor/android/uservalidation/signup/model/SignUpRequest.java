/*
 * Holds the sign-up payload that Gson writes out as JSON. Each public field goes out under the key
 * named in its @SerializedName annotation. The single constructor copies its seventeen String
 * arguments straight into the fields in declared order, and it checks none of them for null or
 * format.
 */
package com.dralalor.android.uservalidation.signup.model;

import com.google.gson.annotations.SerializedName;

public class SignUpRequest {

    @SerializedName("fname")
    public String fname;

    @SerializedName("lname")
    public String lname;

    /**
     * The constructor fills this field from its parameter named email, and it is sent under the
     * key "useremail".
     */
    @SerializedName("useremail")
    public String useremail;

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    /**
     * The Java name is camel-case, but the wire key stays all lowercase as "phonenumber".
     */
    @SerializedName("phonenumber")
    public String phoneNumber;

    @SerializedName("state")
    public String state;

    @SerializedName("city")
    public String city;

    @SerializedName("street")
    public String street;

    @SerializedName("zipcode")
    public String zipcode;

    @SerializedName("setupcode")
    public String setupcode;

    @SerializedName("bridgemacid")
    public String bridgemacid;

    @SerializedName("phonemacid")
    public String phonemacid;

    /**
     * The timestamp is sent as a String in whatever format the caller passes. This class does not
     * build or check it.
     */
    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("userrole")
    public String userrole;

    @SerializedName("hostname")
    public String hostname;

    @SerializedName("timezone")
    public String timezone;

    /**
     * The arguments are positional and all Strings, so swapping two of them, such as state and
     * city, still compiles but sends each value under the other's key.
     */
    public SignUpRequest(String fname, String lname, String email, String username,
                         String password, String phoneNumber, String state, String city,
                         String street, String zipcode, String setupcode, String bridgemacid,
                         String phonemacid, String timestamp, String userrole, String hostname, String timezone) {
        this.fname = fname;
        this.lname = lname;
        this.useremail = email;
        this.username = username;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.state = state;
        this.city = city;
        this.street = street;
        this.zipcode = zipcode;
        this.setupcode = setupcode;
        this.bridgemacid = bridgemacid;
        this.phonemacid = phonemacid;
        this.timestamp = timestamp;
        this.userrole = userrole;
        this.hostname = hostname;
        this.timezone = timezone;
    }
}
