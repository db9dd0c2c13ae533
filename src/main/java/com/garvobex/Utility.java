/*
 * Builds maps from state and union territory names to string ids "1" to "35", in English, Hindi
 * and Punjabi script. Each method returns a new map, and ids agree across the three languages.
 */
package com.garvobex;

import java.util.TreeMap;

/**
 * Has no state, so any instance gives the same maps.
 */
public class Utility {

    /**
     * Keys are English names; the ids follow the alphabetical order of these names, so iterating
     * the TreeMap gives ids 1 to 35 in sequence.
     */
    public TreeMap<String, String> getState() {

        // A TreeMap orders keys by String.compareTo, comparing UTF-16 code units, so iteration
        // order comes from the key text, not the id values.
        TreeMap<String, String> stateList = new TreeMap<String, String>();

        stateList.put("Andaman & Nicobar Islands", "1");
        stateList.put("Andhra Pradesh", "2");
        stateList.put("Arunachal Pradesh", "3");
        stateList.put("Assam", "4");
        stateList.put("Bihar", "5");
        stateList.put("Chandigarh", "6");
        stateList.put("Chhattisgarh", "7");
        stateList.put("Dadra & Nagar Haveli", "8");
        stateList.put("Daman & Diu", "9");
        stateList.put("Delhi", "10");
        stateList.put("Goa", "11");
        stateList.put("Gujarat", "12");
        stateList.put("Haryana", "13");
        stateList.put("Himachal Pradesh", "14");
        stateList.put("Jammu & Kashmir", "15");
        stateList.put("Jharkhand", "16");
        stateList.put("Karnataka", "17");
        stateList.put("Kerala", "18");
        stateList.put("Lakshadweep", "19");
        stateList.put("Madhya Pradesh", "20");
        stateList.put("Maharashtra", "21");
        stateList.put("Manipur", "22");
        stateList.put("Meghalaya", "23");
        stateList.put("Mizoram", "24");
        stateList.put("Nagaland", "25");
        stateList.put("Odisha", "26");
        stateList.put("Puducherry", "27");
        stateList.put("Punjab", "28");
        stateList.put("Rajasthan", "29");
        stateList.put("Sikkim", "30");
        stateList.put("Tamil Nadu", "31");
        stateList.put("Tripura", "32");
        stateList.put("Uttar Pradesh", "33");
        stateList.put("Uttarakhand", "34");
        stateList.put("West Bengal", "35");

        // A fresh map is built on every call, so callers may change it without affecting later
        // calls.
        return stateList;
    }

    /**
     * Same ids as getState with Devanagari keys. Code-unit ordering can differ from the id order:
     * गुजरात ("12") sorts before गोआ ("11"), because its vowel sign U+0941 is lower than U+094B.
     */
    public TreeMap<String, String> getStateHindi() {

        // Callers that need the id order must sort by value, because iterating this map follows
        // the key order.
        TreeMap<String, String> stateList = new TreeMap<String, String>();

        stateList.put("अंडमान और निकोबार द्वीप समूह", "1");
        stateList.put("आंध्र प्रदेश", "2");
        stateList.put("अरुणाचल प्रदेश", "3");
        stateList.put("असम", "4");
        stateList.put("बिहार", "5");
        stateList.put("चंडीगढ़", "6");
        stateList.put("छत्तीसगढ़", "7");
        stateList.put("दादरा और नगर हवेली", "8");
        stateList.put("दमन और दीव", "9");
        stateList.put("दिल्ली", "10");
        stateList.put("गोआ", "11");
        stateList.put("गुजरात", "12");
        stateList.put("हरियाणा", "13");
        stateList.put("हिमाचल प्रदेश", "14");
        stateList.put("जम्मू और कश्मीर", "15");
        stateList.put("झारखंड", "16");
        stateList.put("कर्नाटक", "17");
        stateList.put("केरल", "18");
        stateList.put("लक्षद्वीप", "19");
        stateList.put("मध्य प्रदेश", "20");
        stateList.put("महाराष्ट्र", "21");
        stateList.put("मणिपुर", "22");
        stateList.put("मेघालय", "23");
        stateList.put("मिज़ोरम" , "24");
        stateList.put("नागालैंड", "25");
        stateList.put("ओडिशा", "26");
        stateList.put("पुडुचेरी (पांडिचेरी)", "27");
        stateList.put("पंजाब", "28");
        stateList.put("राजस्थान", "29");
        stateList.put("सिक्किम", "30");
        stateList.put("तमिलनाडु", "31");
        stateList.put("त्रिपुरा", "32");
        stateList.put("उत्तर प्रदेश", "33");
        stateList.put("उत्तराखंड", "34");
        stateList.put("पश्चिम बंगाल", "35");


        return stateList;
    }

