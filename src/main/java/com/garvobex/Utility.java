package com.garvobex;

import java.util.TreeMap;

public class Utility {

    public TreeMap<String, String> getState() {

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

        return stateList;
    }

    public TreeMap<String, String> getStateHindi() {

        TreeMap<String, String> stateList = new TreeMap<String, String>();

        stateList.put("\u0905\u0902\u0921\u092e\u093e\u0928 \u0914\u0930 \u0928\u093f\u0915\u094b\u092c\u093e\u0930 \u0926\u094d\u0935\u0940\u092a \u0938\u092e\u0942\u0939", "1");
        stateList.put("\u0906\u0902\u0927\u094d\u0930 \u092a\u094d\u0930\u0926\u0947\u0936", "2");
        stateList.put("\u0905\u0930\u0941\u0923\u093e\u091a\u0932 \u092a\u094d\u0930\u0926\u0947\u0936", "3");
        stateList.put("\u0905\u0938\u092e", "4");
        stateList.put("\u092c\u093f\u0939\u093e\u0930", "5");
        stateList.put("\u091a\u0902\u0921\u0940\u0917\u0922\u093c", "6");
        stateList.put("\u091b\u0924\u094d\u0924\u0940\u0938\u0917\u0922\u093c", "7");
        stateList.put("\u0926\u093e\u0926\u0930\u093e \u0914\u0930 \u0928\u0917\u0930 \u0939\u0935\u0947\u0932\u0940", "8");
        stateList.put("\u0926\u092e\u0928 \u0914\u0930 \u0926\u0940\u0935", "9");
        stateList.put("\u0926\u093f\u0932\u094d\u0932\u0940", "10");
        stateList.put("\u0917\u094b\u0906", "11");
        stateList.put("\u0917\u0941\u091c\u0930\u093e\u0924", "12");
        stateList.put("\u0939\u0930\u093f\u092f\u093e\u0923\u093e", "13");
        stateList.put("\u0939\u093f\u092e\u093e\u091a\u0932 \u092a\u094d\u0930\u0926\u0947\u0936", "14");
        stateList.put("\u091c\u092e\u094d\u092e\u0942 \u0914\u0930 \u0915\u0936\u094d\u092e\u0940\u0930", "15");
        stateList.put("\u091d\u093e\u0930\u0916\u0902\u0921", "16");
        stateList.put("\u0915\u0930\u094d\u0928\u093e\u091f\u0915", "17");
        stateList.put("\u0915\u0947\u0930\u0932", "18");
        stateList.put("\u0932\u0915\u094d\u0937\u0926\u094d\u0935\u0940\u092a", "19");
        stateList.put("\u092e\u0927\u094d\u092f \u092a\u094d\u0930\u0926\u0947\u0936", "20");
        stateList.put("\u092e\u0939\u093e\u0930\u093e\u0937\u094d\u091f\u094d\u0930", "21");
        stateList.put("\u092e\u0923\u093f\u092a\u0941\u0930", "22");
        stateList.put("\u092e\u0947\u0918\u093e\u0932\u092f", "23");
        stateList.put("\u092e\u093f\u091c\u093c\u094b\u0930\u092e" , "24");
        stateList.put("\u0928\u093e\u0917\u093e\u0932\u0948\u0902\u0921", "25");
        stateList.put("\u0913\u0921\u093f\u0936\u093e", "26");
        stateList.put("\u092a\u0941\u0921\u0941\u091a\u0947\u0930\u0940 (\u092a\u093e\u0902\u0921\u093f\u091a\u0947\u0930\u0940)", "27");
        stateList.put("\u092a\u0902\u091c\u093e\u092c", "28");
        stateList.put("\u0930\u093e\u091c\u0938\u094d\u0925\u093e\u0928", "29");
        stateList.put("\u0938\u093f\u0915\u094d\u0915\u093f\u092e", "30");
        stateList.put("\u0924\u092e\u093f\u0932\u0928\u093e\u0921\u0941", "31");
        stateList.put("\u0924\u094d\u0930\u093f\u092a\u0941\u0930\u093e", "32");
        stateList.put("\u0909\u0924\u094d\u0924\u0930 \u092a\u094d\u0930\u0926\u0947\u0936", "33");
        stateList.put("\u0909\u0924\u094d\u0924\u0930\u093e\u0916\u0902\u0921", "34");
        stateList.put("\u092a\u0936\u094d\u091a\u093f\u092e \u092c\u0902\u0917\u093e\u0932", "35");


        return stateList;
    }

