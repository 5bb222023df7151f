package com.dralalor.android.utils;

import android.util.Patterns;

/**
 * The input checks of the sign-in, sign-up, change-password and add-bridge forms. Each returns
 * true when its rule holds; the forms pick the error text.
 */
public class InputValidationHelper {

    /** Names, usernames and bridge names: 2 to 20 characters (the forms cap them at 20). */
    private static final int MIN_INPUT_LENGTH = 2;
    private static final int MAX_INPUT_LENGTH = 20;
    /** Last names may be a single character. */
    private static final int MIN_LAST_NAME_LENGTH = 1;
    /** State, city and street may be left empty, and hold at most 50 characters. */
    private static final int MAX_NON_MANDATORY_LENGTH = 50;
    /** Passwords: at least 8 characters with at least one letter and one digit. */
    private static final int MIN_PASSWORD_LENGTH = 8;

    public static boolean isFieldIsEmpty(String input) {
        return input == null || input.trim().isEmpty();
    }

    public static boolean isContainingWhiteSpace(String input) {
        return input != null && input.matches(".*\\s.*");
    }

    public static boolean isStartWithWhiteSpace(String input) {
        return input != null && !input.isEmpty() && Character.isWhitespace(input.charAt(0));
    }

    public static boolean isValidInputLength(String input) {
        return input != null && input.length() >= MIN_INPUT_LENGTH && input.length() <= MAX_INPUT_LENGTH;
    }

    public static boolean isValidLastNameLength(String input) {
        return input != null && input.length() >= MIN_LAST_NAME_LENGTH && input.length() <= MAX_INPUT_LENGTH;
    }

    public static boolean isValidInputLengthForNonMandiatoryFields(String input) {
        return input == null || input.length() <= MAX_NON_MANDATORY_LENGTH;
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isEmailMatching(String email, String confirmEmail) {
        return email != null && email.equalsIgnoreCase(confirmEmail);
    }

    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= MIN_PASSWORD_LENGTH
                && password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    public static boolean isPasswordMatching(String password, String confirmPassword) {
        return password != null && password.equals(confirmPassword);
    }

    /** 10 to 15 digits, optionally after a leading +. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("\\+?[0-9]{10,15}");
    }

    /** A US ZIP code: 5 digits, optionally followed by - and 4 digits. */
    public static boolean isValidZipCode(String zipCode) {
        return zipCode != null && zipCode.matches("[0-9]{5}(-[0-9]{4})?");
    }

    /** A bridge's setup code in the form's mask: groups of 3, 2 and 3 letters or digits joined by '-', e.g. 123-45-678. */
    public static boolean isValidSetUpCode(String setUpCode) {
        return setUpCode != null && setUpCode.matches("[A-Za-z0-9]{3}-[A-Za-z0-9]{2}-[A-Za-z0-9]{3}");
    }

    /** Six pairs of hex digits separated by ':' or '-', e.g. AA:BB:CC:DD:EE:FF. */
    public static boolean isValidMacAddress(String macAddress) {
        return macAddress != null && macAddress.matches("([0-9A-Fa-f]{2}[:-]){5}[0-9A-Fa-f]{2}");
    }
}
