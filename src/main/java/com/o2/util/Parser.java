/*
 * Turns date strings into dates using a pattern the caller gives. One overload returns a Date; the
 * other reformats the string into a second pattern. On a ParseException, both print the stack
 * trace and return null rather than a default.
 */
package com.o2.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Parser {
    public static Date fromDateString (String dateFormat, String strDate) {
        SimpleDateFormat fromUser = new SimpleDateFormat(dateFormat);
        // This placeholder is replaced on success and discarded on failure, so callers never
        // receive it.
        Date date = new Date();
        try {
            date = fromUser.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace(); return null;
        }
        return date;
    }

    /**
     * @param formatInput
     * @param strDate
     * @return date formatted for output
     */
    public static String fromDateString (String formatInput, String formatOut, String strDate) {
        SimpleDateFormat fromUser = new SimpleDateFormat(formatInput);
        SimpleDateFormat toOuput = new SimpleDateFormat(formatOut);
        // The empty string is overwritten on success and replaced by null on failure, so "" is
        // never returned.
        String date = "";
        try {
            Date dateInput = fromUser.parse(strDate);
            date = toOuput.format(dateInput);
        } catch (ParseException e) {
            e.printStackTrace(); return null;
        }
        return date;
    }

}