    public TreeMap<String, String> getStatePunjabi() {

        TreeMap<String, String> stateList = new TreeMap<String, String>();

        stateList.put("\u0a05\u0a70\u0a21\u0a47\u0a2e\u0a3e\u0a28 \u0a05\u0a24\u0a47 \u0a28\u0a3f\u0a15\u0a4b\u0a2c\u0a3e\u0a30 \u0a1f\u0a3e\u0a2a\u0a42", "1");
        stateList.put("\u0a05\u0a70\u0a27\u0a30\u0a3e \u0a2a\u0a4d\u0a30\u0a26\u0a47\u0a38\u0a3c", "2");
        stateList.put("\u0a05\u0a30\u0a41\u0a23\u0a3e\u0a1a\u0a32 \u0a2a\u0a4d\u0a30\u0a26\u0a47\u0a38\u0a3c", "3");
        stateList.put("\u0a05\u0a38\u0a3e\u0a2e", "4");
        stateList.put("\u0a2c\u0a3f\u0a39\u0a3e\u0a30", "5");
        stateList.put("\u0a1a\u0a70\u0a21\u0a40\u0a17\u0a5c\u0a4d\u0a39", "6");
        stateList.put("\u0a1b\u0a71\u0a24\u0a40\u0a38\u0a17\u0a5c\u0a4d\u0a39", "7");
        stateList.put("\u0a26\u0a3e\u0a26\u0a30\u0a3e \u0a05\u0a24\u0a47 \u0a28\u0a17\u0a30 \u0a39\u0a35\u0a47\u0a32\u0a40", "8");
        stateList.put("\u0a26\u0a2e\u0a28 \u0a05\u0a24\u0a47 \u0a26\u0a3f\u0a09", "9");
        stateList.put("\u0a26\u0a3f\u0a71\u0a32\u0a40", "10");
        stateList.put("\u0a17\u0a4b\u0a06", "11");
        stateList.put("\u0a17\u0a41\u0a1c\u0a30\u0a3e\u0a24", "12");
        stateList.put("\u0a39\u0a30\u0a3f\u0a06\u0a23\u0a3e", "13");
        stateList.put("\u0a39\u0a3f\u0a2e\u0a3e\u0a1a\u0a32 \u0a2a\u0a4d\u0a30\u0a26\u0a47\u0a38\u0a3c", "14");
        stateList.put("\u0a1c\u0a70\u0a2e\u0a42-\u0a15\u0a38\u0a3c\u0a2e\u0a40\u0a30", "15");
        stateList.put("\u0a1d\u0a3e\u0a30\u0a16\u0a70\u0a21", "16");
        stateList.put("\u0a15\u0a30\u0a28\u0a3e\u0a1f\u0a15", "17");
        stateList.put("\u0a15\u0a47\u0a30\u0a32", "18");
        stateList.put("\u0a32\u0a15\u0a38\u0a3c\u0a26\u0a40\u0a2a", "19");
        stateList.put("\u0a2e\u0a71\u0a27 \u0a2a\u0a4d\u0a30\u0a26\u0a47\u0a38\u0a3c", "20");
        stateList.put("\u0a2e\u0a39\u0a3e\u0a30\u0a3e\u0a38\u0a3c\u0a1f\u0a30", "21");
        stateList.put("\u0a2e\u0a23\u0a40\u0a2a\u0a41\u0a30", "22");
        stateList.put("\u0a2e\u0a47\u0a18\u0a3e\u0a32\u0a3f\u0a06", "23");
        stateList.put("\u0a2e\u0a3f\u0a1c\u0a3c\u0a4b\u0a30\u0a2e" , "24");
        stateList.put("\u0a38\u0a35\u0a3e\u0a08\u0a28", "25");
        stateList.put("\u0a09\u0a5c\u0a40\u0a38\u0a3e", "26");
        stateList.put("\u0a2a\u0a41\u0a21\u0a42\u0a1a\u0a47\u0a30\u0a40", "27");
        stateList.put("\u0a2a\u0a70\u0a1c\u0a3e\u0a2c", "28");
        stateList.put("\u0a30\u0a3e\u0a1c\u0a38\u0a25\u0a3e\u0a28", "29");
        stateList.put("\u0a38\u0a3f\u0a71\u0a15\u0a2e", "30");
        stateList.put("\u0a24\u0a3e\u0a2e\u0a3f\u0a32\u0a28\u0a3e\u0a21\u0a42", "31");
        stateList.put("\u0a24\u0a4d\u0a30\u0a3f\u0a2a\u0a41\u0a30\u0a3e", "32");
        stateList.put("\u0a09\u0a71\u0a24\u0a30 \u0a2a\u0a4d\u0a30\u0a26\u0a47\u0a38\u0a3c", "33");
        stateList.put("\u0a09\u0a24\u0a30\u0a3e\u0a16\u0a70\u0a21", "34");
        stateList.put("\u0a2a\u0a71\u0a1b\u0a2e\u0a40 \u0a2c\u0a70\u0a17\u0a3e\u0a32", "35");


        return stateList;
    }
}