    /**
     * Same ids as getState with Gurmukhi keys, so a name looked up here gives the same id as in
     * the other two maps.
     */
    public TreeMap<String, String> getStatePunjabi() {

        // Iteration follows the Gurmukhi code points of the keys, like the other two maps.
        TreeMap<String, String> stateList = new TreeMap<String, String>();

        stateList.put("ਅੰਡੇਮਾਨ ਅਤੇ ਨਿਕੋਬਾਰ ਟਾਪੂ", "1");
        stateList.put("ਅੰਧਰਾ ਪ੍ਰਦੇਸ਼", "2");
        stateList.put("ਅਰੁਣਾਚਲ ਪ੍ਰਦੇਸ਼", "3");
        stateList.put("ਅਸਾਮ", "4");
        stateList.put("ਬਿਹਾਰ", "5");
        stateList.put("ਚੰਡੀਗੜ੍ਹ", "6");
        stateList.put("ਛੱਤੀਸਗੜ੍ਹ", "7");
        stateList.put("ਦਾਦਰਾ ਅਤੇ ਨਗਰ ਹਵੇਲੀ", "8");
        stateList.put("ਦਮਨ ਅਤੇ ਦਿਉ", "9");
        stateList.put("ਦਿੱਲੀ", "10");
        stateList.put("ਗੋਆ", "11");
        stateList.put("ਗੁਜਰਾਤ", "12");
        stateList.put("ਹਰਿਆਣਾ", "13");
        stateList.put("ਹਿਮਾਚਲ ਪ੍ਰਦੇਸ਼", "14");
        stateList.put("ਜੰਮੂ-ਕਸ਼ਮੀਰ", "15");
        stateList.put("ਝਾਰਖੰਡ", "16");
        stateList.put("ਕਰਨਾਟਕ", "17");
        stateList.put("ਕੇਰਲ", "18");
        stateList.put("ਲਕਸ਼ਦੀਪ", "19");
        stateList.put("ਮੱਧ ਪ੍ਰਦੇਸ਼", "20");
        stateList.put("ਮਹਾਰਾਸ਼ਟਰ", "21");
        stateList.put("ਮਣੀਪੁਰ", "22");
        stateList.put("ਮੇਘਾਲਿਆ", "23");
        stateList.put("ਮਿਜ਼ੋਰਮ" , "24");
        stateList.put("ਸਵਾਈਨ", "25");
        stateList.put("ਉੜੀਸਾ", "26");
        stateList.put("ਪੁਡੂਚੇਰੀ", "27");
        stateList.put("ਪੰਜਾਬ", "28");
        stateList.put("ਰਾਜਸਥਾਨ", "29");
        stateList.put("ਸਿੱਕਮ", "30");
        stateList.put("ਤਾਮਿਲਨਾਡੂ", "31");
        stateList.put("ਤ੍ਰਿਪੁਰਾ", "32");
        stateList.put("ਉੱਤਰ ਪ੍ਰਦੇਸ਼", "33");
        stateList.put("ਉਤਰਾਖੰਡ", "34");
        stateList.put("ਪੱਛਮੀ ਬੰਗਾਲ", "35");


        // Returns 35 entries, one for each id, as each key here appears only once.
        return stateList;
    }
}
